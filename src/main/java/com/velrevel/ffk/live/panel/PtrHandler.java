/*
 * Contract for pull-to-refresh: checkCanDoRefresh decides whether a pull may start, and
 * onRefreshBegin runs the refresh.
 */
package com.velrevel.ffk.live.panel;

import android.view.View;

public interface PtrHandler {

    /**
     * 检查是否可以刷新
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * 开始刷新
     */
    void onRefreshBegin(final PtrFrameLayout frame);

}
