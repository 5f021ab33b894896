package com.velrevel.ffk.vod.player;

import com.velrevel.enums.PlayTypeEnum;

import java.io.Serializable;

/**
 * 手机端播放一个视频所需的信息：标题、播放地址、播放类型、线路数和时长（毫秒）。
 */
public class PlayVideoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String playUrl;
    private PlayTypeEnum playType = PlayTypeEnum.VOD;
    private int sourceNum = 1;
    private int duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public PlayTypeEnum getPlayType() {
        return playType;
    }

    public void setPlayType(PlayTypeEnum playType) {
        this.playType = playType;
    }

    public int getSourceNum() {
        return sourceNum;
    }

    public void setSourceNum(int sourceNum) {
        this.sourceNum = sourceNum;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
