/*
 * Wraps a VolumeCtrlPanel view behind the player's view interface. It shows and hides the panel by
 * changing its visibility. It answers volume queries on the music stream through the AudioManager
 * taken from the panel's context. The stream maximum is read once in the constructor and scales
 * the step sizes.
 */
package com.galtedex.flysee.widget;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.belnelia.ffk.player.view.IViewInterface;

public class VolumeCtrlProxy implements IViewInterface {

    private static final String TAG = "VolumeCtrlProxy";
    private VolumeCtrlPanel mVolumeCtrlPanel;
    private Context mContext;
    private AudioManager mAudioManager;
    private int mSysMaxVolume;

    public VolumeCtrlProxy(VolumeCtrlPanel object) {
        if (object == null) {
            throw new IllegalArgumentException("object can't be null !");
        }
        this.mVolumeCtrlPanel = object;
        this.mContext = object.getContext();
        this.mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // This is read only once, so a later change to the stream maximum is not seen by
        // getVolumeVarStep.
        this.mSysMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void updateVolume(int toVolume) {

    }

    public int getVolumeVarStep() {
        return 1;
    }

    /**
     * 获取块调节后的声音增量。
     *
     * @param percent 变换的比例
     * @return 调整后的值
     */
    public int getVolumeVarStep(float percent) {

        // With a maximum of 15, percent 0.1 gives round(1.5) = 2, while 0.02 gives round(0.3) = 0,
        // which falls back to a step of 1.
        int step = Math.round(mSysMaxVolume * percent);
        if (step == 0) {
            step = getVolumeVarStep();
        }
        return step;
    }

    /**
     * 获取当前音量。
     *
     * @return 当前音量值
     */
    public int getCurrVolume() {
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
        if (!isVisible()) {
            mVolumeCtrlPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        // GONE also takes the panel out of layout. An INVISIBLE panel counts as hidden, and show
        // turns it back to VISIBLE.
        if (isVisible()) {
            mVolumeCtrlPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isVisible() {
        return mVolumeCtrlPanel.getVisibility() == View.VISIBLE;
    }

}
