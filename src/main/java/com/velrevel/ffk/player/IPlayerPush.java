package com.velrevel.ffk.player;

import com.elvatro.been.ResourceInfo;

/**
 * 播放页在电视上的节目被拉回手机播放后收到通知。
 */
public interface IPlayerPush {
    void afterPullBack(ResourceInfo info);
}
