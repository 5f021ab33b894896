/*
 * Lets the player change screen brightness for its own window without touching the system setting.
 * On creation it reads the system brightness (0 to 255) and mode and uses that brightness as its
 * starting value. updateBrightness then adds gesture offsets, clamps the sum, writes it into the
 * activity window's attributes and updates a level icon. Each update shows the view and restarts a
 * one-second timer that hides it again. setActivity must be called before any method that writes
 * window attributes, and recoverSystemBrightness hands brightness back to the system.
 */
package com.velrevel.ffk.vod.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrevel.ffk.R;
import com.velrevel.util.log.SKLog;

/**
 * 播放器：亮度调整view
 */
public class VideoBrightView extends RelativeLayout {
    private Context mContext;
    private RelativeLayout mLayoutType;
    private ImageView mBrightnessStatus;
    //时间是1s钟后隐藏
    private static final int TIMING_FOR_HIDEN = 1;
    // 存储当前系统屏幕亮度
    private int oldScreenBrightness;
    // 最大亮度
    private static final int MAX_BRIGNTNESS = 255;
    // 最小亮度
    private static final int MIN_BRIGNTNESS = 1;
    //#当前手机亮度发生变化的值
    private int intScreenBrightness;
    private Activity activity;
    private boolean isSystemBrightnessAutomatic = false;// 系统亮度是否为自动调整亮度

    public VideoBrightView(Context context) {
        this(context,null);
    }

    public VideoBrightView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoBrightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        // Order matters: initView must find the icon before initBrightnessBar sets its level.
        initBrightnessBar();
    }

    public void setActivity(Activity act){
        this.activity = act;
    }

    private void initView() {
        inflate(mContext, R.layout.layout_video_volume_bright ,this);
        mLayoutType = (RelativeLayout) findViewById(R.id.layout_type);
        mLayoutType.setBackgroundResource(R.mipmap.player_brightness_bg);
        mBrightnessStatus = (ImageView) findViewById(R.id.iv_volume_status);
    }

    // 亮度调整初始化
    private void initBrightnessBar() {
        //查看屏幕亮度
        screenBrightnessCheck();
        //赋值当前亮度值
        intScreenBrightness = oldScreenBrightness;
        // The icon starts at the level of the system value, e.g. 128 gives level 11.
        mBrightnessStatus.setImageLevel(getBrightnessLevel(intScreenBrightness));
    }

    public void screenBrightnessCheck(){
        try {
            // 获得当前屏幕亮度值 0--255
            oldScreenBrightness = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            // 获得当前是否自动调整亮度模式（手机系统中 自动调节亮度）
            int mode = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            // Only automatic mode sets the flag; manual mode leaves it as it was.
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                isSystemBrightnessAutomatic = true;
            }
            SKLog.d("","oldScreenBrightness 111 ======" + oldScreenBrightness);
        } catch (Settings.SettingNotFoundException e) {
            // If a setting is missing, the error is only printed; when the brightness itself can't
            // be read, oldScreenBrightness stays at its default of 0 and becomes the starting
            // value.
            e.printStackTrace();
        }
    }

    /**
     * 设置播放器的亮度
     *
     * @param brightness
     */
    private void setScreenBritness(int brightness) {
        SKLog.d("","setScreenBritness 222 ======" + brightness);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Scales the 0 to 255 value to the window's 0.0 to 1.0 range, e.g. 128 becomes about
        // 0.502; activity must already be set.
        lp.screenBrightness = Float.valueOf(brightness / (float) MAX_BRIGNTNESS);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 更新最新亮度值
     *
     * @param yOff
     */
    public void updateBrightness(int yOff) {
        show();
        // yOff uses the same 0 to 255 units and is added to the last applied value, not the system
        // one, so successive gestures build on each other.
        int newBrightness = intScreenBrightness + yOff;
        // Clamped to 1..255, e.g. 250 + 20 gives 255 and 10 - 30 gives 1; the floor is 1, not 0.
        if (newBrightness <= MIN_BRIGNTNESS) {
            newBrightness = MIN_BRIGNTNESS;
        } else if (newBrightness >= MAX_BRIGNTNESS) {
            newBrightness = MAX_BRIGNTNESS;
        }
        intScreenBrightness=newBrightness;
        setScreenBritness(intScreenBrightness);

        int newLevel = getBrightnessLevel(intScreenBrightness);
        mBrightnessStatus.setImageLevel(newLevel);
    }

    /**
     * 恢复系统亮度
     */
    public void recoverSystemBrightness() {
        // Clears the window's brightness override so the system brightness, including automatic
        // mode, applies again.
        if (oldScreenBrightness != intScreenBrightness) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            activity.getWindow().setAttributes(lp);
        }
        if (isSystemBrightnessAutomatic) {
            isSystemBrightnessAutomatic = false;
        }
    }

    public void resetPlayerBrightness(){
        // Reapplies the player's own brightness only if the user changed it, such as after
        // recoverSystemBrightness cleared the window override.
        if (oldScreenBrightness != intScreenBrightness) {
            setScreenBritness(intScreenBrightness);
        }
    }

    public boolean isVisible(){
        return this.getVisibility() == View.VISIBLE;
    }

    public void show(){
        if (this.getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }
        //隐藏
        mHandler.removeMessages(TIMING_FOR_HIDEN);
        // Removing any pending hide first means each call restarts the full 1000 ms, so the view
        // stays up while the user keeps adjusting.
        mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 1000);
    }

    public void hide(){
        if (isVisible()) {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Created without a looper argument, so it is bound to the thread that constructs this view,
     * and the hide runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMING_FOR_HIDEN:
                    hide();
                    break;
            }
        }
    };

    private int getBrightnessLevel(float level) {
        int volumelevel = 0;
        // Maps 0..255 to icon levels 0..20 in 5% steps: 0 gives 0, 1 (about 0.4%) gives 1, 128
        // (about 50.2%) gives 11 and 255 gives 20; any ratio above 1.0 falls through to 0.
        float volumePercentage = level / MAX_BRIGNTNESS;
        return volumelevel = volumePercentage == 0 ? 0 : volumePercentage <= 0.05f ? 1 : volumePercentage <= 0.10f ? 2 :
                volumePercentage <= 0.15f ? 3 : volumePercentage <= 0.20f ? 4 : volumePercentage <= 0.25f ? 5
                        : volumePercentage <= 0.30f ? 6 : volumePercentage <= 0.35f ? 7 : volumePercentage <= 0.40f ? 8
                        : volumePercentage <= 0.45f ? 9 : volumePercentage <= 0.50f ? 10 : volumePercentage <= 0.55f ? 11
                        : volumePercentage <= 0.60f ? 12 : volumePercentage <= 0.65f ? 13 : volumePercentage <= 0.70f ? 14
                        : volumePercentage <= 0.75f ? 15 : volumePercentage <= 0.80f ? 16 : volumePercentage <= 0.85f ? 17
                        : volumePercentage <= 0.90f ? 18 : volumePercentage < 1.0f ? 19 : volumePercentage == 1.0f ? 20 : 0;

    }
}
