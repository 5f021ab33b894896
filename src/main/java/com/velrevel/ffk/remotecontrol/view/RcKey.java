/*
 * An ImageView key that reports touch down and up to a listener, passing its own view id.
 * setKeyEventListener wraps the given listener so that a press also sends the key to the set-top
 * box through STBManager. Volume-down and volume-up do not send once per press. They start a Timer
 * that resends every 60 ms until release. Both paths go through sendKeymap and share the doNum
 * counter.
 */
package com.velrevel.ffk.remotecontrol.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.velrevel.ffk.R;
import com.velrevel.ffk.remotecontrol.common.RcCommon;
import com.velrevel.ffk.remotecontrol.util.KeyValueUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RcKey extends ImageView {
    private final static String TAG = "RcKey";
    private RcCommon.IRcKeyEventListener mKeyListener;


    private GestureDetector mGestureDetector;

    public RcKey(Context context) {
        super(context);
        constructor(context);
    }

    public RcKey(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor(context);
    }

    public RcKey(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructor(context);
    }

    private void constructor(Context context) {
        // Not clickable, so onTouchEvent alone handles presses.
        setClickable(false);
        setScaleType(ScaleType.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent e) {
        // The action is not masked, so multi-touch pointer actions match neither branch. The
        // method still returns true to keep receiving the gesture.
        int action = e.getAction();
        if (MotionEvent.ACTION_DOWN == action) {
            setPressed(true);
            if (null != mKeyListener) mKeyListener.onKeyDown(getId());
        } else if (MotionEvent.ACTION_UP == action ||
                MotionEvent.ACTION_CANCEL == action) {
            setPressed(false);
            if (null != mKeyListener) mKeyListener.onKeyUp(getId());
        }

        return true;
    }

    /**
     * Number of sendKeymap calls since the last key-down; sendKeymap reads it to skip repeats.
     */
    int doNum = 0;
    private Timer mTimer;
    private TimerTask mTask;
    private Device device;

    public void setKeyEventListener(final RcCommon.IRcKeyEventListener listener) {
        // The wrapper built next replaces this value; it calls the given listener before its own
        // work.
        this.mKeyListener = listener;

        mKeyListener = new RcCommon.IRcKeyEventListener() {
            @Override
            public void onKeyClick(int keyId) {
                Log.i(TAG, "onKeyClick:" + keyId);
                if (null != listener) listener.onKeyClick(keyId);
            }

            @Override
            public void onKeyDown(final int keyId) {
                Log.i(TAG, "onKeyDown.....");
                if (null != listener) listener.onKeyDown(keyId);
                // Reset so that the first send of each press goes out at once.
                doNum = 0;
                if (getId() != R.id.rc_key_voldown
                        && getId() != R.id.rc_key_volup) {
                    // Keys other than volume send exactly once per press.
                    sendKeymap(getId());
                } else {
                    Log.i(TAG, "Acme.....");
                    // Volume keys start the repeating timer instead.
                    startTask(getId());
                }
            }

            @Override
            public void onKeyUp(int keyId) {
                Log.i(TAG, "onKeyUp.....");
                if (null != listener) listener.onKeyUp(keyId);
                if (getId() == R.id.rc_key_voldown
                        || getId() == R.id.rc_key_volup) {
                    // Releasing a volume key ends its repeat.
                    stopTask();
                }
            }
        };

    }

    // the second and third repeats are skipped to delay auto-repeat
    private void sendKeymap(int keyId) {
        // doNum 0 sends, 1 and 2 are skipped, and 3 or more send. At the 60 ms period, sends
        // happen at 0, 180, 240, 300 ms and so on.
        if (doNum != 1 && doNum != 2) {
            STBManager.getInstance().doControl(KeyValueUtils.getKey(keyId));
        }
        doNum++;
    }

    /**
     * Any running timer is stopped first, so only one repeat runs at a time. Timer(true) uses a
     * daemon thread, so sendKeymap runs off the UI thread.
     */
    public void startTask(final int keyId) {
        stopTask();
        mTask = new TimerTask() {
            @Override
            public void run() {
                sendKeymap(keyId);
            }
        };
        mTimer = new Timer(true);
        mTimer.schedule(mTask, 0, 60);
    }

    /**
     * Does nothing when no timer or task exists; both fields are cleared so that startTask starts
     * fresh.
     */
    public void stopTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }
}
