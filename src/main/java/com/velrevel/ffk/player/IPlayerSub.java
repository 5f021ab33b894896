package com.velrevel.ffk.player;

import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.ProgramInfo;

/**
 * 控制电视上正在播放的频道/节目的播放面板（FlyControlPlayerFragment）对外的接口。
 */
public interface IPlayerSub {

    ProgramInfo getCurProgramInfo();

    PlayTypeEnum getPlayType();

    void setCurProgramInfo(ProgramInfo programInfo);

    ChannelInfo getChannelInfo();

    /** 回看一个节目 */
    void playPlayBackSerial(boolean isresetZoomLayout, ProgramInfo programInfo);

    /** 播放直播 */
    void playLive(boolean isresetZoomLayout, ProgramInfo programInfo);

    void setOnchangeEsicodeListener(OnchangeEsicodeListener onchangeEsicodeListener);
}
