/*
 * Bottom playback control bar with seek bar, play/pause, layout, source, share and look-back
 * buttons. The constructor only inflates the layout; the views are found and wired in
 * setMediaControl, so that call must come before show, orientation or progress methods. During a
 * drag the seek listener passes every fifth change to the player; on release it either sends an
 * HH:MM:SS target to DLNAManager when a DLNA local or VOB item is being cast, or hands the
 * progress to the player. Buttons call player methods or post event codes on the application event
 * bus. isLand, set by the two orientation methods, decides with the version and the player's play
 * type whether the look-back button is shown.
 */
package com.belnelia.ffk.player.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.dlna.DLNAManager;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.player.AbsBaseVideoPlayer;
import com.belnelia.ffk.player.IMediaControl;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.iepg.dto.ChannelInfo;

public class ProgressCtrlPanel implements View.OnClickListener {

    private static final String TAG = "ProgressCtrlPanel";

    private static final int TIMING_FOR_HIDEN = 1;

    private SeekBar progressBar;

    private TextView durationTextView;

    private Activity mContext;

    private TextView playedTime;

    private AbsBaseVideoPlayer player;

    private View baseView;

    private ImageButton pauseButtonPortrait;

    private ImageButton nextButton;

    private ImageButton mLayoutChangPortrait;

    private ImageButton mChangSourceBtn;

    private PlayType playType;

    private Button mBtnLookToBack;

    /**
     * Counts progress changes within one drag for the every-fifth throttle; reset to 0 when the
     * drag ends.
     */
    private int seekBarCount;

    private boolean isTracking = false;

    private ImageButton mPlayerSharedBtn;

    /**
     * True after changViewLandscape, false after changViewPortrait; read by showProgressCtrlPanel.
     */
    private boolean isLand = false;

    private ChannelInfo channelInfo;

    public ProgressCtrlPanel(Activity context) {

        this.mContext = context;

        initView();

    }

    public void setChannelInfo(ChannelInfo channelInfo) {

        this.channelInfo = channelInfo;

    }

    public void setPlayType(PlayType playType) {

        this.playType = playType;

    }

    protected View initView() {

        // Inflated with no parent; the caller adds getRootView() to its own layout.
        baseView = View.inflate(mContext, R.layout.player_bottom_controler_layout, null);

        return baseView;

    }

    public View getRootView() {
        return baseView;
    }

    private void initProgressBar() {

        progressBar = (SeekBar) baseView.findViewById(R.id.progress_bar);
        progressBar.setOnSeekBarChangeListener(progressSeebarChangeListener);

        pauseButtonPortrait = (ImageButton) baseView.findViewById(R.id.play_button_portrait);
        pauseButtonPortrait.setTag("play");

        pauseButtonPortrait.setOnClickListener(this);

        nextButton = (ImageButton) baseView.findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        mLayoutChangPortrait = (ImageButton) baseView.findViewById(R.id.layout_chang_portrait);
        mLayoutChangPortrait.setOnClickListener(this);

        mChangSourceBtn = (ImageButton) baseView.findViewById(R.id.chang_source_btn);
        mChangSourceBtn.setOnClickListener(this);

        mPlayerSharedBtn = (ImageButton) baseView.findViewById(R.id.player_shared_btn);
        mPlayerSharedBtn.setOnClickListener(this);

        playedTime = (TextView) baseView.findViewById(R.id.played_time);
        durationTextView = (TextView) baseView.findViewById(R.id.movie_duration_new);

        mBtnLookToBack = (Button) baseView.findViewById(R.id.btn_look_to_back);
        mBtnLookToBack.setOnClickListener(this);

    }

    public void setMediaControl(AbsBaseVideoPlayer player, IMediaControl mediaControler) {

        this.player = player;
        // Each call finds the views again and reattaches every listener, so it can be repeated
        // with a new player.
        initProgressBar();

    }

    SeekBar.OnSeekBarChangeListener progressSeebarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // Last progress value, used when the drag ends. The DLNA branch converts a copy of it to
        // seconds. The next change overwrites it.
        int curProgress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (player != null) {

                // Runs for every change, including ones made by setProgress, not only user drags.
                player.updatePlayedTimeView();

                // while dragging, only every fifth change is passed on
                if (isTracking) {

                    // seekBarCount values 0, 5, 10... pass, so the 1st, 6th and 11th changes of a
                    // drag reach the player.
                    if (seekBarCount % 5 == 0) {

                        player.onSeekbarProgressChange(progress);
                    }

                    seekBarCount++;

                }

            }

            curProgress = progress;

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            isTracking = true;
            isSeekBarChange = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Re-showing refreshes the look-back button for the current orientation and version.
            if (isVisible()) {

                showProgressCtrlPanel();

            }

            isTracking = false;

            // While DLNA is in any state but STOP and playType is DLNA_LOCAL_VIDEO or DLNA_VOB,
            // the seek goes to the renderer and the local player is skipped; playType must be set
            // through setPlayType before a drag ends.
            if (!DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP")) {

                // Example: curProgress 125,000 ms gives 125 s, hour 0, min 2, sec 5, sent as
                // "00:02:05".
                int seconds = curProgress / 1000;
                int hour = seconds / 3600;
                int min = (seconds / 60) - hour * 60;
                int sec = seconds % 60;

                if (playType.equals(PlayType.DLNA_LOCAL_VIDEO) || playType.equals(PlayType.DLNA_VOB)) {

                    DLNAManager.getInstance().seekProgressDLNA(
                            String.format("%02d:%02d:%02d", hour, min, sec));

                    // The count is reset here too, so the next drag starts from zero.
                    seekBarCount = 0;
                    return;
                }
            }
            // Local playback path: refresh the time label, then let the player seek to the final
            // drag position.
            if (player != null) {
                player.updatePlayedTimeView();
                player.stopTrackingTouch(curProgress);
            }
            seekBarCount = 0;
        }
    };
    boolean isSeekBarChange = false;

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.play_button_portrait) {

            // The pause time is recorded only when a play-to-pause change is about to happen, not
            // when resuming.
            if (player != null && player.mediaControler.isPlaying() && !player.mediaControler.isPause()) {

                player.userPressPauseTime = BaseApplication.getCurrentTimeMills();
            }

            player.pressPause(v);

        } else if (id == R.id.next) {

            if (player != null) {
                player.playNext();
            }

        } else if (v.getId() == R.id.layout_chang_portrait) {

            if (player != null) {

                player.changeLayoutOrientation();
            }

        } else if (v.getId() == R.id.chang_source_btn) {

            if (player != null) {

                player.showChangeSourceView();
            }
        } else if (v.getId() == R.id.player_shared_btn) {
            // Sharing needs channel data, so event 3018 is posted only after setChannelInfo has
            // supplied it.
            if (channelInfo != null) {
                BaseApplication.eventBus.post(new EventAction(3018));
            }
        } else if (v.getId() == R.id.btn_look_to_back) {

            // Event 3023 is posted unconditionally; handling happens wherever the bus delivers it.
            BaseApplication.eventBus.post(new EventAction(3023));
        }

    }

    public boolean isVisible() {
        return baseView.getVisibility() == View.VISIBLE;
    }

    public void showProgressCtrlPanel() {

        // The look-back button appears only in the FFK version, in landscape, and when the
        // player's own playType is not VOB; every other case hides it.
        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType()) && isLand) {

            if (player.playType == PlayType.VOB) {

                mBtnLookToBack.setEnabled(false);
                mBtnLookToBack.setVisibility(View.GONE);

            } else {
                mBtnLookToBack.setEnabled(true);
                mBtnLookToBack.setVisibility(View.VISIBLE);
            }

        } else {

            mBtnLookToBack.setVisibility(View.GONE);
        }

        if (!isVisible()) {
            baseView.setVisibility(View.VISIBLE);
        }

    }

    public void hidenProgressCtrlPanel() {
        if (isVisible()) {
            baseView.setVisibility(View.GONE);
        }
    }

    public void changViewPortrait() {

        // Portrait shows the enlarge icon and hides next, source, share and look-back.
        isLand = false;

        nextButton.setVisibility(View.GONE);
        mLayoutChangPortrait.setVisibility(View.VISIBLE);
        mLayoutChangPortrait.setImageResource(R.mipmap.play_btn_enlarge);
        pauseButtonPortrait.setVisibility(View.VISIBLE);

        mChangSourceBtn.setVisibility(View.GONE);

        mPlayerSharedBtn.setVisibility(View.GONE);

        mBtnLookToBack.setVisibility(View.GONE);

    }

    public void changViewLandscape() {

        isLand = true;

        nextButton.setVisibility(View.GONE);

        mLayoutChangPortrait.setVisibility(View.GONE);
        mLayoutChangPortrait.setImageResource(R.mipmap.play_btn_shrink);
        pauseButtonPortrait.setVisibility(View.VISIBLE);

        // In landscape the FFK version hides the source button and may show look-back; other
        // versions show the source button. Share is shown in both cases.
        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {

            mChangSourceBtn.setVisibility(View.GONE);

            if (player.playType == PlayType.VOB) {

                mBtnLookToBack.setEnabled(false);
                mBtnLookToBack.setVisibility(View.GONE);

            } else {
                mBtnLookToBack.setEnabled(true);
                mBtnLookToBack.setVisibility(View.VISIBLE);
            }

        } else {

            mChangSourceBtn.setVisibility(View.VISIBLE);

        }

        mPlayerSharedBtn.setVisibility(View.VISIBLE);

    }

    public void setPlayedTime(String playedtime) {

        playedTime.setText(playedtime);
    }

    public String getPlayedTime() {
        return playedTime.getText().toString();
    }

    public void setDurationTextView(String durationtime) {
        // The text is replaced only when the new string does not already contain the current one,
        // e.g. current "45:10" and new "00:45:10" leaves the label unchanged.
        if (durationtime != null && !durationtime.contains(durationTextView.getText().toString())) {
            durationTextView.setText(durationtime);

        }
    }

    public String getDurationTextView() {
        return durationTextView.getText().toString();
    }

    public void setProgress(final int progress) {
        // Posted to the bar's message queue so callers off the main thread can use it;
        // getSeekbarProgress called right after may still return the old value.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
            }
        });
    }

    public int getSeekbarProgress() {
        return progressBar.getProgress();
    }

    public SeekBar getProgressBar() {
        return progressBar;
    }

    public void setPauseButtonPortraitBg(int id) {
        pauseButtonPortrait.setImageResource(id);
    }

    public void resetSeekBarChangeListener() {
        // Puts this panel's listener back, for when another listener has been set on the bar.
        progressBar.setOnSeekBarChangeListener(progressSeebarChangeListener);

    }

    public void setLayoutChangPortraitBtnVisibility(int visibility) {
        mLayoutChangPortrait.setVisibility(visibility);
    }

    public void setProgressBarVisibility(int visibility) {
        // The bar and both time labels are hidden or shown together.
        progressBar.setVisibility(visibility);
        durationTextView.setVisibility(visibility);
        playedTime.setVisibility(visibility);
    }
}
