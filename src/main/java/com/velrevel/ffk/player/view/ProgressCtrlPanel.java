/*
 * Drives the video player's bottom control bar: the seek bar, the played and total time labels,
 * and buttons for pause, next, orientation change, source change, share and look-back. The
 * constructor only inflates the layout. setMediaControl must be called next: it stores the
 * AbsBaseVideoPlayer and looks up and wires every child view, and the other methods assume both
 * were done. Clicks either call the player directly or post EventAction events on the default
 * EventBus, while seek-bar drags are clamped and then handed to player.stopTrackingTouch. The
 * isLand flag, set by the orientation methods, decides whether showProgressCtrlPanel offers the
 * look-back button.
 */
package com.velrevel.ffk.player.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvatro.dlna.DLNAStatusManager;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.player.AbsBaseVideoPlayer;
import com.velrevel.ffk.player.IMediaControl;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.log.SKLog;

import org.greenrobot.eventbus.EventBus;

public class ProgressCtrlPanel implements View.OnClickListener {
    private static final String TAG = "ProgressCtrlPanel";
    private static final int TIMING_FOR_HIDEN = 1;

    private Activity mContext;
    private View baseView;

    private TextView playedTime, durationTextView;
    private SeekBar progressBar;
    private ImageButton pauseButtonPortrait, nextButton,
            mLayoutChangPortrait,mChangSourceBtn,mPlayerSharedBtn;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch of a drag.
     */
    private boolean isTracking = false;
    private Button mBtnLookToBack;
    private AbsBaseVideoPlayer player;
    /**
     * Written only by changViewPortrait and changViewLandscape; read by showProgressCtrlPanel.
     */
    private boolean isLand = false;
    private PlayTypeEnum playType;
    private ChannelInfo channelInfo;

    public ProgressCtrlPanel(Activity context) {
        mContext = context;
        // A null Activity skips inflation; initProgressBar inflates later if baseView is still
        // null.
        if (mContext != null) {
            initView();
        }
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setPlayType(PlayTypeEnum playType) {
        this.playType = playType;
    }

    protected View initView() {
        baseView = View.inflate(mContext, R.layout.player_bottom_controler_layout, null);
        return baseView;
    }

    public View getRootView() {
        return baseView;
    }

    private void initProgressBar() {
        // Any exception during the lookups is logged through SKLog and not rethrown, so the fields
        // after the failing lookup stay null.
        try {
            if (baseView == null) {
                initView();
            }

            progressBar = (SeekBar) baseView.findViewById(R.id.progress_bar);
            progressBar.setOnSeekBarChangeListener(progressSeebarChangeListener);
            pauseButtonPortrait = (ImageButton) baseView.findViewById(R.id.play_button_portrait);
            pauseButtonPortrait.setTag("play");
            pauseButtonPortrait.setOnClickListener(this);

            nextButton = (ImageButton) baseView.findViewById(R.id.next);
            nextButton.setOnClickListener(this);
            mLayoutChangPortrait = (ImageButton) baseView.findViewById(R.id.layout_chang_portrait);
            mLayoutChangPortrait.setOnClickListener(this);
            mChangSourceBtn = (ImageButton)baseView.findViewById(R.id.chang_source_btn);
            mChangSourceBtn.setOnClickListener(this);
            mPlayerSharedBtn = (ImageButton)baseView.findViewById(R.id.player_shared_btn);
            mPlayerSharedBtn.setOnClickListener(this);
            playedTime = (TextView) baseView.findViewById(R.id.played_time);
            durationTextView = (TextView) baseView.findViewById(R.id.movie_duration_new);

            mBtnLookToBack = (Button) baseView.findViewById(R.id.btn_look_to_back);
            mBtnLookToBack.setOnClickListener(this);
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    /**
     * Must run before any setter, getter or orientation method that touches child views, since
     * initProgressBar fills those fields.
     */
    public void setMediaControl(AbsBaseVideoPlayer player, IMediaControl mediaControler) {
        this.player = player;
        initProgressBar();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_button_portrait) {
            // The pause time is recorded only while the player reports playing and not paused, and
            // before pressPause is called with the button.
            if (player != null && player.mediaControler.isPlaying() && !player.mediaControler.isPause()) {
                player.userPressPauseTime = ApplicationUtil.getCurrentTimeMills();
            }
            player.pressPause(v);

        } else if (v.getId() == R.id.next) {
            if (player != null) {
                player.playNext();
            }

        } else if (v.getId() == R.id.layout_chang_portrait) {
            if (player != null) {
                player.changeLayoutOrientation();
            }

        } else if(v.getId() == R.id.chang_source_btn){
            if (player != null) {
                // The play URL is refreshed before the change-source view is shown.
                player.refreshPlayUrl();
                player.showChangeSourceView();
            }

        } else if (v.getId() == R.id.player_shared_btn) {
            // The share event is posted only after setChannelInfo has supplied a non-null channel.
            if (channelInfo != null) {
                EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_SHARED_BTN_CLICKRD));
            }

        } else if (v.getId() == R.id.btn_look_to_back) {
            EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_LOOKTOBACK_BTN_CLICKRD));
        }
    }

    public boolean isVisible() {
        return baseView.getVisibility() == View.VISIBLE;
    }

    /**
     * Example: an FFK build in landscape with player.playType VOB shows the look-back button
     * disabled, and any other play type enables it; a non-FFK build or portrait hides and disables
     * it. The FFK landscape path reads player, so setMediaControl must have supplied one.
     */
    public void showProgressCtrlPanel() {
        if(VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType()) && isLand){
            mBtnLookToBack.setVisibility(View.VISIBLE);
            //VOB 类型时禁用回看按钮
            if (player.playType == PlayTypeEnum.VOB) {
                mBtnLookToBack.setEnabled(false);
                mBtnLookToBack.setClickable(false);
            } else {
                mBtnLookToBack.setEnabled(true);
                mBtnLookToBack.setClickable(true);
            }
        }else{
            mBtnLookToBack.setVisibility(View.GONE);
            mBtnLookToBack.setEnabled(false);
            mBtnLookToBack.setClickable(false);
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

    /**
     * Portrait hides the next, change-source, share and look-back buttons and shows the
     * orientation button with the enlarge icon.
     */
    public void changViewPortrait() {
        isLand = false;
        nextButton.setVisibility(View.GONE);
        mLayoutChangPortrait.setVisibility(View.VISIBLE);
        mLayoutChangPortrait.setImageResource(R.mipmap.play_btn_enlarge);
        pauseButtonPortrait.setVisibility(View.VISIBLE);
        mChangSourceBtn.setVisibility(View.GONE);
        mPlayerSharedBtn.setVisibility(View.GONE);
        mBtnLookToBack.setVisibility(View.GONE);
        mBtnLookToBack.setEnabled(false);
        mBtnLookToBack.setClickable(false);
    }

    /**
     * Landscape hides the orientation button but still sets its shrink icon. FFK builds hide
     * change-source and show look-back, enabled unless the type is VOB; other builds do the
     * reverse. Share is visible in both cases. The FFK branch needs a non-null player.
     */
    public void changViewLandscape() {
        isLand = true;
        nextButton.setVisibility(View.GONE);
        mLayoutChangPortrait.setVisibility(View.GONE);
        mLayoutChangPortrait.setImageResource(R.mipmap.play_btn_shrink);
        pauseButtonPortrait.setVisibility(View.VISIBLE);
        if(VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())){
            mChangSourceBtn.setVisibility(View.GONE);
            if (player.playType == PlayTypeEnum.VOB) {
                mBtnLookToBack.setEnabled(false);
                mBtnLookToBack.setClickable(false);
            } else {
                mBtnLookToBack.setEnabled(true);
                mBtnLookToBack.setClickable(true);
            }
            mBtnLookToBack.setVisibility(View.VISIBLE);
        }else{
            mChangSourceBtn.setVisibility(View.VISIBLE);
            mBtnLookToBack.setVisibility(View.GONE);
            mBtnLookToBack.setEnabled(false);
            mBtnLookToBack.setClickable(false);
        }
        mPlayerSharedBtn.setVisibility(View.VISIBLE);
    }

    public void setPlayedTime(String playedtime) {
        playedTime.setText(playedtime);
    }

    public String getPlayedTime() {
        return playedTime.getText().toString();
    }

    /**
     * Null is ignored, and the text is replaced only when the new string does not contain the
     * current one; for example, a current "01:30:00" with a new "01:30:00" leaves the label
     * untouched.
     */
    public void setDurationTextView(String durationtime) {
        if (durationtime != null) {
            if (!durationtime.contains(durationTextView.getText().toString())) {
                durationTextView.setText(durationtime);
            }

        }
    }

    public String getDurationTextView() {
        return durationTextView.getText().toString();
    }

    public void setProgress(final int progress) {
        // Posted to the seek bar's message queue, so callers on any thread can use it; the bar
        // moves once the runnable runs on the UI thread.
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

    boolean isSeekBarChange = false;

    SeekBar.OnSeekBarChangeListener progressSeebarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Latest progress seen by onProgressChanged, after clamping; onStopTrackingTouch forwards
        // it to the player.
        int curProgress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            //时移和 VOB 时不能拖过已缓冲的进度
            if (player != null) {
                if (player.getPlayType() == PlayTypeEnum.DELAY || player
                        .getPlayType() == PlayTypeEnum.VOB) {
                    // Example: in DELAY or VOB with secondary progress 600, dragging to 750 resets
                    // the bar to 600; the callback this triggers sees 600 and does not clamp
                    // again.
                    int secondaryProgress = seekBar.getSecondaryProgress();
                    if (seekBar.getProgress() > secondaryProgress) {
                        seekBar.setProgress(secondaryProgress);
                    }
                }
                player.updatePlayedTimeView();
            }
            // Read after clamping, so curProgress holds the allowed position, not the raw drag
            // value.
            curProgress = seekBar.getProgress();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTracking = true;
            isSeekBarChange = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Re-running show refreshes the look-back button state; a hidden panel stays hidden
            // because this only runs when it is visible.
            if (isVisible()) {
                showProgressCtrlPanel();
            }
            isTracking = false;
            // While DLNA is not stopped a copy of the progress is divided by 1000. For example,
            // 5025000 becomes 5025, which is 1 h 23 min 45 s. stopTrackingTouch always receives
            // the raw value.
            if (!DLNAStatusManager.getInstance().getCurrentStatus()
                    .equals("DLNA_STATUS_STOP")) {
                int seconds = curProgress / 1000;
                int durationHours = seconds / 3600;
                int durationMinnutes = (seconds / 60 - durationHours * 60);
                int durationSeconds = seconds % 60;
            }
            //快进或快退
            if (player != null) {
                // Uses curProgress, the last value from onProgressChanged, so the seek target is
                // the clamped position.
                player.updatePlayedTimeView();
                player.stopTrackingTouch(curProgress);
            }
        }
    };

    public void setPauseButtonPortraitBg(int id) {
        pauseButtonPortrait.setImageResource(id);
    }

    /**
     * Re-installs the shared listener, e.g. after other code replaced it through getProgressBar().
     */
    public void resetSeekBarChangeListener() {
        progressBar.setOnSeekBarChangeListener(progressSeebarChangeListener);
    }

    public void setLayoutChangPortraitBtnVisibility(int visibility) {
        mLayoutChangPortrait.setVisibility(visibility);
    }

    /**
     * The bar and both time labels always share one visibility.
     */
    public void setProgressBarVisibility(int visibility){
        progressBar.setVisibility(visibility);
        durationTextView.setVisibility(visibility);
        playedTime.setVisibility(visibility);
    }
}
