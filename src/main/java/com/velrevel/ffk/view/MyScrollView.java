package com.velrevel.ffk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 详情页的 ScrollView：滚动时通知监听者(用于标题栏渐变)，在顶部下拉时放大头部视图，松手恢复。
 */
public class MyScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;
    private View mZoomView;
    private boolean mCanZoom = true;
    private int mZoomViewHeight;
    private float mFirstY;
    private boolean mZooming;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    public void setZoomView(View zoomView) {
        this.mZoomView = zoomView;
    }

    public void setCanZoom(boolean canZoom) {
        this.mCanZoom = canZoom;
        if (!canZoom) {
            resetZoom();
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView != null && mCanZoom) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (!mZooming) {
                        if (getScrollY() == 0) {
                            mFirstY = ev.getY();
                            mZoomViewHeight = mZoomView.getHeight();
                            mZooming = mZoomViewHeight > 0;
                        }
                        break;
                    }
                    int distance = (int) ((ev.getY() - mFirstY) * 0.5f);
                    if (distance < 0) {
                        break;
                    }
                    setZoomHeight(mZoomViewHeight + distance);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    resetZoom();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            mZoomView.setLayoutParams(lp);
        }
    }

    private void resetZoom() {
        if (mZooming && mZoomView != null && mZoomViewHeight > 0) {
            setZoomHeight(mZoomViewHeight);
        }
        mZooming = false;
    }
}
