/*
 * A Gallery that can step forward on a timer and that turns horizontal flings into single steps.
 * moveNext and movePrev send a D-pad key down/up pair, so timer steps, flings and real key presses
 * all pass through onKeyDown and onKeyUp. While auto-advance is on, a left or right key-down tells
 * an LVGalleryAdapter which direction was taken and removes the pending timer step. The matching
 * key-up then schedules a new step after mInterval. The state shared across these paths is
 * mAutoStart, mDelayScroll and the MSG_GALLERY_MOVE messages queued on mHandler.
 */
package com.velrevel.ffk.vod.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.velrevel.ffk.vod.adapter.LVGalleryAdapter;

public class GalleryExt extends Gallery {
    private static final int MSG_GALLERY_MOVE = 0;
    /**
     * Delay in milliseconds before each automatic step; the default 8000 means 8 seconds.
     */
    private long mInterval = 8000;
    private boolean mAutoStart = false;
    /**
     * Set by a left or right key-down while auto-advance is on, so the matching key-up knows it
     * must restart the timer.
     */
    private boolean mDelayScroll = false;

    public GalleryExt(Context context) {
        super(context);
    }

    public GalleryExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInterval(long ms) {
        // Only affects steps queued after this call; a step already pending keeps the delay it was
        // sent with.
        mInterval = ms;
    }

    public void setAutoStart(boolean enable) {
        mAutoStart = enable;
        if (enable) {
            // Pending steps are removed first, so calling setAutoStart(true) twice does not queue
            // two steps from these calls.
            mHandler.removeMessages(MSG_GALLERY_MOVE);
            mHandler.sendEmptyMessageDelayed(MSG_GALLERY_MOVE, mInterval);
        } else {
            mHandler.removeMessages(MSG_GALLERY_MOVE);
        }
    }

    public void moveNext() {
        // A full down/up pair is sent so that onKeyUp also runs and ends the pause that onKeyDown
        // started.
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    public void movePrev() {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only mostly horizontal flings move the gallery. For example, e1 at x=300 and e2 at x=100
        // gives deltaX=-200, which calls moveNext. Returning true consumes every fling, so the
        // base Gallery's free fling scrolling never runs.
        float deltaX = e2.getX() - e1.getX();
        float deltaY = e2.getY() - e1.getY();
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            if (deltaX > 0) {
                movePrev();
            } else {
                moveNext();
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            turnToLeft();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            turnToRight();
        }
        // Direction and pause are recorded before the superclass handles the key and performs the
        // actual move.
        return super.onKeyDown(keyCode, event);
    }

    private void turnToRight() {
        if (mAutoStart) {
            mDelayScroll = true;
            mHandler.removeMessages(MSG_GALLERY_MOVE);
        }

        SpinnerAdapter adapter = getAdapter();
        // Right sets direction 1 and left sets -1; any other adapter type gets no direction.
        if (adapter instanceof LVGalleryAdapter) {
            ((LVGalleryAdapter) adapter).setDirection(1);
        }
    }

    private void turnToLeft() {
        if (mAutoStart) {
            mDelayScroll = true;
            mHandler.removeMessages(MSG_GALLERY_MOVE);
        }

        SpinnerAdapter adapter = getAdapter();
        if (adapter instanceof LVGalleryAdapter) {
            ((LVGalleryAdapter) adapter).setDirection(-1);
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            endChange();
        }

        return super.onKeyUp(keyCode, event);
    }

    private void endChange() {
        // The timer is rescheduled only if auto-advance is still on. If setAutoStart(false) came
        // between key-down and key-up, nothing is queued again.
        if (mAutoStart && mDelayScroll) {
            mDelayScroll = false;

            mHandler.removeMessages(MSG_GALLERY_MOVE);
            mHandler.sendEmptyMessageDelayed(MSG_GALLERY_MOVE, mInterval);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so moveNext
     * runs on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GALLERY_MOVE:
                    moveNext();
                    // Each step queues the next one, so the timer repeats until
                    // setAutoStart(false) or a key-down removes the pending message.
                    sendEmptyMessageDelayed(MSG_GALLERY_MOVE, mInterval);
                    break;
            }
        }
    };
}
