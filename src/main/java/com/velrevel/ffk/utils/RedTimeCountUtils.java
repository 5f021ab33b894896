/*
 * Shows a countdown in a text view and notifies a listener when it ends. Each tick writes the
 * remaining whole seconds, formatted by SKTimeUtils.convertSubTime, in a fixed colour. The text is
 * not reset on finish; the listener decides what happens next.
 */
package com.velrevel.ffk.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.discover.listener.OnFinishListener;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.log.SKLog;

/**
 * 倒计时显示，结束时回调监听
 */
public class RedTimeCountUtils extends CountDownTimer {//参数依次为总时长,和计时的时间间隔
    private Context context;
    private TextView textView;
    //消失回调接口监听
    private OnFinishListener mListener;


    public RedTimeCountUtils(Context context, long millisInFuture,
                             long countDownInterval, TextView btn, OnFinishListener listener) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = btn;
        this.mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) { //计时过程显示
        try {
            textView.setGravity(Gravity.CENTER);
            // Remaining time is truncated to whole seconds before formatting, so 90999 ms is
            // formatted as 90 seconds.
            textView.setText(""+ SKTimeUtils.convertSubTime(millisUntilFinished / 1000));//设置倒计时时间
            // The colour resource is read again on every tick, through the context passed in.
            textView.setTextColor(context.getResources().getColor( R.color.xiuxiu_count_txt_color));
        }catch (Exception e){
            SKLog.e(e.getMessage());
        }
    }

    @Override
    public void onFinish() {//计时完毕时触发
        // The listener is optional. Without one, finishing only leaves the last tick's text on
        // screen.
        if (mListener != null) {
            mListener.onFinish();
        }

    }

}
