package com.velrevel.ffk.live.util;

/**
 * 节目按时间所处的状态：回看（已结束）、直播（正在播）、预定（未开始）。
 * 由 LiveUtils.getProgramType 按节目起止时间与当前时间算出。
 */
public enum ProgramType {
    /** 已结束，可回看 */
    PLAYBACK,
    /** 正在直播 */
    LIVE,
    /** 未开始，可预定 */
    ORDER
}
