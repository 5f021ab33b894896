package com.velrevel.ffk.player.view;

import com.velrevel.transport.iepg.dto.BitRate;

/**
 * 播放器码率选择。
 */
public class PlayerBitesWindow {

    /**
     * 用户选了另一种码率
     */
    public interface OnChangeBitRateListener {
        void changeBitRate(BitRate bitRate);
    }
}
