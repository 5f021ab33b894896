/*
 * A base fragment that keeps the screen bright with a wake lock and manages screen orientation for
 * player subclasses. The lock is acquired in onCreate and onResume and released in onPause. Every
 * orientation request is posted to parentHandler. When the player is locked, configuration changes
 * re-pin landscape; otherwise they call the subclass's changViewLandscape or changViewPortrait.
 * The lock button listener flips isLock and either pins or frees rotation.
 */
package com.velrevel.ffk.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;

import com.velrevel.ffk.R;
import com.velrevel.ffk.player.view.PlayerLockBtnView;
import com.velrevel.util.log.SKLog;

public abstract class BasePlayer extends Fragment{

	/**
	 * Set from getActivity in onCreate and null before that. The orientation, wake lock and key
	 * dispatch code all use it.
	 */
	public Activity mContext=null;
	protected PlayerLockBtnView mPlayerLockBtnView;
	public boolean isLock = false;//是否锁屏
	/**
	 * True until the first resume and again after each onStop; subclasses clear it on resume.
	 */
	protected boolean isActivityStoped = true;
	public String mobilePlayUrl;
	private PowerManager.WakeLock mWakeLock;

	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        mContext = getActivity();
        if(mWakeLock==null){
            // Created and acquired in onCreate, reacquired in onResume and released in onPause. The flags are
            // distinct bits, so + has the same effect as |. ON_AFTER_RELEASE keeps the screen on
            // briefly after release.
            mWakeLock=((PowerManager)mContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK+PowerManager.ON_AFTER_RELEASE, BasePlayer.class.getSimpleName());
            mWakeLock.acquire();
        }
	}

	@Override
	public void onResume(){
		super.onResume();
		// Re-acquires only when the lock is not held, so the reference count stays at one.
		if(mWakeLock!=null && !mWakeLock.isHeld()){
			mWakeLock.acquire();
		}
	}
	
	@Override
	public void onPause(){
        if(mWakeLock!=null){
            // Anything release throws is swallowed, for example when the lock is no longer held.
            try {
                mWakeLock.release();
            } catch (Throwable th) {
                // ignoring this exception
            }
        }else{
            SKLog.e("BasePlayer", "Wakelock reference is null");
        }
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		isActivityStoped = true;
	}
	
	/**
	 * handleMessage does nothing; the handler is used only to post orientation runnables.
	 */
	protected Handler parentHandler = new Handler() {
		@Override
		public void handleMessage (Message msg) {
		}
	};
	
	public Handler getParentHandler(){
		return parentHandler;
	}


    private void lockScreenOrientation()//锁定
    {
        int orientation = getResources().getConfiguration().orientation;
        int rotation = mContext.getWindowManager().getDefaultDisplay().getOrientation();
        // Always pins a landscape variant. For example, ROTATION_270 maps to reverse landscape,
        // and other rotation values post nothing.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
            parentHandler.post(new Runnable() {
                @Override
                public void run() {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });
        } else if (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270) {
            parentHandler.post(new Runnable() {
                @Override
                public void run() {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            });
        }
    }

    private void unlockScreenOrientation(){
 		// SENSOR hands orientation back to the device sensor.
 		parentHandler.post(new Runnable() {
			@Override
			public void run() {
				mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}});
   	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig){
    	SKLog.d("[ onConfigurationChanged ]");
    	super.onConfigurationChanged(newConfig);
			// While locked, orientation is re-pinned instead of switching the view layout.
			if (isLock) {
				lockScreenOrientation();
			} else {
				configurationAction();
			}
    }
    
    protected void configurationAction(){
    	if ( isLandscape() ){
			changViewLandscape();
		} else {
			changViewPortrait();
		}
    }

	/**是否横屏*/
	protected boolean isLandscape(){
		boolean islandscape = false;
		// Any exception, such as reading resources while detached, yields false (portrait).
		try {
			Configuration cof = getResources().getConfiguration();
			if (Configuration.ORIENTATION_LANDSCAPE ==  cof.orientation){
				islandscape = true;
			}
		} catch (Exception e) {
		}
		return islandscape;
	}
	
	protected abstract void changViewLandscape();
	protected abstract void changViewPortrait();
	
	public void showLockButton(){
		// Shown only in landscape and only if it is not already visible. isLock selects the button
		// state.
		if(!mPlayerLockBtnView.isVisible() && isLandscape()){
			mPlayerLockBtnView.show(isLock);
		}
	}
	
	
	protected void hidenLockButton(){
		// mPlayerLockBtnView must be non-null here; hidenAllView checks this before calling.
		if(mPlayerLockBtnView.isVisible()){
			mPlayerLockBtnView.hide();
		}
	}
	
	protected void hidenAllView(){
		if(mPlayerLockBtnView!=null){
			hidenLockButton();
		}
	}

	/** 显示progressControl panel*/
	protected void showTitleProgressPanel(){
		
	}
	
	/**
	 * Forces the opposite orientation now. After 3 * 1000 = 3000 ms it hands rotation back to the
	 * sensor, unless the screen was locked meanwhile; a lock keeps its orientation.
	 */
	public void changeLayoutOrientation(){
		if(!isLandscape()){
			parentHandler.post(new Runnable(){
				@Override
				public void run() {
					mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}});
		}else{
			parentHandler.post(new Runnable(){
				@Override
				public void run() {
					mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}});
		}
		// It is posted to the same handler after the immediate request, so the forced orientation
		// always runs first.
		parentHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				if (!isLock) {
					mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}}, 3 * 1000);
	}
	
	protected void topBackBtnClicked(){
		// In landscape this requests portrait at once. changeLayoutOrientation still sees
		// landscape, posts portrait again and then returns rotation to the sensor after 3000 ms.
		if(isLandscape()){
			mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			changeLayoutOrientation();
		} else {
			// In portrait, only a synthesized back key-down is dispatched to the activity.
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			mContext.dispatchKeyEvent(event);
		}
	}
    
	/**
	 * Unlocking frees rotation. Locking hides the other views, keeps only the lock button and
	 * pins landscape.
	 */
	View.OnClickListener lockBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(isLock){
				isLock = false;
				mPlayerLockBtnView.setLockBtnBackgroundResource(R.mipmap.unlock);
				showTitleProgressPanel();
				unlockScreenOrientation();
			} else {
				isLock = true;
				mPlayerLockBtnView.setLockBtnBackgroundResource(R.mipmap.lock);
				hidenAllView();
				showLockButton();
				lockScreenOrientation();
			}
		}
	};
	
	public abstract void startPlay();
}
