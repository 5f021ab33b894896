/*
 * Volume overlay that reads and sets the STREAM_MUSIC volume through AudioManager and shows it as
 * an image level from 0 to 20. volumeUp and volumeDown show the overlay, move the stream volume by
 * one converted step and refresh the icon and background. show schedules a hide one second later
 * through mHandler and restarts that timer on each call. It converts between a progress scale
 * (sysMaxVolume) and stream steps (streamMaxVolume); initView sets both to the stream maximum, so
 * the conversions return their input unchanged.
 */
package com.velrevel.ffk.live.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrevel.ffk.R;
import com.velrevel.util.WKUtilConfig;

/**
 * Description:音频
 */
public class VideoVolumeView extends RelativeLayout {
    private Context mContext;
    private ImageView mVolumeStatus;
    private AudioManager mAudioManager;

    /** 系统允许的最大音量. */
    private int sysMaxVolume = 32;
    /**
     * audio stream max volume
     */
    private int streamMaxVolume;
    /** 音量每次递增或递减的比率. */
    private int mVolumeIncreamentRate = 1;

    private static final int TIMING_FOR_HIDEN = 1;
    /**
     * TIMING_FOR_HIDEN is the only message; it is sent only from show.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMING_FOR_HIDEN:
                    hide();
                    break;
                default:
                    break;
            }
        };
    };

    public VideoVolumeView(Context context) {
        this(context, null);
    }

    public VideoVolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.media_player_controller_volume_view, this);
        mVolumeStatus = (ImageView) findViewById(R.id.iv_volume_status);
        // Uses the application-wide context held in WKUtilConfig.mContext rather than the view's
        // own context, so that field must be set before this view is built.
        mAudioManager = (AudioManager) WKUtilConfig.mContext.getSystemService(Context.AUDIO_SERVICE);
        // 获取系统中Music音量的最大值值
        sysMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 获取系统中Music音量当前值
        int mCurrVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolumeStatus.setImageLevel(getVolumeLevel(mCurrVolume));
    }

    private int getVolumeLevel(float volume) {
        // Maps the volume fraction to bands of 5%. For example, 7 of 15 gives 0.467, which falls
        // in the 0.45 to 0.50 band, so level 10. Level 20 is only reached at exactly full volume.
        float volumePercentage = volume / streamMaxVolume;
        int level = 0;

        if (volumePercentage == 0) {
            level = 0;
        } else if (volumePercentage <= 0.05f) {
            level = 1;
        } else if (volumePercentage <= 0.10f) {
            level = 2;
        } else if (volumePercentage <= 0.15f) {
            level = 3;
        } else if (volumePercentage <= 0.20f) {
            level = 4;
        } else if (volumePercentage <= 0.25f) {
            level = 5;
        } else if (volumePercentage <= 0.30f) {
            level = 6;
        } else if (volumePercentage <= 0.35f) {
            level = 7;
        } else if (volumePercentage <= 0.40f) {
            level = 8;
        } else if (volumePercentage <= 0.45f) {
            level = 9;
        } else if (volumePercentage <= 0.50f) {
            level = 10;
        } else if (volumePercentage <= 0.55f) {
            level = 11;
        } else if (volumePercentage <= 0.60f) {
            level = 12;
        } else if (volumePercentage <= 0.65f) {
            level = 13;
        } else if (volumePercentage <= 0.70f) {
            level = 14;
        } else if (volumePercentage <= 0.75f) {
            level = 15;
        } else if (volumePercentage <= 0.80f) {
            level = 16;
        } else if (volumePercentage <= 0.85f) {
            level = 17;
        } else if (volumePercentage <= 0.90f) {
            level = 18;
        } else if (volumePercentage < 1.00f) {
            level = 19;
        } else if (volumePercentage == 1.00f) {
            level = 20;
        }
        return level;

    }

    /** 音量增加. */
    public void volumeUp() {

        show();
        // For example, with a maximum of 15: at 14 the result 15 is set, and at 15 the result 16
        // exceeds the maximum and nothing changes.
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                + getStreamVolume(mVolumeIncreamentRate);

        if (volume <= streamMaxVolume) {
            int progress = volume * 100 / streamMaxVolume;
            // Flags of 0 show no system volume UI, so this overlay is the only indicator.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

            updateVolume();
        }
    }

    /** 音量减小. */
    public void volumeDown() {

        show();
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                - getStreamVolume(mVolumeIncreamentRate);

        // At volume 0 the result is -1, so nothing is set.
        if (volume >= 0) {
            int progress = volume * 100 / streamMaxVolume;

            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

            updateVolume();
        }
    }

    /** 更新音量设置按钮状态. */
    public void updateVolume() {
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The volume is converted to the progress scale, but getVolumeLevel divides by
        // streamMaxVolume. The two agree because initView made both maxima equal.
        int progressVolume = getProgressVolume(currentVolume);

        int level = getVolumeLevel(progressVolume);
        mVolumeStatus.setImageLevel(level);
        // 音量为0的时候，更换背景
        if (level == 0) {
            setBackgroundResource(R.mipmap.volume_mute_bg);
        } else {
            setBackgroundResource(R.mipmap.volume_bg);
        }
    }

    protected int getProgressVolume(int currentVol) {
        // Multiplies before dividing so integer truncation happens only once.
        return currentVol * sysMaxVolume / streamMaxVolume;
    }

    protected int getStreamVolume(int progressVol) {
        return streamMaxVolume * progressVol / sysMaxVolume;
    }

    public void setVolume(int volume) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        updateVolume();
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);

        // The maximum is refreshed on each show before updateVolume uses it; sysMaxVolume is not
        // refreshed.
        streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        updateVolume();

        // Removing the pending hide before queuing a new one keeps the overlay up until one second
        // after the last call.
        mHandler.removeMessages(TIMING_FOR_HIDEN);
        mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 1000);
    }

    public void hide() {
        if (isVisible()) {
            setVisibility(GONE);
        }
    }
}
