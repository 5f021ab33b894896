package com.velrevel.ffk.live.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新框架。拖动、回弹、头部布局等由 ultra-ptr 的 PtrFrameLayout 完成，
 * 这里接上工程自己的 {@link PtrHandler}、{@link PtrUIHandler}，并加上刷新失败的通知
 * {@link #refreshFailed()}。
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    private final List<PtrUIHandler> mUIHandlers = new ArrayList<PtrUIHandler>();

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 用本包的指示器，UI 回调拿到的就是 PtrIndicator
        setPtrIndicator(new PtrIndicator());
    }

    /**
     * 设置下拉刷新的判断与执行者，回调里传回的 frame 就是本视图。
     */
    public void setPtrHandler(final PtrHandler handler) {
        if (handler == null) {
            super.setPtrHandler(null);
            return;
        }
        super.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
                return handler.checkCanDoRefresh(PtrFrameLayout.this, content, header);
            }

            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onRefreshBegin(PtrFrameLayout.this);
            }
        });
    }

    /**
     * 加入刷新各阶段的 UI 回调。
     */
    public void addPtrUIHandler(final PtrUIHandler handler) {
        if (handler == null || mUIHandlers.contains(handler)) {
            return;
        }
        mUIHandlers.add(handler);
        super.addPtrUIHandler(new in.srain.cube.views.ptr.PtrUIHandler() {
            @Override
            public void onUIReset(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIReset(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshPrepare(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIRefreshPrepare(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIRefreshBegin(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshComplete(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIRefreshComplete(PtrFrameLayout.this);
            }

            @Override
            public void onUIPositionChange(in.srain.cube.views.ptr.PtrFrameLayout frame, boolean isUnderTouch,
                                           byte status, in.srain.cube.views.ptr.indicator.PtrIndicator indicator) {
                handler.onUIPositionChange(PtrFrameLayout.this, isUnderTouch, status,
                        indicator instanceof PtrIndicator ? (PtrIndicator) indicator : null);
            }
        });
    }

    /**
     * 刷新失败：通知各 UI 回调失败，再收起头部。
     */
    public void refreshFailed() {
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
            handler.onUIRefreshFailed(this);
        }
        refreshComplete();
    }
}
