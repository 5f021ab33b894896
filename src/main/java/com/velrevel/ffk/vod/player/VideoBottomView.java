/*
 * Builds the video player's bottom control bar: a seek bar, played and total time labels, and
 * play, next, orientation, source, share and back buttons. Every button click goes unchanged to
 * one outside listener, and a finished drag on the seek bar is reported through SeekListener.
 * Progress values are milliseconds: initVideoDuration sets the bar's maximum and the total time
 * label, setProgress moves the bar while the user isn't dragging it, and each progress change
 * refreshes the played time label. setPlayInfo picks which buttons stay visible for the kind of
 * video being played.
 */
package com.velrevel.ffk.vod.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvatro.dlna.DLNAStatusManager;
import com.velrevel.ffk.R;
import com.velrevel.util.SKTimeUtils;

/**
 * 播放器底部的view
 */
public class VideoBottomView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private Context mContext;
    private ImageButton mPlayerSharedBtn;
    private ImageButton mLayoutChangPortrait;
    private ImageButton mChangSourceBtn;

    private ImageButton nextButton;
    private ImageButton pauseButtonPortrait;
    private TextView mTvPlayedTime;
    private TextView mTvDurationTime;
    private SeekBar progressBar;
    private Button mBtnLookToBack;
    private View.OnClickListener clickListener;
    /**
     * True only between the start and end of a user drag; while it is set, setProgress ignores
     * updates from the player so they don't pull the thumb away from the user's finger.
     */
    boolean isSeekBarChange = false;
    /**
     * Last progress the seek bar reported, in milliseconds, whether it came from the user or from
     * setProgress; this value is sent on seek.
     */
    private int curProgress;

    public VideoBottomView(Context context) {
        this(context, null);
    }

    public VideoBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Children must be inflated here, since every other method uses the views that initView
        // finds.
        initView();
    }

    private PlayVideoInfo mPlayInfo;

    private void initView() {
        inflate(mContext, R.layout.layout_video_bottom, this);
        progressBar = (SeekBar) findViewById(R.id.progress_bar);
        progressBar.setOnSeekBarChangeListener(this);
        pauseButtonPortrait = (ImageButton) findViewById(R.id.play_button_portrait);
        // The tag is for whoever handles this button's clicks; no method in this class reads it.
        pauseButtonPortrait.setTag("play");
        pauseButtonPortrait.setOnClickListener(this);
        nextButton = (ImageButton) findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        mLayoutChangPortrait = (ImageButton) findViewById(R.id.layout_chang_portrait);
        mLayoutChangPortrait.setOnClickListener(this);
        mChangSourceBtn = (ImageButton) findViewById(R.id.chang_source_btn);
        mChangSourceBtn.setOnClickListener(this);
        mPlayerSharedBtn = (ImageButton) findViewById(R.id.player_shared_btn);
        mPlayerSharedBtn.setOnClickListener(this);
        mTvPlayedTime = (TextView) findViewById(R.id.played_time);
        mTvDurationTime = (TextView) findViewById(R.id.movie_duration_new);
        mBtnLookToBack = (Button) findViewById(R.id.btn_look_to_back);
        mBtnLookToBack.setOnClickListener(this);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Forwards each button click as is, and the listener tells buttons apart by view id;
        // setClickListener must be called before the first click arrives.
        clickListener.onClick(v);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for setProgress calls alike, because fromUser isn't checked, so
        // the played label always follows the bar.
        curProgress = progress;
        showPlayedTimeText();
    }

    public void setPlayInfo(PlayVideoInfo info) {
        this.mPlayInfo = info;
        initViewShow();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeekBarChange = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSeekBarChange = false;

        // Makes sure the bar is visible once a drag ends, in case it was hidden meanwhile.
        if (this.getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }

        // Unless the DLNA status is "DLNA_STATUS_STOP", a copy of the value is divided by 1000
        // (for example 65000 becomes 65). The raw progress is always sent.
        if (!DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_STOP")) {
            int seconds = curProgress / 1000;

            int hour = seconds / 3600;
            int mintue = seconds / 60 - (hour * 60);
            int second = (seconds % 60);

        }
        showPlayedTimeText();

        // seekListener must be set before the first drag ends; it receives the position in
        // milliseconds, e.g. 125000 for 125 seconds.
        this.seekListener.onSeekTo(curProgress);
    }

    private void initViewShow() {
        if (mPlayInfo != null) {
            // Only NETWORK_VIDEO changes anything: it hides the orientation, back, share and
            // source buttons. Other types keep the layout's own visibility, and no button is shown
            // again if a later call passes another type.
            switch (mPlayInfo.getPlayType()) {
                case NETWORK_VIDEO:

                    mLayoutChangPortrait.setVisibility(View.GONE);
                    mBtnLookToBack.setVisibility(View.GONE);
                    mPlayerSharedBtn.setVisibility(View.GONE);
                    mChangSourceBtn.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    public void showPlayedTimeText() {
        int playedProgress = progressBar.getProgress();
        // Reads the bar itself rather than curProgress and converts milliseconds to whole seconds
        // before formatting, e.g. 125000 becomes 125.
        String playedTime = SKTimeUtils.convertTime(playedProgress / 1000);
        mTvPlayedTime.setText(playedTime);
    }

    public boolean isVisiable() {
        return this.getVisibility() == View.VISIBLE;
    }


    public SeekBar getProgressBar() {
        return progressBar;
    }

    public int getSeekBarProgress() {
        return progressBar.getProgress();
    }

    public void setProgress(int progress) {
        // Takes the player position in milliseconds; calls made during a drag are dropped, and
        // updates resume with the first call after the drag ends.
        if (!isSeekBarChange) progressBar.setProgress(progress);
    }

    public String getPlayedTime() {
        return mTvPlayedTime.getText().toString();
    }

    public String getDurationTime() {
        return mTvDurationTime.getText().toString();
    }

    public void setDurationText(String text) {
        mTvDurationTime.setText(text);
    }

    public void showPlayStatus(boolean playing) {
        // Shows the pause image while playing and the play image otherwise.
        pauseButtonPortrait.setImageResource(playing ? R.drawable.btn_pause : R.drawable.btn_play);
    }

    public void initVideoDuration(int duration) {
        // Duration must be in milliseconds, the same unit setProgress uses, so the bar's maximum
        // lines up with player positions; the label gets whole seconds, e.g. 5400000 becomes 5400.
        progressBar.setMax(duration);
        setDurationText(SKTimeUtils.convertTime(duration / 1000));
    }


    /***********************接口**********************/
    private SeekListener seekListener;

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    //Seek ： 搜索
    interface SeekListener {
        void onSeekTo(int progress);
    }

}
