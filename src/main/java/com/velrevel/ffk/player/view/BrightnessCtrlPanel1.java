/*
 * Shows a short-lived brightness indicator and sets brightness on the hosting activity's window
 * only; the system setting is never written. The constructor inflates the panel, hides it if
 * visible, and reads the system brightness and mode, and that starting value seeds the running
 * value. Each updateBrightness call shifts the running value by an offset, clamps it to 1..255,
 * writes it as a window override and refreshes the icon level. A handler message hides the panel
 * one second after the last update. recoverSystemBrightness and resetPlayerBrightness drop or
 * reapply the override when the player loses or regains the screen.
 */
package com.velrevel.ffk.player.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.util.log.SKLog;

/**
 * 说明：新屏幕亮度控制界面
 */
public class BrightnessCtrlPanel1 {
    /**
     * Upper bound of the 0..255 system scale. Dividing by it turns a value into the 0..1 fraction
     * used by the window override and by the icon levels.
     */
    private static final int MAX_BRIGNTNESS = 255;
    /**
     * The lower clamp is 1 rather than 0, so lowering brightness never writes a zero override; 1
     * becomes about 0.004.
     */
    private static final int MIN_BRIGNTNESS = 1;
    /**
     * What-code of the delayed handler message that hides the panel.
     */
    private static final int TIMING_FOR_HIDEN = 1;
    private static final String TAG = "BrightnessCtrlPanel1";

    private Activity mContext;

    /**
     * 底view
     */
    private View baseView;


    /**
     * 系统当前亮度值
     */
    private int intScreenBrightness;

    /**
     * 系统进入播放器之前的开始亮度值
     */
    private int oldScreenBrightness;

    /**
     * 系统是否为自动亮度
     */
    private boolean isSystemBrightnessAutomatic = false;

    /**
     * 亮度状态图标
     */
    private ImageView mBrightnessStatus;

    /**
     * 亮度值
     */
    private TextView mBrightnessValue;


    public BrightnessCtrlPanel1(Activity context) {
        this.mContext = context;
        initView();
        initBrightnessBar();
    }

    protected View initView() {
        // The volume panel layout is reused; only its background and the status icon level make it
        // show brightness.
        baseView = View.inflate(this.mContext, R.layout.media_player_controller_volume_view, null);
        baseView.setBackgroundResource(R.mipmap.player_brightness_bg);

        mBrightnessStatus = (ImageView) baseView.findViewById(R.id.iv_volume_status);

        hidenBrightnessPanel();

        return baseView;
    }

    private void initBrightnessBar() {
        screenBrightnessCheck();
        // The running value starts at the system value, so the first adjustment continues from the
        // current screen brightness. If the settings read failed it starts at 0, and the first
        // update clamps it to at least 1.
        intScreenBrightness = oldScreenBrightness;
        mBrightnessStatus.setImageLevel(getBrightnessLevel(intScreenBrightness));
    }

    public View getRootView() {
        return baseView;
    }


    /**
     * 初始化屏幕亮度数值
     */
    public void screenBrightnessCheck() {
        try {
            oldScreenBrightness = android.provider.Settings.System.getInt(this.mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            // Only automatic mode is recorded here; the flag is never cleared in this method, only
            // in recoverSystemBrightness.
            if (Settings.System.getInt(this.mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                isSystemBrightnessAutomatic = true;
            }

            SKLog.d("", "oldScreenBrightness 111 ======" + oldScreenBrightness);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置屏幕亮度值
     * @param brightness
     */
    private void setScreenBritness(int brightness) {
        SKLog.d("", "setScreenBritness 222 ======" + brightness);
        WindowManager.LayoutParams lp = this.mContext.getWindow().getAttributes();
        // The float division is what gives a fraction; integer division would turn every value
        // below 255 into 0. Example: 128 gives about 0.502 and 255 gives 1.0.
        lp.screenBrightness = Float.valueOf((float)brightness / (float)MAX_BRIGNTNESS);// 这里一定要设置为float类型
        this.mContext.getWindow().setAttributes(lp);
    }

    /**
     * 更新屏幕亮度值
     * @param yOff
     */
    public void updateBrightness(int yOff) {
        showBrightnessPanel();

        // yOff is added without scaling, so it is counted in brightness steps; e.g. 200 plus 80
        // gives 280, which is clamped to 255.
        intScreenBrightness += yOff;
        if (intScreenBrightness <= MIN_BRIGNTNESS) {
            intScreenBrightness = MIN_BRIGNTNESS;
        } else if (intScreenBrightness >= MAX_BRIGNTNESS) {
            intScreenBrightness = MAX_BRIGNTNESS;
        }

        setScreenBritness(intScreenBrightness);
        int level = getBrightnessLevel(intScreenBrightness);
        mBrightnessStatus.setImageLevel(level);
    }


    /**
     * 恢复系统默认亮度
     */
    public void recoverSystemBrightness() {
        // Clears this window's brightness override so the system brightness, including automatic
        // mode, applies again. Nothing is written if the user never changed it.
        if (oldScreenBrightness != intScreenBrightness) {
            WindowManager.LayoutParams lp = this.mContext.getWindow().getAttributes();
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            this.mContext.getWindow().setAttributes(lp);
        }

        // The next screenBrightnessCheck sets the flag again only if the system is still in
        // automatic mode.
        if (isSystemBrightnessAutomatic) {
            isSystemBrightnessAutomatic = false;
        }
    }

    /**
     * 退出系统设置界面，进入播放器的时候，恢复播放器的亮度值
     */
    public void resetPlayerBrightness() {
        // Equal values mean the brightness was never adjusted, so no override is written and the
        // system brightness stays in effect.
        if (oldScreenBrightness != intScreenBrightness) {
            setScreenBritness(intScreenBrightness);
        }
    }

    /**
     * 判断该界面是否已经显示了
     *
     * @return true为显示，反之为没有显示
     */
    public boolean isVisible() {
        return (this.baseView.getVisibility() == View.VISIBLE);
    }

    /**
     * 显示亮度调节界面
     */
    public void showBrightnessPanel() {
        this.baseView.setVisibility(View.VISIBLE);
        // Removing the pending message first restarts the one-second timer, so repeated updates
        // keep the panel up until one second after the last one.
        mHandler.removeMessages(TIMING_FOR_HIDEN);
        mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 1000);
    }

    /**
     * 隐藏亮度调节界面
     */
    public void hidenBrightnessPanel() {
        if (isVisible()) {
            this.baseView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据当前亮度获取等级
     *
     * @param brightness
     * @return
     */
    private int getBrightnessLevel(float brightness) {
        // Maps the value onto 21 icon levels in steps of 5 percent of 255: level 0 only for
        // exactly 0, and level 20 only for exactly 255. Example: 128/255 is about 0.502, just past
        // 0.5, so it gives level 11; the clamp minimum of 1 gives level 1.
        float volumePercentage = brightness / (float) MAX_BRIGNTNESS;
        int level = 0;

        if (volumePercentage == 0) {
            level = 0;
        } else if (volumePercentage <= 0.05f) {
            level = 1;
        } else if (volumePercentage <= 0.1f) {
            level = 2;
        } else if (volumePercentage <= 0.15f) {
            level = 3;
        } else if (volumePercentage <= 0.2f) {
            level = 4;
        } else if (volumePercentage <= 0.25f) {
            level = 5;
        } else if (volumePercentage <= 0.3f) {
            level = 6;
        } else if (volumePercentage <= 0.35f) {
            level = 7;
        } else if (volumePercentage <= 0.4f) {
            level = 8;
        } else if (volumePercentage <= 0.45f) {
            level = 9;
        } else if (volumePercentage <= 0.5f) {
            level = 10;
        } else if (volumePercentage <= 0.55f) {
            level = 11;
        } else if (volumePercentage <= 0.6f) {
            level = 12;
        } else if (volumePercentage <= 0.65f) {
            level = 13;
        } else if (volumePercentage <= 0.7f) {
            level = 14;
        } else if (volumePercentage <= 0.75f) {
            level = 15;
        } else if (volumePercentage <= 0.8f) {
            level = 16;
        } else if (volumePercentage <= 0.85f) {
            level = 17;
        } else if (volumePercentage <= 0.9f) {
            level = 18;
        } else if (volumePercentage < 1.0f) {
            level = 19;
        } else if (volumePercentage == 1.0f) {
            level = 20;
        }

        return level;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMING_FOR_HIDEN:
                    hidenBrightnessPanel();
                    break;
                default:
                    break;
            }
        }
    };
}
