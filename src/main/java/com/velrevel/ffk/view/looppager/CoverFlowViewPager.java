package com.velrevel.ffk.view.looppager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 画廊式轮播的 ViewPager：相邻页露出一部分(负页边距加缩放变换)。
 * 所在界面销毁后不再处理触摸和切页，避免在已销毁的界面上刷新。
 */
public class CoverFlowViewPager extends ViewPager {
    private boolean mHasDestroy;

    public CoverFlowViewPager(Context context) {
        super(context);
    }

    public CoverFlowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasDestroy(boolean hasDestroy) {
        mHasDestroy = hasDestroy;
    }

    public boolean isHasDestroy() {
        return mHasDestroy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mHasDestroy) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHasDestroy) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
