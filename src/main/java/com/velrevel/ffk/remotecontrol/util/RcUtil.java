/*
 * Holds a lazily created singleton that keeps the system Vibrator from the application context and
 * maps pressed view ids or five-way state ids to IbPublic.IbKey values. getInst builds the
 * instance on first use, createInst replaces it outright, and freeInstIf clears the static
 * reference before releasing the vibrator. The send methods are the entry points that panels call
 * with view ids and pointer deltas.
 */
package com.velrevel.ffk.remotecontrol.util;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.remotecontrol.common.IbPublic;

public class RcUtil {
	
	private static final String TAG ="RcUtil";
	
	/**
	 * Touch feedback vibration length, in milliseconds.
	 */
	public static final int VIBRATOR_DURATION_TOUCH_FEEDBACK = 30;
	
	private static RcUtil mInst ;
	
	private Vibrator mVibrator;
	
	private RcUtil()	{
		// BaseApplication.getContext must already return a context when the first getInst or
		// createInst call happens.
		mVibrator = (Vibrator) BaseApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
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
	
	/**
	 * Overwrites any existing instance without calling closeObj on it.
	 */
	public static void createInst() {
	    mInst = new RcUtil();
	}

    
	public static boolean haveInst() {
	    return (mInst != null);
	}
	
	public static void freeInstIf() {
	    if (mInst != null) {
	        RcUtil inst = mInst;
	        // The static reference is cleared before closeObj, so haveInst reports false from this
	        // point on.
	        mInst = null;
	        inst.closeObj();
	    }
	}
	
	private String tag() {
		return LogEx.tag(this);
	}
	
	private void vibrateIf() {
	}

	/**
	 * Five-way pad states use R.attr ids and buttons use R.id ids, so both kinds are compared
	 * against the same viewId. An unmatched id is reported through AssertEx.logic and null is
	 * returned.
	 */
	private IbPublic.IbKey getIbKeyFromViewId(int viewId) {
		IbPublic.IbKey key = null;

		if (R.attr.state_5way_pressed_up == viewId) {
			key = IbPublic.IbKey.UP;
		}
		else if (R.attr.state_5way_pressed_down == viewId) {
			key = IbPublic.IbKey.DOWN;
		}
		else if (R.attr.state_5way_pressed_left == viewId) {
			key = IbPublic.IbKey.LEFT;
		}
		else if (R.attr.state_5way_pressed_right == viewId) {
			key = IbPublic.IbKey.RIGHT;
		}
		else if ((R.attr.state_5way_pressed_center == viewId)
				|| (R.id.rc_key_ok == viewId)) {
			key = IbPublic.IbKey.ENTER;
		}
		else if (R.id.rc_key_back == viewId) {
			key = IbPublic.IbKey.ESC;
		}
		else if (R.id.rc_key_menu == viewId) {
			key = IbPublic.IbKey.MENU;
		}
		else if (R.id.rc_key_home == viewId) {
			key = IbPublic.IbKey.HOME;
		}
		else if (R.id.rc_key_power == viewId) {
			key = IbPublic.IbKey.POWER;
		}
		else if (R.id.rc_key_voldown == viewId) {
			key = IbPublic.IbKey.VOLDOWN;
		}
		else if (R.id.rc_key_volup == viewId) {
			key = IbPublic.IbKey.VOLUP;
		}
		else if (R.id.rc_key_a == viewId) {
			key = IbPublic.IbKey.A;
		}
		else if (R.id.rc_key_b == viewId) {
			key = IbPublic.IbKey.B;
		}
		else if (R.id.rc_key_x == viewId) {
			key = IbPublic.IbKey.X;
		}
		else if (R.id.rc_key_y == viewId) {
			key = IbPublic.IbKey.Y;
		}
		else if (R.id.rc_key_lb == viewId) {
			key = IbPublic.IbKey.LB;
		}
		else if (R.id.rc_key_rb == viewId) {
			key = IbPublic.IbKey.RB;
		}
		else if (R.id.rc_key_select == viewId) {
			key = IbPublic.IbKey.SELECT;
		}
		else if (R.id.rc_key_start == viewId) {
			key = IbPublic.IbKey.START;
		}
		else if (R.id.rc_key_d == viewId) {
			key = IbPublic.IbKey.LB;
		}
		else {
			// getResourceName throws Resources.NotFoundException if viewId is not a resource id at
			// all.
			String errMsg = "unrecognized view id: "
					+ BaseApplication.getContext().getResources().getResourceName(viewId);
			AssertEx.logic(errMsg, false);
		}

		return key;
	}

        public void sendKeyEventIf(int viewId, boolean isDown) {
            // Only a power key event is handled here, by logging it; the isDown flag is not read.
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
