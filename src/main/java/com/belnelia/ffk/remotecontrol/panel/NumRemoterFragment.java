/*
 * Inflates a numeric keypad panel and connects the sound key, digits 0 to 9, star and shape keys
 * to a single listener. That listener forwards each press and release to the RcUtil singleton's
 * sendKeyEventIf, with isDown set to true or false. The power key gets its own listener, which
 * only logs when pressed. It is hidden unless the version type is WK, but its listener is still
 * attached. Clicks on any key are only logged.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.common.RcCommon;
import com.belnelia.ffk.remotecontrol.util.RcUtil;
import com.belnelia.ffk.remotecontrol.view.RcKey;

public class NumRemoterFragment extends Fragment {

    private static final String TAG = "NumRemoterFragment";
    
    /**
     * One listener instance serves all thirteen keys; the viewId argument tells them apart.
     */
    private RcCommon.IRcKeyEventListener mKeyListener = new RcCommon.IRcKeyEventListener() {
        
        @Override
        public void onKeyUp(int viewId) {
            Log.i(TAG, "onKeyUp.......");
            // getInst builds the RcUtil singleton lazily on first use; false marks a release.
            RcUtil.getInst().sendKeyEventIf(viewId, false);
        }
        
        @Override
        public void onKeyDown(int viewId) {
            Log.i(TAG, "onKeyDown.......");
            // true marks a press; the same viewId arrives again on release.
            RcUtil.getInst().sendKeyEventIf(viewId, true);
        }
        
        @Override
        public void onKeyClick(int viewId) {
            Log.i(TAG, "onKeyClick.......");
        }
    };
    
    /**
     * Kept apart from mKeyListener so power presses never reach sendKeyEventIf from this panel.
     */
    private RcCommon.IRcKeyEventListener mPowerKeyListener = new RcCommon.IRcKeyEventListener() {
        
        @Override
        public void onKeyUp(int viewId) {
            
        }
        
        @Override
        public void onKeyDown(int viewId) {
            // Only the power key registers this listener, but the id is still checked before
            // logging.
            if(viewId == R.id.rc_key_power) {
                Log.i(TAG, "rc_key_power.......");
            }
        }
        
        @Override
        public void onKeyClick(int viewId) {
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A fresh view is inflated on each onCreateView, so every listener below is attached again
        // each time.
        View view = inflater.inflate(R.layout.rc_numpad_keys, null);
        Log.i(TAG, "onCreateView.......");

        View powerKey = view.findViewById(R.id.rc_key_power);
        if (VersionType.WK != BaseApplication.getVersionType()) {
            powerKey.setVisibility(View.GONE);
        }
            
            // Looks up the same view again, this time as an RcKey; the listener is set even when
            // the key is hidden.
            RcKey power = (RcKey)view.findViewById(R.id.rc_key_power);
            power.setKeyEventListener(mPowerKeyListener);
            
        // The sound key shares the numpad listener, so its presses are forwarded the same way as
        // digits.
        RcKey key = (RcKey) view.findViewById(R.id.rc_key_sound);
        key.setKeyEventListener(mKeyListener);

        // Each lookup is cast to RcKey; a layout that lacks one of these ids yields null and fails
        // on the following setKeyEventListener call.
        RcKey numpad1 = (RcKey) view.findViewById(R.id.rc_numpad_key_1);
        numpad1.setKeyEventListener(mKeyListener);
        RcKey numpad2 = (RcKey) view.findViewById(R.id.rc_numpad_key_2);
        numpad2.setKeyEventListener(mKeyListener);
        RcKey numpad3 = (RcKey) view.findViewById(R.id.rc_numpad_key_3);
        numpad3.setKeyEventListener(mKeyListener);
        RcKey numpad4 = (RcKey) view.findViewById(R.id.rc_numpad_key_4);
        numpad4.setKeyEventListener(mKeyListener);
        RcKey numpad5 = (RcKey) view.findViewById(R.id.rc_numpad_key_5);
        numpad5.setKeyEventListener(mKeyListener);
        RcKey numpad6 = (RcKey) view.findViewById(R.id.rc_numpad_key_6);
        numpad6.setKeyEventListener(mKeyListener);
        RcKey numpad7 = (RcKey) view.findViewById(R.id.rc_numpad_key_7);
        numpad7.setKeyEventListener(mKeyListener);
        RcKey numpad8 = (RcKey) view.findViewById(R.id.rc_numpad_key_8);
        numpad8.setKeyEventListener(mKeyListener);
        RcKey numpad9 = (RcKey) view.findViewById(R.id.rc_numpad_key_9);
        numpad9.setKeyEventListener(mKeyListener);
        RcKey numpad0 = (RcKey) view.findViewById(R.id.rc_numpad_key_0);
        numpad0.setKeyEventListener(mKeyListener);
        RcKey numpadStar = (RcKey) view.findViewById(R.id.rc_numpad_key_star);
        numpadStar.setKeyEventListener(mKeyListener);
        RcKey numpadShape = (RcKey) view.findViewById(R.id.rc_numpad_key_shape);
        numpadShape.setKeyEventListener(mKeyListener);
        return view;
    }
}
