/*
 * Shows an overlay for choosing the remote pad. Tapping one of the four option labels or the
 * touchpad view passes that view's id to the host TvRemoterActivity's switchPad. Tapping elsewhere
 * on the root frame calls hideTouchSelect. The host activity must be a TvRemoterActivity, or the
 * casts fail.
 */
package com.velrevel.ffk.remotecontrol.panel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.remotecontrol.activity.TvRemoterActivity;

public class TouchSelectFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "TouchSelectFragment";
    private FrameLayout view;
    private View rc_touchpad;
    private TextView mKeyPad, mTouchPad, mNumPad, mJoyPad;
    private TvRemoterActivity parentActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = (FrameLayout) inflater.inflate(R.layout.rc_touchpad_change,
                null);
        // ininUI must run first, because initData sets listeners on the views it looks up.
        ininUI();
        initData();
        return view;
    }

    private void ininUI() {
        mKeyPad = (TextView) view.findViewById(R.id.touchpad_change_key);
	    mTouchPad = (TextView)view.findViewById(R.id.touchpad_change_touch);
	    mNumPad = (TextView)view.findViewById(R.id.touchpad_change_num);
	    mJoyPad = (TextView)view.findViewById(R.id.touchpad_change_joy);
        rc_touchpad = view.findViewById(R.id.rc_touchpad);
        // Cached here, where getActivity already returns the attached host; the cast throws if the
        // host is another activity type.
        parentActivity = (TvRemoterActivity) this.getActivity();
        
    }
    
    private void initData(){
        mKeyPad.setOnClickListener(this);
        mTouchPad.setOnClickListener(this);
        mNumPad.setOnClickListener(this);
        mJoyPad.setOnClickListener(this);
        rc_touchpad.setOnClickListener(this);
        // Children with their own click listeners take their taps, so this root listener only
        // fires for taps outside the options.
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick.......");
                parentActivity.hideTouchSelect();
            }
        });
    }

	@Override
	public void onClick(View v) {
		Log.i(TAG, "onClick........" + v);
		((TvRemoterActivity) this.getActivity()).switchPad(v.getId());
	}

}
