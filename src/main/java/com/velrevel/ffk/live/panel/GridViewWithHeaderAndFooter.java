package com.velrevel.ffk.live.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可加头部、尾部的 GridView（由 cube 的 GridViewWithHeaderAndFooter 完成），
 * 另外在抬手处没有任何格子时通知 {@link OnTouchInvalidPositionListener}。
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchInvalidPosListener != null && isEnabled()
                && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (motionPosition == INVALID_POSITION) {
                super.onTouchEvent(ev);
                return mTouchInvalidPosListener.onTouchInvalidPosition(motionPosition);
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 点到空白处（没有格子的位置）时回调。
     */
    public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent 触摸位置对应的格子，空白处为 {@link android.widget.AdapterView#INVALID_POSITION}
         * @return 是否消费该事件
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }
}
