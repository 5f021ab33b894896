package com.velrevel.ffk.live.panel;

import android.view.View;

/**
 * 默认的下拉判断：内容已滚到顶部才可下拉。判断由 ultra-ptr 的 PtrDefaultHandler 完成。
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean canChildScrollUp(View view) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.canChildScrollUp(view);
    }

    /**
     * 内容视图是否已在顶部，可以开始下拉。
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
