package com.velrevel.ffk.player.view;

/**
 * 播放器上可显示、隐藏的控制面板。
 */
public interface IViewInterface {
    void animateShow();

    void animateHide();

    void show();

    void hide();

    boolean isVisible();
}
