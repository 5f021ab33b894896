package com.elvatro.been;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrevel.enums.PlayTypeEnum;

/**
 * A local video found in the MediaStore: its thumbnail id (icon), duration text, file path and
 * title, and how it is played (local file by default). Passed between screens as a Parcelable.
 */
public class VideoThumbnailBean implements Parcelable {

    private long icon;
    private String time;
    private String file;
    private String title;
    private int playType = PlayTypeEnum.LOCAL.getValue();

    public VideoThumbnailBean() {
    }

    protected VideoThumbnailBean(Parcel in) {
        icon = in.readLong();
        time = in.readString();
        file = in.readString();
        title = in.readString();
        playType = in.readInt();
    }

    public static final Creator<VideoThumbnailBean> CREATOR = new Creator<VideoThumbnailBean>() {
        @Override
        public VideoThumbnailBean createFromParcel(Parcel in) {
            return new VideoThumbnailBean(in);
        }

        @Override
        public VideoThumbnailBean[] newArray(int size) {
            return new VideoThumbnailBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(icon);
        dest.writeString(time);
        dest.writeString(file);
        dest.writeString(title);
        dest.writeInt(playType);
    }

    public long getIcon() {
        return icon;
    }

    public void setIcon(long icon) {
        this.icon = icon;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }
}
