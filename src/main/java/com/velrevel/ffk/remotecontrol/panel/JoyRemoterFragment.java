package com.velrevel.ffk.remotecontrol.panel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvatro.STBManager;
import com.velrevel.ffk.R;
import com.velrevel.ffk.remotecontrol.common.RcCommon;
import com.velrevel.ffk.remotecontrol.util.KeyValueUtils;
import com.velrevel.ffk.remotecontrol.view.RcFivewayView;
import com.velrevel.ffk.remotecontrol.view.RcKey;

/**
 * Game pad panel (landscape): a five-way pad for the directions and the game keys A, B, X, Y,
 * LB, RB, START and SELECT. Each key sends its key code to the box once per press.
 */
public class JoyRemoterFragment extends Fragment {

    private static final int[] GAME_KEYS = {R.id.rc_key_a, R.id.rc_key_b, R.id.rc_key_x, R.id.rc_key_y,
        R.id.rc_key_lb, R.id.rc_key_rb, R.id.rc_key_start, R.id.rc_key_select};

    private final RcCommon.IRcKeyEventListener mPadListener = new RcCommon.IRcKeyEventListener() {
        @Override
        public void onKeyClick(int keyId) {
        }

        @Override
        public void onKeyDown(int keyId) {
            STBManager.getInstance().doControl(KeyValueUtils.getKey(keyId));
        }

        @Override
        public void onKeyUp(int keyId) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_joypad_keys, null);
        RcFivewayView pad = (RcFivewayView) view.findViewById(R.id.rc_joypad_fiveway);
        pad.setKeyEventListener(mPadListener);
        for (int id : GAME_KEYS) {
            RcKey key = (RcKey) view.findViewById(id);
            // RcKey sends its own key code on press.
            key.setKeyEventListener(null);
        }
        return view;
    }
}
