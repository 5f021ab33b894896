package com.velrevel.ffk.live.player;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;

/**
 * 盖在直播画面上的状态层：加载中、暂停、网络提示、线路切换、正在电视上播放。
 * 按钮（继续播放、网络设置、切换线路、暂停图标）的点击交给 setClickListener 设置的监听。
 */
public class VideoStateView extends RelativeLayout {

    private ProgressBar mLoading;
    private TextView mTvState;
    private ImageView mImPause;
    private LinearLayout mLayoutButtons;
    private Button mBtnNetPlay;
    private Button mBtnNetSet;
    private Button mBtnChangeSource;

    public VideoStateView(Context context) {
        this(context, null);
    }

    public VideoStateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_video_state, this);
        mLoading = (ProgressBar) findViewById(R.id.pb_video_state_loading);
        mTvState = (TextView) findViewById(R.id.tv_video_state);
        mImPause = (ImageView) findViewById(R.id.im_pause_state);
        mLayoutButtons = (LinearLayout) findViewById(R.id.layout_video_state_buttons);
        mBtnNetPlay = (Button) findViewById(R.id.btn_net_play);
        mBtnNetSet = (Button) findViewById(R.id.btn_net_set);
        mBtnChangeSource = (Button) findViewById(R.id.chang_source_btn);
    }

    public void setClickListener(OnClickListener listener) {
        mImPause.setOnClickListener(listener);
        mBtnNetPlay.setOnClickListener(listener);
        mBtnNetSet.setOnClickListener(listener);
        mBtnChangeSource.setOnClickListener(listener);
    }

    private void reset() {
        mLoading.setVisibility(GONE);
        mTvState.setVisibility(GONE);
        mImPause.setVisibility(GONE);
        mLayoutButtons.setVisibility(GONE);
        mBtnNetPlay.setVisibility(GONE);
        mBtnNetSet.setVisibility(GONE);
        mBtnChangeSource.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    private void showText(int resId) {
        mTvState.setText(resId);
        mTvState.setVisibility(VISIBLE);
    }

    /**
     * 正在加载
     */
    public void showInitInfo() {
        reset();
        mLoading.setVisibility(VISIBLE);
        showText(R.string.live_video_state_loading);
    }

    /**
     * 暂停中，点暂停图标继续
     */
    public void showPauseInfo() {
        reset();
        mImPause.setVisibility(VISIBLE);
    }

    /**
     * 网络提示
     *
     * @param status 0 没有网络；1 正在用移动网络，可继续播放；其它不提示
     */
    public void showNetStateView(Integer status) {
        if (status == null || (status != 0 && status != 1)) {
            hide();
            return;
        }
        reset();
        mLayoutButtons.setVisibility(VISIBLE);
        if (status == 0) {
            showText(R.string.live_video_state_no_net);
            mBtnNetSet.setVisibility(VISIBLE);
        } else {
            showText(R.string.live_video_state_mobile_net);
            mBtnNetPlay.setVisibility(VISIBLE);
        }
    }

    /**
     * 线路状态
     *
     * @param type 0 所有线路都不能播放，可手动换线路；1 正在切换到下一条线路
     */
    public void showChangeSource(int type) {
        reset();
        if (type == 0) {
            showText(R.string.live_video_state_source_fail);
            mLayoutButtons.setVisibility(VISIBLE);
            mBtnChangeSource.setVisibility(VISIBLE);
        } else {
            mLoading.setVisibility(VISIBLE);
            showText(R.string.live_video_state_source_changing);
        }
    }

    /**
     * 已推送到电视播放
     */
    public void showPushView() {
        reset();
        showText(R.string.live_video_state_pushing);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /** 当前显示的提示文字 */
    public CharSequence getStateText() {
        return mTvState.getVisibility() == VISIBLE ? mTvState.getText() : "";
    }
}
