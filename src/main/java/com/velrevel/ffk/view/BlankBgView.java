/*
 * A view that consumes every touch and, when a finger lifts, hides itself and then calls an
 * optional listener with that event, so it can serve as a tap-to-dismiss backdrop.
 */
package com.velrevel.ffk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BlankBgView extends View {

    private OnBgClickListener onBgClickListener;

    public void setOnBgClickListener(OnBgClickListener onBgClickListener) {
        this.onBgClickListener = onBgClickListener;
    }

    public BlankBgView(Context context) {
        super(context);
    }

    public BlankBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift of a touch counts as a click; down and move events are still consumed but
        // trigger nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setVisibility(GONE);
            if (onBgClickListener != null) {
                onBgClickListener.onClick(event);
            }
        }
        // Returning true for every event keeps the whole gesture here, so views underneath never
        // receive it.
        return true;
    }

    public interface OnBgClickListener {
        public void onClick(MotionEvent event);
    }

}
