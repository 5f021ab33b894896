/*
 * Carries the playback state of a video or audio resource and converts it three ways: to JSON with
 * Gson, from a parameter string of name=value keys, and through an Android Parcel. decoding builds
 * an instance from the parsed parameter map and coding serializes the fields. writeToParcel and
 * CREATOR move the same sixteen fields in one fixed order.
 */
package com.galtedex.multiscreen.momokan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelia.enums.PlayType;
import com.belnelia.util.SKTextUtil;

import java.util.HashMap;

/**
 * 视频/音频等资源的播放返回信息
 */
public class ResourceInfo implements Parcelable {

    /**
     * Defaults to PlayType.NONE's value when neither the full constructor nor decoding supplies
     * one.
     */
    private int playType = PlayType.NONE.getValue(); // 精准点播、回看单点时移、频道

    private String channelResourceCode = null; // 资源标识符
    private String resourceName = null; // 资源名称
    /**
     * decoding fills this from a networkId key or from an onId key, which is renamed before
     * parsing; TSID and serviceid likewise accept tsId and serviceId.
     */
    private int networkId;
    /**
     * The field name is also the JSON key Gson writes, so coding emits TSID and serviceid, the
     * same spellings decoding reads after its renames.
     */
    private int TSID;
    private int serviceid;
    private String eventId = null;
    /**
     * delay, shiftTime and shiftEnd start at 0 and stay so when decoding finds no value for them.
     */
    private long delay = 0;
    private long shiftTime = 0;
    private long shiftEnd = 0;
    private int duration = 0;
    /**
     * progress, volume, playerState, timestamp and stbState are not set by the full constructor;
     * they come from setters, decoding or a Parcel.
     */
    private int progress; // 当前播放进度
    private int volume; // 当前声音音量大小
    private int playerState; // 当前播放状态
    /**
     * Package-private unlike the other fields, yet still carried through getTimestamp,
     * setTimestamp, JSON and the Parcel.
     */
    long timestamp; // 消息生成的时间
    private String stbState; // 机顶盒状态

    public ResourceInfo() {
    }

    /**
     * Sets the eleven identity and timing fields and leaves progress, volume, playerState,
     * timestamp and stbState at their defaults.
     */
    public ResourceInfo(int playType, String channelResourceCode, String resourceName,
            int networkId, int tSID, int serviceid, String eventId, long delay, long shiftTime,
            long shiftEnd, int duration) {
        this.playType = playType;
        this.channelResourceCode = channelResourceCode;
        this.resourceName = resourceName;
        this.networkId = networkId;
        this.TSID = tSID;
        this.serviceid = serviceid;
        this.eventId = eventId;
        this.delay = delay;
        this.shiftTime = shiftTime;
        this.shiftEnd = shiftEnd;
        this.duration = duration;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getChannelResourceCode() {
        return channelResourceCode;
    }

    public void setChannelResourceCode(String channelResourceCode) {
        this.channelResourceCode = channelResourceCode;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public int getTSID() {
        return TSID;
    }

    public void setTSID(int tSID) {
        this.TSID = tSID;
    }

    public int getServiceid() {
        return serviceid;
    }

    public void setServiceid(int serviceid) {
        this.serviceid = serviceid;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getShiftTime() {
        return shiftTime;
    }

    public void setShiftTime(long shiftTime) {
        this.shiftTime = shiftTime;
    }

    public long getShiftEnd() {
        return shiftEnd;
    }

    public void setShiftEnd(long shiftEnd) {
        this.shiftEnd = shiftEnd;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPlayerState() {
        return playerState;
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getStbState() {
        return stbState;
    }

    public void setStbState(String stbState) {
        this.stbState = stbState;
    }

    /**
     * Gson serializes every non-transient field under its Java name and, by its default, leaves
     * out null fields such as an unset eventId. The TypeToken passes ResourceInfo as the declared
     * type.
     */
    public String coding() {
        Gson gson = new Gson();
        String strJSON = gson.toJson(this, new TypeToken<ResourceInfo>() {
        }.getType());
        return strJSON;
    }

    // 解码参数字符串
    public static ResourceInfo decoding(String param) {
        ResourceInfo info = null;
        if (!SKTextUtil.isNull(param)) {
            // 字段名映射: onId、tsId、serviceId
            param = param.replace("onId=", "networkId=").replace("tsId=", "TSID=")
                    .replace("serviceId=", "serviceid=");
            HashMap<String, String> dataMap = SKTextUtil.getString2Map(param);

            if (!SKTextUtil.isNull(dataMap)) {
                info = new ResourceInfo();

                if (!SKTextUtil.isNull(dataMap.get("playType"))) {
                    // Integer.valueOf and Long.valueOf throw NumberFormatException for non-numeric
                    // text, and nothing here catches it, so one bad number makes decoding throw
                    // instead of returning.
                    info.setPlayType(Integer.valueOf(dataMap.get("playType"))); // 精准点播、回看单点时移、频道
                }
                if (!SKTextUtil.isNull(dataMap.get("channelResourceCode"))) {
                    info.setChannelResourceCode(dataMap.get("channelResourceCode")); // 资源标识符
                }
                if (!SKTextUtil.isNull(dataMap.get("resourceName"))) {
                    info.setResourceName(dataMap.get("resourceName")); // 资源名称
                }
                if (!SKTextUtil.isNull(dataMap.get("networkId"))) {
                    info.setNetworkId(Integer.valueOf(dataMap.get("networkId")));
                }
                if (!SKTextUtil.isNull(dataMap.get("TSID"))) {
                    info.setTSID(Integer.valueOf(dataMap.get("TSID")));
                }
                if (!SKTextUtil.isNull(dataMap.get("serviceid"))) {
                    info.setServiceid(Integer.valueOf(dataMap.get("serviceid")));
                }
                if (!SKTextUtil.isNull(dataMap.get("eventId"))) {
                    info.setEventId(dataMap.get("eventId"));
                }
                if (!SKTextUtil.isNull(dataMap.get("delay"))) {
                    info.setDelay(Long.valueOf(dataMap.get("delay")));
                }
                if (!SKTextUtil.isNull(dataMap.get("shiftTime"))) {
                    info.setShiftTime(Long.valueOf(dataMap.get("shiftTime")));
                }
                if (!SKTextUtil.isNull(dataMap.get("shiftEnd"))) {
                    info.setShiftEnd(Long.valueOf(dataMap.get("shiftEnd")));
                }
                if (!SKTextUtil.isNull(dataMap.get("duration"))) {
                    info.setDuration(Integer.valueOf(dataMap.get("duration")));

                }
                if (!SKTextUtil.isNull(dataMap.get("progress"))) {
                    info.setProgress(Integer.valueOf(dataMap.get("progress")));
                }

                if (!SKTextUtil.isNull(dataMap.get("volume"))) {
                    info.setVolume(Integer.valueOf(dataMap.get("volume")));
                }

                if (!SKTextUtil.isNull(dataMap.get("playerState"))) {
                    info.setPlayerState(Integer.valueOf(dataMap.get("playerState")));
                }

                if (!SKTextUtil.isNull(dataMap.get("timestamp"))) {
                    // timestamp, delay, shiftTime and shiftEnd parse as long; the other numeric
                    // keys parse as int, and channelResourceCode, resourceName, eventId and
                    // stbState are copied as text.
                    info.setTimestamp(Long.valueOf(dataMap.get("timestamp")));
                }

                if (!SKTextUtil.isNull(dataMap.get("stbState"))) {
                    info.setStbState(dataMap.get("stbState"));
                }
            }
        }
        return info;
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel field by field, including volume before
        // progress; any mismatch would misread every later value.
        dest.writeInt(playType);
        dest.writeString(channelResourceCode);
        dest.writeString(resourceName);
        dest.writeInt(networkId);
        dest.writeInt(TSID);
        dest.writeInt(serviceid);
        dest.writeString(eventId);
        dest.writeLong(delay);
        dest.writeLong(shiftTime);
        dest.writeLong(shiftEnd);
        dest.writeInt(duration);
        dest.writeInt(volume);
        dest.writeInt(progress);
        dest.writeInt(playerState);
        dest.writeLong(timestamp);
        dest.writeString(stbState);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ResourceInfo> CREATOR = new Parcelable.Creator<ResourceInfo>() {
        @Override
        public ResourceInfo[] newArray(int size) {
            return new ResourceInfo[size];
        }

        @Override
        public ResourceInfo createFromParcel(Parcel source) {
            // Starts from a default instance and overwrites every field, reading in
            // writeToParcel's order.
            ResourceInfo info = new ResourceInfo();
            info.playType = source.readInt();
            info.channelResourceCode = source.readString();
            info.resourceName = source.readString();
            info.networkId = source.readInt();
            info.TSID = source.readInt();
            info.serviceid = source.readInt();
            info.eventId = source.readString();
            info.delay = source.readLong();
            info.shiftTime = source.readLong();
            info.shiftEnd = source.readLong();
            info.duration = source.readInt();
            info.volume = source.readInt();
            info.progress = source.readInt();
            info.playerState = source.readInt();
            info.timestamp = source.readLong();
            info.stbState = source.readString();
            return info;
        }
    };
}
