/*
 * Inflates the numeric pad and routes its digit, volume, home or escape, back and menu keys to one
 * shared listener. That listener forwards key down and key up to RcUtil as press and release
 * events. Only one of home and escape is shown, chosen by the application's version type.
 */
package com.velrevel.ffk.remotecontrol.panel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.remotecontrol.common.RcCommon;
import com.velrevel.ffk.remotecontrol.util.RcUtil;
import com.velrevel.ffk.remotecontrol.view.RcKey;
import com.velrevel.util.ApplicationUtil;

public class NumRemoterFragment extends Fragment {

    private static final String TAG = "NumRemoterFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_numpad_keys, null);
        Log.i(TAG, "onCreateView.......");
        // Each lookup is cast to RcKey; an id missing from the layout gives null and a
        // NullPointerException on the next call.
        RcKey key = (RcKey) view.findViewById(R.id.rc_numpad_key_1);
        key.setKeyEventListener(mKeyListener);
        key = (RcKey) view.findViewById(R.id.rc_numpad_key_2);
        key.setKeyEventListener(mKeyListener);
        key = (RcKey) view.findViewById(R.id.rc_numpad_key_3);
        key.setKeyEventListener(mKeyListener);
        key = (RcKey) view.findViewById(R.id.rc_numpad_key_4);
        key.setKeyEventListener(mKeyListener);
        key = (RcKey) view.findViewById(R.id.rc_numpad_key_5);
        key.setKeyEventListener(mKeyListener);
        key = (RcKey) view.findViewById(R.id.rc_numpad_key_6);
        key.setKeyEventListener(mKeyListener);
        key = (RcKey) view.findViewById(R.id.rc_numpad_key_7);
        key.setKeyEventListener(mKeyListener);
        key = (RcKey) view.findViewById(R.id.rc_numpad_key_8);
        key.setKeyEventListener(mKeyListener);
        key = (RcKey) view.findViewById(R.id.rc_numpad_key_9);
        key.setKeyEventListener(mKeyListener);
        key = (RcKey) view.findViewById(R.id.rc_numpad_key_0);
        key.setKeyEventListener(mKeyListener);
        key = (RcKey) view.findViewById(R.id.rc_key_voldown);
        key.setKeyEventListener(mKeyListener);

        key = (RcKey) view.findViewById(R.id.rc_key_volup);
        key.setKeyEventListener(mKeyListener);
        key = (RcKey) view.findViewById(R.id.rc_key_home);
        key.setKeyEventListener(mKeyListener);
        key = (RcKey) view.findViewById(R.id.rc_key_escape);
        key.setKeyEventListener(mKeyListener);

        // For the FFK version type the escape key replaces home, and every other type shows home
        // and hides escape. Both keys keep their listener, so only visibility changes.
        if (ApplicationUtil.getVersionType() == VersionTypeEnum.FFK) {
            view.findViewById(R.id.rc_key_home).setVisibility(View.GONE);
            view.findViewById(R.id.rc_key_escape).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rc_key_home).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rc_key_escape).setVisibility(View.GONE);
        }

        key = (RcKey) view.findViewById(R.id.rc_key_back);
        key.setKeyEventListener(mKeyListener);
        key = (RcKey) view.findViewById(R.id.rc_key_menu);
        key.setKeyEventListener(mKeyListener);

        return view;
    }

    /**
     * Shared by every key in the pad; the int passed in is whatever the pressed RcKey reports,
     * passed through unchanged.
     */
    private RcCommon.IRcKeyEventListener mKeyListener = new RcCommon.IRcKeyEventListener() {

        @Override
        public void onKeyDown(int key) {
            Log.i(TAG, "onKeyDown.......");
            // true marks the press and false at key up marks the release, so a held key produces
            // one down/up pair.
            RcUtil.getInst().sendKeyEventIf(key, true);
        }

        @Override
        public void onKeyUp(int key) {
            Log.i(TAG, "onKeyUp.......");
            RcUtil.getInst().sendKeyEventIf(key, false);
        }

        @Override
        public void onKeyClick(int key) {
            // Clicks only log; sending here as well would duplicate the event already sent by down
            // and up.
            Log.i(TAG, "onKeyClick.......");
        }

    };
}
