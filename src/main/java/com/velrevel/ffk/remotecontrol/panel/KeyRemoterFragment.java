/*
 * Turns presses on an inflated five-way key pad into control commands sent through STBManager. The
 * centre key sends one command per press, while the other directions start a timer that fires
 * every 60 ms until the key is released or the view is destroyed. The doNum counter, reset on
 * every key down, decides whether a tick sends anything and whether it is flagged as a repeat.
 */
package com.velrevel.ffk.remotecontrol.panel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvatro.STBManager;
import com.velrevel.ffk.R;
import com.velrevel.ffk.remotecontrol.common.RcCommon;
import com.velrevel.ffk.remotecontrol.util.KeyValueUtils;
import com.velrevel.ffk.remotecontrol.view.RcFivewayImg;
import com.velrevel.util.log.SKLog;

import java.util.Timer;
import java.util.TimerTask;

public class KeyRemoterFragment extends Fragment {

    private View view;
    private FrameLayout frameLayout;
    private RcFivewayImg keyPadMore;
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Counts onKeyListener calls since the last key down: 0 sends a first press, 1 and 2 are
     * skipped, and 3 and above send repeats.
     */
    int doNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rc_general_keys, null);
        initUI(inflater);
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the repeat timer so it cannot keep sending commands after the view is gone.
        stopTask();
        super.onDestroyView();
    }

    private void initUI(LayoutInflater inflater) {
        view.setBackgroundColor(getResources().getColor(R.color.rc_device_connect_bg));
        frameLayout = (FrameLayout) view.findViewById(R.id.rc_general_more_container);
        keyPadMore = (RcFivewayImg) inflater.inflate(R.layout.rc_keypad_more, null);
    }

    private void initListener() {

        keyPadMore.setKeyEventListener(new RcCommon.IRcKeyEventListener() {

            @Override
            public void onKeyDown(int particle) {
                doNum = 0;
                // The centre key gets a single send, and onKeyUp below ignores it because no timer
                // was started for it.
                if (particle == R.attr.state_5way_pressed_center) {
                    onKeyListener(particle);
                } else {
                    startTask(particle);
                }
            }

            @Override
            public void onKeyUp(int particle) {
                if (particle != R.attr.state_5way_pressed_center) {
                    stopTask();
                }
            }

            @Override
            public void onKeyClick(int particle) {
                SKLog.i("onKeyClick:" + particle);
            }
        });

        frameLayout.addView(keyPadMore);

    }

    private void onKeyListener(int particle) {
        // Example with ticks every 60 ms: the 0 ms tick sends with the repeat flag false, the 60
        // and 120 ms ticks are skipped, and from 180 ms on each tick sends with the flag true,
        // giving a short pause before auto-repeat.
        boolean lastKey = doNum == 1 || doNum == 2;
        if (!lastKey) {
            STBManager.getInstance().doControl(KeyValueUtils.getKey(particle), doNum != 0);
        }
        doNum++;

    }

    public void startTask(final int particle) {
        // Cancels any earlier timer first so only one direction repeats at a time.
        stopTask();

        mTask = new TimerTask() {
            @Override
            public void run() {
                onKeyListener(particle);
            }
        };

        // A zero delay makes the first send happen at once.
        mTimer = new Timer(true);
        mTimer.schedule(mTask, 0, 60);
    }

    public void stopTask() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (null != mTask) {
            mTask.cancel();
            mTask = null;
        }
    }

}
