/*
 * Shows a spinning loading indicator over the player, optionally with the app's current download
 * speed. startFlow starts the spinner and one background thread. Once a second, that thread reads
 * the app's total received bytes from TrafficStats, turns the difference since the last read into
 * a KB value and posts a message to a handler, which formats it into the label. stopFlow signals
 * the thread to end, stops the spinner and hides the view, while showLoading shows only the
 * spinner with no speed polling. The thread and the UI share the counters and flags held in this
 * class's fields.
 */
package com.velrevel.ffk.vod.player;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 播放器：缓冲提示view
 */
public class VideoFlowView extends RelativeLayout {
    private Context mContext;
    private TextView mTvFlow;
    private Animation anim;
    private ImageView mWaitDialogProgress;

    /**
     * Previous reading, saved at the start of each loop pass; zero means this is the first pass
     * since a start, so nothing is posted.
     */
    private double tempInstanceCount;// 每次读取到的累加流量
    private double  newInstanceCount; //瞬时值
    /**
     * KB received during the last one-second interval, written by the poll thread and read by
     * updateFlowView.
     */
    private long flow;
    /**
     * Set by stopFlow and checked once per pass, so the thread ends within about one sleep after
     * stopping.
     */
    private boolean isStopFlow = true;
    private Handler handler;

    public VideoFlowView(Context context) {
        this(context, null);
    }

    public VideoFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * False while a poll thread is alive, so repeated startFlow calls don't start a second thread.
     */
    private boolean isThreadExit = true;
    private void initView() {
        inflate(mContext, R.layout.layout_video_flow ,this);
        mTvFlow = (TextView) findViewById(R.id.wait_flow);
        mWaitDialogProgress = (ImageView) findViewById(R.id.wait_dialog_progress);

    }

    public boolean isVisible(){
        return this.getVisibility() == View.VISIBLE;
    }

    public void setHandler(Handler handler) {
        // A null handler is ignored and any earlier one is kept.
        if (handler != null) {
            this.handler = handler;
        }
    }

    public void startFlow() {
        mTvFlow.setText("");//清空字符串
        setVisibility(View.VISIBLE);
        // The spinner, stop flag and thread all sit inside this check, so while an earlier thread
        // has not yet exited, a call only clears the text and shows the view.
        if (isThreadExit) {
            if (anim == null) {
                // 设置进度条的旋转
                anim = AnimationUtils.loadAnimation(mContext, R.anim.loading);
                LinearInterpolator lir = new LinearInterpolator();
                anim.setInterpolator(lir);
            }
            mWaitDialogProgress.startAnimation(anim);
            // 设置线程的停止标识
            isStopFlow = false;
            // Cleared here as well as inside the thread, so a second call that arrives before the
            // thread runs already sees it taken.
            isThreadExit = false;
            // 启动线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isThreadExit = false;
                    // 使线程一直保持动态
                    while (!isStopFlow) {
                        // 每次读取流量单位为B，将B转为KB
                        //得到当前的结果
                        tempInstanceCount = oldInstanceCount;
                        // Bytes are cut to whole KB by integer division before the double is
                        // stored, e.g. 1050000 bytes gives 1025.
                        newInstanceCount = TrafficStats.getUidRxBytes(android.os.Process.myUid()) / 1024;
                        flow = (long) (newInstanceCount - oldInstanceCount);
                        oldInstanceCount = newInstanceCount;

                        // Skips the first pass after a start, when there is no earlier reading to
                        // subtract.
                        if (tempInstanceCount != 0) {
                            // Posted to mHandler so the label is changed on the thread that built
                            // the view.
                            mHandler.sendEmptyMessage(MSG_UPDATE_FLOW);
                        }

                        try {
                            Thread.sleep(1000);//每隔1s访问一次
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    isThreadExit = true;
                }
            }).start();
        }
    }

    public void showLoading(){
        setVisibility(View.VISIBLE);
        mTvFlow.setText("");//清空字符串
        if (anim == null) {
            anim = AnimationUtils.loadAnimation(mContext, R.anim.loading);
            anim.setInterpolator(new LinearInterpolator());
        }
        mWaitDialogProgress.startAnimation(anim);
    }

    public void stopFlow() {
        isStopFlow = true;
        mWaitDialogProgress.clearAnimation();
        // Resetting the baseline makes the next startFlow skip its first reading again, rather
        // than report everything received while stopped as one interval.
        oldInstanceCount = 0;
        setVisibility(View.GONE);
    }
    private double oldInstanceCount = 0;
    final private int MSG_UPDATE_FLOW = 291;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_UPDATE_FLOW:
                    updateFlowView();
                    break;

            }
        }
    };

    private void updateFlowView() {
        // flow is in KB per second. Above 1024 it is shown in M with up to two decimals rounded
        // half up, e.g. 1536 gives 1.5M/s, while 1024 itself stays 1024K/s.
        if(flow > 1024){
            float _newFlow = (float)flow/1024;
            BigDecimal bd = new BigDecimal(_newFlow);
            _newFlow = bd.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
            mTvFlow.setText(_newFlow + "M/s");
        }else{
            mTvFlow.setText(flow + "K/s");
        }
    }

    private static String formatedSpeed(long bytes, long elapsed_milli) {
        if (elapsed_milli <= 0) {
            return "0 B/s";
        }

        if (bytes <= 0) {
            return "0 B/s";
        }

        float bytes_per_sec = ((float) bytes) * 1000.f / elapsed_milli;
        if (bytes_per_sec >= 1000 * 1000) {
            return String.format(Locale.US, "%.2f MB/s", bytes_per_sec / 1000 / 1000);
        } else if (bytes_per_sec >= 1000) {
            return String.format(Locale.US, "%.1f KB/s", bytes_per_sec / 1000);
        } else {
            return String.format(Locale.US, "%d B/s", (long) bytes_per_sec);
        }
    }


}
