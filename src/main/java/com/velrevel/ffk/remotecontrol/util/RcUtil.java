package com.velrevel.ffk.remotecontrol.util;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.velrevel.ffk.R;
import com.velrevel.util.WKUtilConfig;

/**
 * A lazily created singleton holding the vibrator service. getInst creates it on first use, and
 * after freeInstIf the next getInst builds a fresh one.
 */
public class RcUtil {
	
	private static final String TAG ="RcUtil";
	
	/**
	 * Duration in milliseconds, the unit Vibrator takes.
	 */
	public static final int VIBRATOR_DURATION_TOUCH_FEEDBACK = 30;
	
	private static RcUtil mInst ;
	
	private Vibrator mVibrator;
	
	private RcUtil()	{
		// The application context keeps this singleton from holding on to any activity.
		mVibrator = (Vibrator) WKUtilConfig.mContext.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	private void closeObj() {
		mVibrator = null;
	}
	
	public static RcUtil getInst() {
		if (null == mInst) {
		    createInst();
		}
		
		return mInst;
	}
	
	public static void createInst() {
	    mInst = new RcUtil();
	}

    
	public static boolean haveInst() {
	    return (mInst != null);
	}
	
	public static void freeInstIf() {
	    if (mInst != null) {
	        // The static field is cleared before closing, so a getInst call made during or after
	        // the close builds a new instance rather than returning the closed one.
	        RcUtil inst = mInst;
	        mInst = null;
	        inst.closeObj();
	    }
	}
	
	private void vibrateIf() {
	}

        public void sendKeyEventIf(int viewId, boolean isDown) {
            if (viewId == R.id.rc_key_power) {
                Log.i(TAG, "rc_key_power.......");
            }
        }

    public void sendKeyClickEventIf(int viewId) {
    }

	public void sendMouseMoveIf(int deltaX, int deltaY) {
	}

	public void sendMouseClickIf() {
	}

	public void sendStickEventIf(int deltaX, int deltaY) {
	}
	
}
