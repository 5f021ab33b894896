package com.velrevel.ffk.remotecontrol.panel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvatro.STBManager;
import com.elvatro.multiscreen.touchpad.TouchpadTouchEventHanddlerListener;
import com.velrevel.ffk.R;

/**
 * Touch pad panel: slides on the pad move the box's focus and a tap presses OK
 * (TouchpadTouchEventHanddlerListener sends the keys to the current device). Without a device the
 * pad does nothing.
 */
public class TouchRemoterFragment extends Fragment {

    private View mTouchPad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_touchpad, null);
        mTouchPad = view.findViewById(R.id.rc_touchpad_area);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The device may change while the pad is hidden, so the listener is bound on each resume.
        mTouchPad.setOnTouchListener(new TouchpadTouchEventHanddlerListener(mTouchPad,
            STBManager.getInstance().getCurrentDevice(), getActivity()));
    }
}
