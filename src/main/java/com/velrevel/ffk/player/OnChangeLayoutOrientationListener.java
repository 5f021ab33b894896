package com.velrevel.ffk.player;

/**
 * 播放器横竖屏切换、返回时通知所在页面。
 */
public interface OnChangeLayoutOrientationListener {
    public void changeLayoutOrientanLand(boolean land);
    public void lookToBack();
}
