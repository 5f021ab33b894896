/*
 * Shows a video either on a remote DLNA renderer or in a local LocalPlayer on a SurfaceView, with
 * one seek bar, play/pause button and pair of time labels serving both modes. The surface's
 * visibility is the mode flag: hidden means DLNA, visible means local. onCreateView builds the
 * views and the player and then calls startDlna, which stops local playback and starts a thread
 * that posts a poll message each second. The handler answers each poll by reading status, position
 * and duration from DLNAStatusManager and painting them. stopDlna switches to local mode: it swaps
 * the seek bar listener, stops polling and prepares playUrl locally. While attached, EventBus
 * status events redraw the connection banner.
 */
package com.velrevel.ffk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ksyun.media.player.IMediaPlayer;
import com.elvatro.STBManager;
import com.elvatro.dlna.DLNAStatusManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.util.MediaHandleUtil;
import com.velrevel.ffk.R;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalDlnaControlFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_URL = "PLAY_URL";
    private static final String ARG_NAME = "VIDEO_NAME";
    private static final int MSG_GET_LIVE_STATE = 0x3fb;
    /**
     * Values stored as the play/pause button's tag: "playing" means playback runs and the button
     * shows the pause icon, "pause" the reverse; a third value, "completed", is set when local
     * playback ends.
     */
    private static String VIDE0_TYPE_PLAY = "playing";
    private static String VIDE0_TYPE_PAUSE = "pause";
    private String playUrl;
    private String videoName;
    private ImageButton pauseButtonPortrait;
    private TextView playedTime;
    private TextView durationTextView;
    private TextView  retry_connect,device_connect_status,device_name;
    private SeekBar progressBar;
    private int updateProgressCount = 0;
    protected Thread updateProgressThread;
    private SurfaceView surfaceView;
    private LocalPlayer player = null;
    private Context context;
    /**
     * Loop flag of UpdateProgressThread: it is written on the main thread and read by the polling
     * thread, set true to end polling and reset to false before a new thread starts.
     */
    private boolean bExit = false;
    /**
     * True while the user drags the seek bar, so DLNA polling does not move the thumb under their
     * finger.
     */
    private boolean isTracking = false;
    /**
     * Number of coming poll ticks to skip; each tick takes one off, so 3 holds the views for about
     * three seconds at one tick per second.
     */
    private int stopUpdateProgressCount = 0;
    private final int MSG_UPDATE_DLNA_PROGRESS_VIEW = 0x1;
    private final int UI_UPDATE = 0x2;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * both message kinds touch views on that thread.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_DLNA_PROGRESS_VIEW:
                    updateDLNAProgress();
                    break;
                case UI_UPDATE:
                    // The connection banner is changed only in DLNA mode; in local mode status
                    // events leave it as it is.
                    if(surfaceView.getVisibility() != View.VISIBLE) {
                        // Each status sets the retry button, the status text and the device name
                        // together; statuses not listed here leave the banner unchanged.
                        if(DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_START_CONNECTING")) {
                            retry_connect.setVisibility(View.GONE);
                            device_name.setVisibility(View.VISIBLE);
                            device_connect_status.setText(R.string.on_connecting);
                            Device device = STBManager.getInstance().getCurrentDevice();
                            if(device != null)
                                device_name.setText(device.getName());
                        } else if(DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_START_SUCCESS")) {
                            retry_connect.setVisibility(View.GONE);
                            device_name.setVisibility(View.VISIBLE);
                            Device device = STBManager.getInstance().getCurrentDevice();
                            // On success the status text is changed only when a current device
                            // exists, so without a device the previous text stays.
                            if(device != null) {
                                device_connect_status.setText(R.string.titlebar_has_opend_ontv_str);
                                device_name.setText(device.getName());
                            }
                        } else if(DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_START_FAILURE")) {
                            // Failure and interrupt both offer retry and hide the device name,
                            // since there is no device to show.
                            retry_connect.setVisibility(View.VISIBLE);
                            device_connect_status.setText(R.string.connection_failed);
                            device_name.setVisibility(View.GONE);
                        } else if(DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_INTERRUPT")) {
                            retry_connect.setVisibility(View.VISIBLE);
                            device_connect_status.setText(R.string.connection_interrupt);
                            device_name.setVisibility(View.GONE);
                        } else if(DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_COMPLITE")) {
                            retry_connect.setVisibility(View.GONE);
                            device_connect_status.setText(R.string.dlna_play_complite);
                            device_name.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }

        }

        ;
    };
    private RelativeLayout mLocalPlayerDlnaView;
    /**
     * Url and name travel in the arguments Bundle, so onCreate can read them again when the system
     * recreates the fragment.
     */
    public static LocalDlnaControlFragment newInstance(String url,String videoName) {
        LocalDlnaControlFragment fragment = new LocalDlnaControlFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_NAME, videoName);
        fragment.setArguments(args);
        return fragment;
    }

    public LocalDlnaControlFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach also sets context, and it runs before onCreate, so this assignment replaces it
        // with the activity.
        context = getActivity();
        if (getArguments() != null) {
            playUrl = getArguments().getString(ARG_URL);
            videoName = getArguments().getString(ARG_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragview = inflater.inflate(R.layout.video_local_dlna_control_layout, container, false);
        initView(fragview);
        // The fragment always opens in DLNA mode; initView must run first because startDlna uses
        // the player and views it creates.
        startDlna();
        return fragview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing a local player here does nothing in DLNA mode, because startDlna released the
        // MediaPlayer and LocalPlayer.pause checks for null.
        if (player != null) {
            player.pause();
        }
        // The button is reset to the paused state, so after coming back the user has to press play
        // again.
        pauseButtonPortrait.setTag(VIDE0_TYPE_PAUSE);
        setPauseButtonPortraitBg(R.mipmap.play);
    }

    private void initView(View v) {
        device_connect_status = (TextView)v.findViewById(R.id.device_connect_status);
        device_name = (TextView)v.findViewById(R.id.device_name);
        retry_connect = (TextView) v.findViewById(R.id.retry_connect);
        retry_connect.setOnClickListener(this);
        progressBar = (SeekBar) v.findViewById(R.id.dlna_progress_bar);
        progressBar.setOnSeekBarChangeListener(progressSeebarChangeListener);
        pauseButtonPortrait = (ImageButton) v.findViewById(R.id.dlna_play_button_portrait);
        pauseButtonPortrait.setTag(VIDE0_TYPE_PAUSE);
        pauseButtonPortrait.setOnClickListener(this);
        playedTime = (TextView) v.findViewById(R.id.dlna_played_time);
        durationTextView = (TextView) v.findViewById(R.id.dlna_movie_duration_new);
        mLocalPlayerDlnaView = (RelativeLayout) v.findViewById(R.id.local_player_dlna_view);
        surfaceView = (SurfaceView) v.findViewById(R.id.local_player_surfaceview);

        // LocalPlayer registers itself for surface callbacks and starts its own one-second
        // progress timer as soon as it is built.
        player = new LocalPlayer(surfaceView,progressBar,new PlayListener());
    }

    private void setPlayedTime(String playedtime) {
        playedTime.setText(playedtime);
    }

    private void setDurationTextView(String durationtime) {
        if (durationtime == null)
            return;
        // The label is written only when the new text does not contain the current one; for
        // example, current "01:30:00" and new "01:30:00" leave it untouched.
        if (!durationtime.contains(durationTextView.getText().toString())) {
            durationTextView.setText(durationtime);
        }
    }

    private void setPauseButtonPortraitBg(int resId) {

        pauseButtonPortrait.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.retry_connect://重试
                // Retry sends the play request to the renderer again, with the URL that
                // MediaHandleUtil.generateHttp builds from playUrl.
                DLNAStatusManager.getInstance().dlna_video_play(context, videoName,
                        MediaHandleUtil.generateHttp(playUrl), 0,
                        DLNAStatusManager.getInstance().actionFinishedlistener);
                break;
            case R.id.dlna_play_button_portrait:
                // The tag is flipped first; the code below reads the new tag to decide whether to
                // play or pause.
                if (pauseButtonPortrait.getTag().equals(VIDE0_TYPE_PAUSE)) {
                    pauseButtonPortrait.setTag(VIDE0_TYPE_PLAY);
                    setPauseButtonPortraitBg(R.mipmap.pause);
                } else if (pauseButtonPortrait.getTag().equals(VIDE0_TYPE_PLAY)) {
                    pauseButtonPortrait.setTag(VIDE0_TYPE_PAUSE);
                    setPauseButtonPortraitBg(R.mipmap.play);
                } else if (pauseButtonPortrait.getTag().equals("completed")) {
                    pauseButtonPortrait.setTag(VIDE0_TYPE_PLAY);
                    setPauseButtonPortraitBg(R.mipmap.pause);
                    // After local completion the URL is prepared again from the start, and
                    // returning skips the play/pause call below. In DLNA mode the tag is now
                    // "playing" and the code falls through to the DLNA branch.
                    if (surfaceView.getVisibility() == View.VISIBLE) {
                        player.playUrl(playUrl);
                        return;
                    }
                }

                // In local mode the new tag chooses the call: "playing" starts the player and
                // "pause" pauses it.
                if (surfaceView.getVisibility() == View.VISIBLE) {
                    if (pauseButtonPortrait.getTag().equals(VIDE0_TYPE_PLAY)) {
                        player.play();
                    } else if (pauseButtonPortrait.getTag().equals(VIDE0_TYPE_PAUSE)) {
                        player.pause();
                    }
                } else {
                    // As after a seek, three polling ticks are skipped so the icon and bar are not
                    // reset from a status read before the pause or play reached the device.
                    stopUpdateProgressCount = 3;
                    playerPouseBtnPress();
                }
                break;
        }
    }

    /**
     * Chooses by the renderer's reported status, not by the button tag: success status pauses, and
     * any other status, including paused or failed, asks the renderer to play.
     */
    public void playerPouseBtnPress() {
        if ("DLNA_STATUS_START_SUCCESS".equals(DLNAStatusManager
                .getInstance().getCurrentStatus())) {
            //当前状态为播放状态，则需要暂停dlna
            DLNAStatusManager.getInstance().pauseDLNA();
        } else {
            DLNAStatusManager.getInstance().playDLNA();
        }
    }

    /**
     * 更新进度
     */
    protected void updateDLNAProgress() {
        // Runs on the handler's thread once per poll tick. Positions from DLNAStatusManager are in
        // milliseconds and are divided by 1000 for convertTime; for example, a duration of 5400000
        // gives 5400 seconds. Statuses other than success and pause leave the views unchanged.
        if (!isTracking) {
            if (stopUpdateProgressCount > 0) {
                stopUpdateProgressCount--;
            } else if ("DLNA_STATUS_START_SUCCESS"
                    .equals(DLNAStatusManager.getInstance().getCurrentStatus())) {

                progressBar.setProgress(DLNAStatusManager.getInstance()
                        .getDlnaPastSec());
                // Max and the duration label are written only when the renderer's duration differs
                // from the bar's max, so a steady duration is not rewritten every second.
                if (progressBar.getMax() != DLNAStatusManager.getInstance()
                        .getDlnaDuration()) {
                    progressBar.setMax(DLNAStatusManager.getInstance()
                            .getDlnaDuration());
                    setDurationTextView(SKTimeUtils.convertTime(DLNAStatusManager.getInstance()
                            .getDlnaDuration() / 1000));
                }
                setPlayedTime(SKTimeUtils.convertTime(DLNAStatusManager.getInstance()
                        .getDlnaPastSec() / 1000));

                // A running renderer shows the pause icon, which matches a "playing" tag; the tag
                // itself is not changed here.
                setPauseButtonPortraitBg(R.mipmap.pause);
            } else if ("DLNA_STATUS_PAUSE"
                    .equals(DLNAStatusManager.getInstance().getCurrentStatus())) {

                setPauseButtonPortraitBg(R.drawable.btn_play);
            }
        }
    }

    public void updatePlayedTimeView() {
        // Progress is in milliseconds; for example, 90500 becomes 90 seconds before formatting.
        int now = progressBar.getProgress();
        String timePlayedPlayback = SKTimeUtils.convertTime(now / 1000);
        setPlayedTime(timePlayedPlayback);
    }

    /**
     * Seek bar listener for DLNA mode; startDlna installs it and stopDlna replaces it.
     */
    SeekBar.OnSeekBarChangeListener progressSeebarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        int curProgress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            updatePlayedTimeView();
            // Keeps the last reported position in milliseconds, so onStopTrackingTouch can seek to
            // where the drag ended.
            curProgress = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isTracking = false;
            // No seek request is sent while the renderer is stopped, but the skip count below is
            // set either way.
            if (!(DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_STOP"))) {
                // Milliseconds become an hour:minute:second string; for example, 3725000 gives
                // 3725 seconds, hour 1, minute 62 minus 60 is 2, second 5, sent as "01:02:05".
                curProgress = curProgress / 1000;
                int hour = curProgress / 3600;
                int minute = curProgress / 60 - hour * 60;
                int second = curProgress % 60;
                DLNAStatusManager.getInstance().seekProgressDLNA(String.format("%02d:%02d:%02d", hour, minute, second));
            }
            // Three ticks are skipped so a poll taken before the renderer applies the seek does
            // not move the thumb back.
            stopUpdateProgressCount = 3;
        }
    };

    /**
     * Synchronized, and a thread is created only when none is alive, so repeated calls never run
     * two pollers.
     */
    private synchronized void startUpdateDlnaProgressThread() {
        if (updateProgressThread == null || !updateProgressThread.isAlive()) {
            bExit = false;
            updateProgressThread = new UpdateProgressThread();
            updateProgressThread.start();
        }
    }

    private void stopUpdateDlnaProgressThread() {
        // interrupt wakes the thread from sleep; the exception is only printed, and the loop then
        // sees bExit and ends.
        bExit = true;
        if (updateProgressThread != null && updateProgressThread.isAlive()) {
            updateProgressThread.interrupt();
        }
    }

    /**
     * stop releases the local MediaPlayer and cancels its timer; a later play or playUrl builds
     * both again.
     */
    public void startDlna() {
        if (player != null) {
            player.stop();
        }
        surfaceView.setVisibility(View.GONE);
        // The DLNA listener is set again because stopDlna may have replaced it with
        // SeekBarChangeEvent.
        progressBar.setOnSeekBarChangeListener(progressSeebarChangeListener);
        mLocalPlayerDlnaView.setVisibility(View.VISIBLE);
        startUpdateDlnaProgressThread();
    }

    public void stopDlna() {
        surfaceView.setVisibility(View.VISIBLE);
        mLocalPlayerDlnaView.setVisibility(View.GONE);
        progressBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        stopUpdateDlnaProgressThread();
        // playUrl prepares the source synchronously, and LocalPlayer.onPrepared starts playback
        // once the video reports a size.
        player.playUrl(playUrl);
    }
    class PlayListener implements IPlayerListener {

        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayPause() {

        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onPlayCompletion() {
            // Called from MediaPlayer's completion callback: shows the play icon and sets the
            // "completed" tag that onClick checks on the next press.
            setPauseButtonPortraitBg(R.drawable.btn_play);
            pauseButtonPortrait.setTag("completed");
        }

        @Override
        public void onPlayInit() {

        }

        @Override
        public void onRecordBookMark(int current) {

        }

        @Override
        public void onPlayResume() {

        }

        @Override
        public void onError(int what, int extra) {

        }

        @Override
        public void onSeek() {

        }

        @Override
        public void onProgress(int progress) {
            durationTextView.setText(SKTimeUtils.convertTime(progressBar.getMax() / 1000));
            playedTime.setText(SKTimeUtils.convertTime(progress));
        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onVolume() {

        }

        @Override
        public void BufferingUpdate(MediaPlayer mp, int percent) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height) {

        }
    }
    /**
     * 定时查询dlna播放信息并更新UI
     */
    class UpdateProgressThread extends Thread {
        /**
         * Only posts a message each second; the UI work happens in updateDLNAProgress on the
         * handler's thread.
         */
        public void run() {
            while (!bExit) {
                handler.sendEmptyMessage(MSG_UPDATE_DLNA_PROGRESS_VIEW);
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * X position of the previous touch event, so each scroll step moves the bar only by the
     * distance since the last event.
     */
    private int lastLocationX = 0;

    /**
     * Seek bar listener for local mode, installed by stopDlna; the player seeks only when the drag
     * is released.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            this.progress = progress;
            playedTime.setText(SKTimeUtils.convertTime(this.progress / 1000));
            // Fills the duration label from the bar's max, which LocalPlayer sets to the media
            // duration in milliseconds, when the label is empty or zero.
            if (durationTextView.getText().equals("00:00:00") || SKTextUtil.isNull(durationTextView.getText())) {
                durationTextView.setText(SKTimeUtils.convertTime(progressBar.getMax() / 1000));
            }
        }


        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // progress is in milliseconds, the same unit LocalPlayer uses for the bar's max, so it
            // goes to seekTo unchanged.
            player.mediaPlayer.seekTo(progress);
        }
    }


    /**
     * Turns horizontal drags into seek bar steps in proportion to the bar's width; drags that are
     * mostly vertical move nothing.
     */
    class GestureDetectorEvent extends GestureDetector.SimpleOnGestureListener {
        private int acc;
        private int playWidth;


        @Override
        public boolean onDown(MotionEvent e) {


            lastLocationX = (int) e.getX();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                if (e2.getX() < lastLocationX) {
                    //当前滑动的位置小于上次滑动的位置
                    if (playWidth == 0 && progressBar != null) {
                        //progressBar的宽度
                        playWidth = progressBar.getMeasuredWidth();
                        //progressBar的宽度可能为0
                        if (playWidth == 0) {
                            return true;
                        }
                    }
                    // The drag is scaled by max divided by width, using integer division; for
                    // example, max 600000 and width 600 give 1000 per pixel, so 30 pixels left
                    // move the bar back by 30000.
                    acc = (int) ((lastLocationX - e2.getX()) * (progressBar.getMax() / playWidth));
                    progressBar.incrementProgressBy(-acc);
                } else {
                    if (playWidth == 0 && progressBar != null) {
                        //progressBar的宽度
                        playWidth = progressBar.getMeasuredWidth();
                        //progressBar的宽度可能为0
                        if (playWidth == 0) {
                            return true;
                        }
                    }
                    acc = (int) ((e2.getX() - lastLocationX) * (progressBar.getMax() / playWidth));
                    progressBar.incrementProgressBy(acc);
                }
                //设置当前播放进度
                updatePlayedTimeView();
            }
            // Updated after every scroll event, so the next step measures only the new movement.
            lastLocationX = (int) e2.getX();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction action) {
        if(action != null && action.getAction() == EventAction.PLAYER_ACTION_DLNA_STATUS_UPDATE) {
            handler.sendEmptyMessage(UI_UPDATE);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        bExit = false;
        // The check keeps the fragment from being registered twice when it is attached again.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The refresh is queued rather than run directly, so it runs on a later turn of the
        // message loop.
        handler.sendEmptyMessage(UI_UPDATE);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the polling loop, releases the local player and stops status events for the
        // detached fragment.
        bExit = true;
        if (player != null) {
            player.stop();
        }
        EventBus.getDefault().unregister(this);
    }
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
            super.handleMessage(msg);
        }
    };

}
