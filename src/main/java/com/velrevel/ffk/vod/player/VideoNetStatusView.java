/*
 * Shows a network warning over the player with two text buttons whose clicks go to an outside
 * listener. showNetStatus takes one of three network types and sets the tip text and which buttons
 * appear; on Wi-Fi it hides the whole view.
 */
package com.velrevel.ffk.vod.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;

/**
 * 播放器的网络状态提示view
 */
public class VideoNetStatusView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mTvNetTip;
    private TextView mTvPlay, mTvExit;
    private int status;
    /**
     * Network type codes that showNetStatus accepts; callers must pass these same values.
     */
    private final int NET_NO = 0X0;
    private final int NET_MOBILE = 0X1;
    private final int NET_WIFI = 0X2;

    public VideoNetStatusView(Context context) {
        this(context,null);
    }

    public VideoNetStatusView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoNetStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.layout_video_net,this);
        mTvNetTip = (TextView) findViewById(R.id.tv_pause_tip);
        mTvPlay = (TextView) findViewById(R.id.tv_play_continue);
        mTvExit = (TextView) findViewById(R.id.tv_set_net);
        mTvPlay.setOnClickListener(this);
        mTvExit.setOnClickListener(this);
    }
    private View.OnClickListener clickListener;
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Both text buttons land here, and the listener tells them apart by view id; it must be
        // set before the first tap.
        clickListener.onClick(v);
    }

    public void showNetStatus(int netType){
        // Shown first so each case only has to adjust; a value other than the three codes leaves
        // the view visible with its previous texts.
        setVisibility(View.VISIBLE);
        switch (netType){
            case NET_MOBILE:
                // Both buttons are made visible again because an earlier no-network call may have
                // hidden them.
                mTvPlay.setVisibility(View.VISIBLE);
                mTvExit.setVisibility(View.VISIBLE);
                mTvNetTip.setText("您正在使用移动网络观看视频");
                mTvPlay.setText("继续播放");
                mTvExit.setText("设置网络");
                break;
            case NET_WIFI:
                setVisibility(View.GONE);
                break;
            case NET_NO:
                mTvNetTip.setText("您的手机网络异常，无法正常播放");
                // With no network only the tip is seen, since both buttons are hidden here.
                mTvPlay.setVisibility(View.GONE);
                mTvExit.setVisibility(View.GONE);
                mTvPlay.setText("退出播放");
                mTvExit.setText("设置网络");
                break;
        }
    }

}
