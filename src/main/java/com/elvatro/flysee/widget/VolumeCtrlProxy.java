/*
 * Wraps a VolumeCtrlPanel to show or hide it, and reads the music-stream volume from the
 * AudioManager taken from the panel's context. The maximum volume is read once in the constructor
 * and later used to turn a fraction into a volume step.
 */
package com.elvatro.flysee.widget;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.velrevel.ffk.player.view.IViewInterface;

/**
 * 音量控制实现类
 * 
 *
 */
public class VolumeCtrlProxy implements IViewInterface{
	
	private VolumeCtrlPanel mVolumeCtrlPanel;
	/**context*/
	private Context mContext;
	/**妙控屏系统音量*/
	private AudioManager mAudioManager;//系统音量控制类
	/**妙控屏，系统最大音量*/
	private int mSysMaxVolume;
    
	public VolumeCtrlProxy(VolumeCtrlPanel object){
		if(null == object){
			throw new IllegalArgumentException("object can't be null !");
		}
		mVolumeCtrlPanel = object;
		
		mContext = object.getContext();

		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		
		mSysMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * 音量渐变的步长
	 * 
	 * @return 步长
	 */
	public int getVolumeVarStep(){
		return 1;
	}
	/**
	 * 音量渐变的步长
	 * 
	 * @return 步长
	 */
	public int getVolumeVarStep(float percent){
		// Example: maximum 15 and percent 0.1 give round(1.5) = 2; percent 0.02 gives round(0.3) =
		// 0, which falls back to the step of 1.
		int step = Math.round(mSysMaxVolume*percent);
		if(step == 0){
			step = getVolumeVarStep();
		}
		
		return step;
	}
	/**
	 * 获取当前音量
	 * 
	 * @return 音量
	 */
	public int getCurrVolume(){
		return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	public void animateShow() {
	}
	
	@Override
	public void animateHide() {
		
	}
	
	@Override
	public void show() {
		if(!isVisible()){
			mVolumeCtrlPanel.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void hide() {
		if(isVisible()){
			// GONE also removes the panel from layout, and isVisible then reports false.
			mVolumeCtrlPanel.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public boolean isVisible() {
		return mVolumeCtrlPanel.getVisibility() == View.VISIBLE;
	}

	public void updateVolume(int toVolume) {
		
	}

}
