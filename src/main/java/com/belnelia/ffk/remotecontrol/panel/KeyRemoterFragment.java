/*
 * Runs a general-keys remote panel that places a five-way pad inside a container view and turns
 * its presses into set-top-box control commands through STBManager. A center press sends one
 * command. A direction press starts a daemon Timer that sends the mapped key at once and then
 * every 500 ms, until key-up or view destruction. startTask and stopTask share the mTimer/mTask
 * pair, and stopTask runs before each new schedule, so at most one repeat is ever active.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.common.RcCommon;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.remotecontrol.view.RcFivewayImg;

import java.util.Timer;
import java.util.TimerTask;

public class KeyRemoterFragment extends Fragment {

    final String TAG = "IRcKeyEventListener";

    private View view;

    private FrameLayout frameLayout;
    private RcFivewayImg keyPadMore;
    private Timer mTimer ; 
    private TimerTask mTask ;
    
    private Device device ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.rc_general_keys, null);

        // initUI must run before initListener, because initListener uses keyPadMore and
        // frameLayout, which are only assigned here.
        initUI(inflater);
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels any repeat still running, so a key held while the view goes away stops sending
        // commands.
        stopTask();
        super.onDestroyView();
    }



    private void initUI(LayoutInflater inflater) {
        // set general up background
        view.setBackgroundResource(R.mipmap.rc_keypad_bg);
        frameLayout = (FrameLayout) view
                .findViewById(R.id.rc_general_more_container);
        keyPadMore = (RcFivewayImg) inflater.inflate(
                R.layout.rc_keypad_more, null);

        View powerKey = view.findViewById(R.id.rc_key_power);
        // Only the WK version type shows the power key; it is hidden, not removed, and gets no
        // listener here.
        if (VersionType.WK != BaseApplication.getVersionType()) {
            powerKey.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        keyPadMore.setKeyEventListener(new RcCommon.IRcKeyEventListener() {

            @Override
            public void onKeyClick(int viewId) {
                Log.i(TAG, "onKeyClick:"+viewId);
            }

            @Override
            public void onKeyDown(int viewId) {
                Log.i(TAG, "onKeyDown:"+viewId);
                // the center key is sent once, the direction keys repeat while held
                if(viewId == R.attr.state_5way_pressed_center){
                	onKeyListener(viewId);
                }
                else {
					startTask(viewId);
				}
            }

            @Override
            public void onKeyUp(int viewId) {
                Log.i(TAG, "onKeyUp:"+viewId);
                // A center release is skipped because a center press never starts a task.
                if(viewId != R.attr.state_5way_pressed_center){
                	stopTask();
                }
            }
        });

        // The pad is attached to the container only after its listener is set.
        frameLayout.addView(keyPadMore);
    }
    
    private void onKeyListener(int viewId){
    	// KeyValue.getKey turns the pressed id into the key code that doControl sends.
    	STBManager.getInstance().doControl(KeyValue.getKey(viewId));
    }
    public void startTask(final int viewId)
	{
		// Clears any earlier repeat first, so pressing a second direction replaces the running
		// task instead of adding a second one.
		stopTask() ;
		
		mTask = new TimerTask()
		{
			@Override
			public void run() 
			{	
				onKeyListener(viewId);
			}
		};
		
		// The true flag makes the timer thread a daemon. run is called on that thread, not the UI
		// thread. With delay 0 and period 500, holding a direction for 1.2 s sends at 0, 500 and
		// 1000 ms, which is three commands.
		mTimer = new Timer(true) ;
		mTimer.schedule(mTask, 0,500) ;
	}
	
	public void stopTask()
	{
		// The null checks let stopTask be called again after a stop, or before any start, without
		// effect.
		if(null != mTimer)
		{
			mTimer.cancel() ;
			// purge drops the cancelled task from the timer queue before the reference is
			// released.
			mTimer.purge() ;
			mTimer = null;
		}	
		if(null != mTask)
		{
			mTask.cancel();
			mTask = null;
		}
	}
}
