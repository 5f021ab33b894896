/*
 * Keeps the screen on and manages screen orientation for a player fragment. onAttach stores the
 * host Activity, onCreate lets the sensor pick the orientation, onResume acquires a bright wake
 * lock and onPause releases it. On each configuration change, a set isLocked re-forces a landscape
 * variant, and otherwise the subclass hooks redraw the layout for landscape or portrait. Every
 * orientation request goes through parentHandler as a posted Runnable, so it runs as a queued
 * message rather than inside the caller. changeLayoutOrientation flips the orientation and returns
 * to sensor mode three seconds later unless a lock has been set.
 */
package com.velrevel.ffk.live.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Surface;

import com.velrevel.util.log.SKLog;

public abstract class BasePlayerFragment extends Fragment {
    /**
     * 宿主Activity
     */
    protected Activity mContext;
    /**
     * 唤醒锁
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * 方向锁定
     */
    public boolean isLocked = false;

    /**
     * 用于投递屏幕方向切换操作
     */
    protected Handler parentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {}
    };

    /** 切换到竖屏后 更新数据界面 */
    protected abstract void changViewPortrait();

    /** 切换到横屏后 更新数据界面 */
    protected abstract void changViewLandscape();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host to be an Activity; any other Context type throws
        // ClassCastException here.
        mContext = (Activity) context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check stops a second onResume without an onPause in between from acquiring a
        // second lock.
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

            // SCREEN_BRIGHT keeps the screen on at full brightness, and ON_AFTER_RELEASE resets
            // the user-activity timer on release, so the screen stays lit for a while afterwards.
            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "BasePlayer");

            // Acquired with no timeout, so the lock is held until onPause releases it.
            mWakeLock.acquire();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            // Any Throwable from release is swallowed so that onPause still completes and the
            // reference is still cleared.
            try {
                mWakeLock.release();
            } catch (Throwable Ignored) {}
            // 释放后置空，以便下次onResume重新获取
            mWakeLock = null;
        } else {
            SKLog.e("BasePlayer", "Wakelock reference is null");
        }
    }

    /**
     * 屏幕方向变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SKLog.d("[ onConfigurationChanged ]");
        super.onConfigurationChanged(newConfig);
        // While locked, the layout hooks are skipped and a landscape orientation matching the
        // current rotation is requested again.
        if (isLocked) {
            lockScreenOrientation();
        } else {
            configurationAction();
        }
    }

    /**
     * 锁住方向
     * */
    protected void lockScreenOrientation() {
        // The display rotation picks the request: ROTATION_0 and ROTATION_90 ask for LANDSCAPE,
        // ROTATION_180 and ROTATION_270 ask for REVERSE_LANDSCAPE. Any other value requests
        // nothing.
        switch (mContext.getWindowManager().getDefaultDisplay().getOrientation()) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_90:
                parentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                });
                break;
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
                parentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                });
                break;

        }
    }

    /**
     * 解锁
     */
    protected void unlockScreenOrientation() {
        // Only the orientation request is reset; isLocked is left for callers to clear.
        parentHandler.post(new Runnable() {
            @Override
            public void run() {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        });

    }

    /**
     * 横竖屏行为
     */
    protected void configurationAction() {
        // Reads the orientation through isLandscape, which uses getResources(), not the
        // Configuration passed to onConfigurationChanged.
        if (isLandscape()) {
            changViewLandscape();
        } else {
            changViewPortrait();
        }

    }

    /**
     * 判断是否为横屏
     */
    protected boolean isLandscape() {
        boolean result = false;
        try {
            // When the fragment is detached, getResources throws IllegalStateException; that is
            // caught, and the method then reports portrait (false).
            result = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception e) {}
        return result;

    }

    /**
     * 改变layout方向
     */

    public void changeLayoutOrientation() {
        // Requests the opposite of the current layout: portrait now asks for LANDSCAPE, landscape
        // now asks for PORTRAIT.
        if (!isLandscape()) {
            parentHandler.post(new Runnable() {
                @Override
                public void run() {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });
        } else {
            parentHandler.post(new Runnable() {
                @Override
                public void run() {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
            });
        }
        // After 3000 ms the orientation goes back to sensor mode, so the forced flip lasts only
        // until the device is turned again. A lock set meanwhile keeps its orientation.
        parentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // isLocked is tested when the runnable runs, three seconds after posting, so a
                // lock set during that window wins.
                if (!isLocked) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }, 3000);
    }
}
