/*
 * Counts down a verification-code button after a code is requested. While counting, each tick
 * disables the button and shows the remaining whole seconds followed by a string resource.
 * onFinish restores the get-code text and makes the button clickable again. The timer runs only
 * after the inherited start() is called, and the button and context passed to the constructor are
 * used on every tick.
 */
package com.velrevel.ffk.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.Button;

import com.velrevel.ffk.R;
import com.velrevel.util.log.SKLog;

/**
 * 重新获取验证码计时器
 */
public class CodeTimeCountUtils extends CountDownTimer {//参数依次为总时长,和计时的时间间隔
    private Context context;
    private Button btn;

    /**
     * The total duration and the tick interval are handed to CountDownTimer, so the tick interval
     * decides how often the button text refreshes.
     */
    public CodeTimeCountUtils(Context context, long millisInFuture,
                              long countDownInterval, Button btn) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.btn = btn;
    }

    @Override
    public void onTick(long millisUntilFinished) { //计时过程显示
        try {
            btn.setGravity(Gravity.CENTER);
            btn.setClickable(false);//设置不可点击
            // Integer division truncates, so 59500 ms left shows as 59 followed by the resource
            // text.
            btn.setText(millisUntilFinished / 1000 + context.getString(R.string.time_utils_reget_code));//设置倒计时时间
            btn.setTextColor(Color.WHITE);
            // The button is marked selected for the whole countdown, and onFinish clears it, so
            // its selected state tells whether a countdown is running.
            btn.setSelected(true);
            Spannable span = new SpannableString(btn.getText().toString());
            // Grays only the first two characters. For 12 seconds that is the number; for 5
            // seconds it is the digit plus the first character of the suffix.
            span.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            btn.setText(span);
        }catch (Exception e){
            SKLog.e(e.getMessage());
        }
    }

    @Override
    public void onFinish() {//计时完毕时触发
        try {
            btn.setText(context.getString(R.string.time_utils_get_code));
            btn.setTextColor(Color.WHITE);
            btn.setClickable(true);
            btn.setSelected(false);
        }catch (Exception e){
            SKLog.e(e.getMessage());
        }
    }
}
