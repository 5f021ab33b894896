package com.velrevel.ffk.player;

import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.transport.iepg.dto.ProgramInfo;

/**
 * 播放器要换到下一个节目或指定节目时通知页面。
 */
public interface OnchangeEsicodeListener {
    public void turnToNextProgram(PlayTypeEnum playType);
    public void changeProgram(ProgramInfo programInfo,int epgType);
}
