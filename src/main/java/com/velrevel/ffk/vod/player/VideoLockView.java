/*
 * Shows the lock button over the player and tracks whether the screen is locked; the push button
 * is laid out but hidden. A tap on the lock flips the stored state, swaps its icon and then passes
 * the click to an outside listener, which can read the new state through isLocked.
 */
package com.velrevel.ffk.vod.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.velrevel.ffk.R;

/**
 * 播放器锁屏view
 */
public class VideoLockView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private ImageButton mBtnLock,mBtnPush;
    /**
     * Starts unlocked; only a tap on the lock button changes it, and show or hide leave it as it
     * is.
     */
    private boolean isLocked = false;
    private View.OnClickListener clickListener;
    private PlayVideoInfo videoInfo;

    public VideoLockView(Context context) {
        this(context,null);
    }

    public VideoLockView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.layout_video_lock ,this);
        mBtnLock = (ImageButton) findViewById(R.id.lock);
        mBtnPush = (ImageButton) findViewById(R.id.player_push_btn);
        mBtnLock.setOnClickListener(this);
        mBtnPush.setOnClickListener(this);
        mBtnPush.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.lock){
            // The state flips before the listener is called, so isLocked() already returns the new
            // value inside it; setClickListener must have been called first.
            isLocked = !isLocked;
            if(isLocked){
                mBtnLock.setImageResource(R.mipmap.lock);
            }else{
                mBtnLock.setImageResource(R.mipmap.unlock);
            }
            clickListener.onClick(v);
        }else if(v.getId() == R.id.player_push_btn){
        }
    }

    public void setClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }

    public void setVideoInfo(PlayVideoInfo info){
        this.videoInfo = info;
    }

    public boolean isLocked(){
        return isLocked;
    }

    public void show(){
        setVisibility(View.VISIBLE);
    }

    public void hide(){
        setVisibility(View.GONE);
    }
}
