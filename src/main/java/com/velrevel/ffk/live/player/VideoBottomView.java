/*
 * Bottom control bar for the player, with play/pause, next, full-screen and look-back buttons and
 * a seek bar with played and duration labels. Button clicks go to an external listener. When a
 * drag ends, the chosen position is written into the shared VideoInfo and sent to the handler as
 * MSG_STOP_TRACK. Playback mode uses setVideoInfo, setProgressInfo and setCurProgress, and shows
 * progress in milliseconds as elapsed time. Live mode uses setLiveProgressInfo and setProgress:
 * there progress is milliseconds since mBeginTime, and the secondary progress marks the live edge.
 * isSeekBarTracking stops the periodic updates from moving the bar while the user drags.
 */
package com.velrevel.ffk.live.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTimeUtils;

/**
 * Description:页面底部的控制栏
 */
public class VideoBottomView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private Context mContext;
    private ImageView mImPause,mImChangeScreen;
    private ImageButton mBtnNext;
    private SeekBar mSeekBar;
    private TextView mTvPlayedTime, mTvDurationTime;
    private View.OnClickListener clickListener;
    private VideoInfo mVideoInfo;
    /**
     * Set on the first user progress change and cleared in onStopTrackingTouch; while it is true,
     * setProgress and setProgressInfo leave the bar and the label alone.
     */
    private boolean isSeekBarTracking = false;
    private Button mBtnLookToBack;
    /**
     * onStopTrackingTouch sends through this handler without a null check, so it must be set
     * before a seek can end while a VideoInfo is present.
     */
    private Handler handler;
    /**
     * Last position the user picked, in milliseconds. In shift mode it is clamped to
     * mSecondaryProgress.
     */
    private int curProgress;
    /**
     * Live edge in milliseconds since mBeginTime. In shift mode the user cannot drag past it, and
     * onStopTrackingTouch compares curProgress with it to choose the play type.
     */
    private int mSecondaryProgress = 0;
    private TranslateAnimation mHideAnim, mShowAnim;
    /**
     * Start of the programme, on the same millisecond scale as getCurrentTimeMills, since the two
     * are subtracted to get elapsed live time.
     */
    private long mBeginTime;

    public VideoBottomView(Context context) {
        this(context, null);
    }

    public VideoBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.layout_video_bottom, this);
        mSeekBar = (SeekBar) findViewById(R.id.progress_bar);
        mImPause = (ImageView) findViewById(R.id.play_button_portrait);
        mBtnNext = (ImageButton) findViewById(R.id.next);
        mImChangeScreen = (ImageView) findViewById(R.id.im_change_screen);
        mTvPlayedTime = (TextView) findViewById(R.id.played_time);
        mTvDurationTime = (TextView) findViewById(R.id.movie_duration_new);
        mBtnLookToBack = (Button) findViewById(R.id.btn_look_to_back);
        mSeekBar.setOnSeekBarChangeListener(this);
        mImChangeScreen.setOnClickListener(this);
        mImPause.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnLookToBack.setOnClickListener(this);
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Only PLAYBACK info sets the range and labels, and a negative duration leaves them unchanged.
     * For example, duration 125000 sets max 125000 and the duration label to convertTime(125).
     */
    public void setVideoInfo(VideoInfo videoInfo) {
        if (videoInfo != null) {
            mVideoInfo = videoInfo;
            setPlayType();
            if (videoInfo.getPlayType() == PlayTypeEnum.PLAYBACK) {
                int duration = videoInfo.getDuration();
                if (duration >= 0) {
                    mSeekBar.setMax(duration);
                    setCurProgress(videoInfo.getProgress());
                    mTvPlayedTime.setText(SKTimeUtils.convertTime(videoInfo.getProgress() / 1000));
                    mTvDurationTime.setText(SKTimeUtils.convertTime(duration / 1000));
                }
            }

        }
    }

    public void showLandscapeView(boolean isLandscape) {
        mImChangeScreen.setImageResource(isLandscape ? R.mipmap.video_screen_normal : R.mipmap.video_screen_full);
    }

    public void setPlayType() {
        // 必须先将所有的view设置成不显示,再根据设置参数进行显示
        mSeekBar.setVisibility(GONE);
        mTvPlayedTime.setVisibility(GONE);
        mTvDurationTime.setVisibility(GONE);
        if (mVideoInfo != null && mVideoInfo.getPlayType() != null) {
            switch (mVideoInfo.getPlayType()) {
                case PLAYBACK:// 回看
                    mSeekBar.setVisibility(VISIBLE);
                    mTvPlayedTime.setVisibility(VISIBLE);
                    mTvDurationTime.setVisibility(VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every button click is forwarded without a null check, so setClickListener must be called
        // before any button can be clicked.
        clickListener.onClick(v);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls to setProgress from code arrive with fromUser false and change nothing here.
        if (fromUser) {
            if (getVisibility() == GONE) {
                setVisibility(View.VISIBLE);
            }
            if (handler != null) {
                // Cancels the pending auto-hide so the bar stays on screen while the user drags.
                handler.removeMessages(VideoLiveFragment.MSG_HIDE_ICON_VIEW);
            }
            String timeStr;
            // With no info, or without shift support, the label shows elapsed time. Otherwise it
            // shows the wall-clock time at mBeginTime plus progress.
            if (mVideoInfo == null || !mVideoInfo.isCanShift()) {
                // 直播
                timeStr = SKTimeUtils.convertTime(progress / 1000);
            } else {
                // 时移&&并发流
                String totalTime = SKTimeUtils.secondsToData((mBeginTime + progress) / 1000);
                // Keeps only the last eight characters of the formatted date for the label.
                timeStr = totalTime.substring(totalTime.length() - 8);

                // Clamps the drag to the live edge. For example, with mSecondaryProgress 60000, a
                // drag to 75000 puts both progress and the bar back at 60000.
                if (progress > mSecondaryProgress) {
                    progress = mSecondaryProgress;
                    mSeekBar.setProgress(mSecondaryProgress);
                }

            }
            mTvPlayedTime.setText(timeStr);
            curProgress = progress;
            isSeekBarTracking = true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSeekBarTracking = false;
        if (mVideoInfo != null) {
            // Picks the stream from where the drag ended. DELAY released exactly at the live edge
            // switches to VOB with progress 0. VOB released anywhere else switches to DELAY at
            // curProgress. Every other case only stores curProgress.
            if (isPlayType(PlayTypeEnum.DELAY) && curProgress == mSecondaryProgress) {
                // 并发流到直播流
                mVideoInfo.setPlayType(PlayTypeEnum.VOB);
                mVideoInfo.setProgress(0);
            } else if (isPlayType(PlayTypeEnum.VOB) && curProgress != mSecondaryProgress) {
                // 直播流到并发流
                mVideoInfo.setPlayType(PlayTypeEnum.DELAY);
                mVideoInfo.setProgress(curProgress);
            } else {
                mVideoInfo.setProgress(curProgress);
            }

            Message message = new Message();
            message.what = VideoLiveFragment.MSG_STOP_TRACK;

            // The receiver gets the same VideoInfo instance this view holds, so the receiver and
            // this view share any later change to it.
            message.obj = mVideoInfo;
            handler.sendMessage(message);
        }
    }

    private boolean isPlayType(PlayTypeEnum playTypeEnum) {
        return mVideoInfo != null && mVideoInfo.getPlayType() != null && mVideoInfo.getPlayType() == playTypeEnum;
    }

    public void setLiveProgressInfo(VideoInfo videoInfo, int progress) {
        if (videoInfo != null) {
            long endTime = SKTimeUtils.timeToMillionSeconds(videoInfo.getEndTime());

            mBeginTime = SKTimeUtils.timeToMillionSeconds(videoInfo.getBeginTime());
            // 时移
            if (ApplicationUtil.getCurrentTimeMills() - mBeginTime > 0) {
                if (progress == -1) {
                    // The int cast holds elapsed time of up to 2147483647 ms, about 24.8 days.
                    progress = (int) (ApplicationUtil.getCurrentTimeMills() - mBeginTime);
                }
            }

            mSecondaryProgress = progress;
            mSeekBar.setSecondaryProgress(mSecondaryProgress);

            // The range and labels are set only when the end is after the begin. For example,
            // begin 10:00 and end 12:00 give max 7200000.
            if (endTime > mBeginTime) {
                long duration = endTime - mBeginTime;
                mSeekBar.setMax((int) duration);
                mSeekBar.setProgress(progress);
                // The duration label is the last eight characters of the raw end-time string. The
                // played label comes from the current date, not from progress.
                mTvDurationTime.setText(videoInfo.getEndTime().substring(videoInfo.getEndTime().length() - 8));

                String currentDate = ApplicationUtil.getCurrentDate();
                String playTime = currentDate.substring(currentDate.length() - 8);

                mTvPlayedTime.setText(playTime);
            }
        }
    }

    public void setProgress(int progress) {
        // The live edge is recomputed from the clock on each call, so it moves forward even while
        // the user is dragging.
        mSecondaryProgress = (int) (ApplicationUtil.getCurrentTimeMills() - mBeginTime);
        // 次进度为当前直播可到达的位置
        mSeekBar.setSecondaryProgress(mSecondaryProgress);
        if (!isSeekBarTracking) {
            // -1 means follow the live edge.
            if (progress == -1) {
                progress = mSecondaryProgress;
            }
            mSeekBar.setProgress(progress);

            // Adds the offset to the start and converts to seconds. For example, progress 90000
            // formats the time 90 s after mBeginTime.
            String date = SKTimeUtils.secondsToData((mBeginTime + progress) / 1000);
            String playTime = date.substring(date.length() - 8);
            mTvPlayedTime.setText(playTime);
        }
    }

    public void setProgressInfo(final int currProgress, int duration) {
        if (!isSeekBarTracking) {
            mSeekBar.setProgress(currProgress);
            mTvPlayedTime.setText(SKTimeUtils.convertTime(currProgress / 1000));
            // A duration of 0 keeps the previous maximum and duration label.
            if (duration != 0) {
                mSeekBar.setMax(duration);
                mTvDurationTime.setText(SKTimeUtils.convertTime(duration / 1000));
            }

        }
    }

    public void setCurProgress(int progress) {
        mSeekBar.setProgress(progress);
        // Clears any live-edge marker left over from live mode.
        mSeekBar.setSecondaryProgress(0);
        mTvPlayedTime.setText(SKTimeUtils.convertTime(progress / 1000));
    }

    public int getSeekBarLength() {
        // The measured width is 0 until the bar has been laid out.
        return mSeekBar == null ? 0 : mSeekBar.getMeasuredWidth();
    }

    public void showPlayStatus(boolean playStatus) {
        mImPause.setImageResource(playStatus ? R.mipmap.video_pause : R.mipmap.video_play);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        // The slide runs only on a change from not visible to visible; a repeated show just sets
        // visibility. Each animation is created once and reused: show takes 500 ms, hide 200 ms,
        // and each moves by the bar's own height.
        if (!isVisible()) {
            if (mShowAnim == null) {
                // 从下方向上滑入
                mShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);

                mShowAnim.setDuration(500);
            }
            this.startAnimation(mShowAnim);

        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        if (isVisible()) {
            if (mHideAnim == null) {
                // 向下滑出
                mHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);

                mHideAnim.setDuration(200);
            }
            this.startAnimation(mHideAnim);
        }

        setVisibility(GONE);

    }
}
