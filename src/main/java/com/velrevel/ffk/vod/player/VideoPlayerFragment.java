/*
 * Hosts video playback in a fragment: it inflates the player layout, gets an IMediaControl bound
 * to the SurfaceView's holder, and reacts to its IPlayerListener callbacks by switching between
 * loading, playing, paused and error overlays. The fragment never fetches URLs itself: it calls
 * loadUrlListener.reLoad with a source index, and the host answers by calling playVideo. When
 * playback starts, a worker polls for the duration, then UpdateProgressThread posts a tick every
 * second to mHandler, which moves the seek bar on the main thread and detects completion. Touch
 * gestures on the surface seek horizontally, or change brightness or volume vertically in the left
 * or right third of the screen; all seeks pass through a one-second debounce. The flags isExit and
 * isPlaying are shared with the worker threads and stop or idle their loops.
 */
package com.velrevel.ffk.vod.player;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.media.player.IMediaPlayer;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.player.IMediaControl;
import com.velrevel.ffk.player.IPlayerListener;
import com.velrevel.ffk.player.MediaControllerFactory;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.UIUtils;
import com.velrevel.util.log.SKLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as player listener, surface callback, touch listener of the surface and click listener of
 * every overlay view, so all these events converge on the fields below.
 */
public class VideoPlayerFragment extends Fragment implements IPlayerListener, SurfaceHolder.Callback, View.OnTouchListener, View.OnClickListener {

    private Activity mContext;
    public SurfaceView mSurfaceView;
    private RelativeLayout mlayoutPause;
    private VideoLockView mVideoLockView;
    private VideoBottomView mVideoBottomView;
    private VideoTitleView mVideoTitleView;
    private VideoFlowView mVideoFlowView;
    private VideoNetStatusView mVideoNetStatusView;
    private VideoBrightView mVideoBrightView;
    private VideoVolumeView mVideoVolumeView;
    private RelativeLayout mLayoutError;
    private ListView mSourceListView;
    private TextView mTvReload;
    private TextView mTvChangeSource;
    /**
     * Cleared by showNetStatus when the network state is null or 0, and playVideo returns early
     * while it is false; the continue button and state 1 set it back.
     */
    private boolean isContinuePlay = true;
    private boolean isSurfaceCreated = false;
    /**
     * True whenever nothing is playing: during loading, after completion, after an error and after
     * destroy. It ends both worker loops, makes pressPause reload instead of pause or resume, and
     * only playVideo sets it back to false.
     */
    private boolean isExit = false;
    /**
     * Copied from the lock view on each lock click; while true, onTouch skips its checks, onDown
     * and onScroll change nothing, and showVideoInfoView keeps the title and bottom bars hidden.
     */
    private boolean isLocked = false;
    private Thread updateProgressThread;
    private PowerManager.WakeLock mWakeLock;
    public IMediaControl mediaControler;
    public SurfaceHolder holder;
    private SourceAdapter mSourceAdapter;
    private ImageButton mStartPlay;
    private int selectSource;
    /**
     * Read from the arguments in onCreate and replaced by each successful playVideo; the duration
     * found after start is written into it.
     */
    private PlayVideoInfo playVideoInfo;
    private ILoadUrlListener loadUrlListener;
    protected boolean isTracking = false;
    /**
     * Turned on by onPlayStart and off by showLoadView, so scroll gestures do nothing until
     * playback has really begun.
     */
    protected boolean isSeekBarEnable = false;
    /**
     * True from the first horizontal drag event or a seek-bar seek until the debounced seek runs;
     * meanwhile progress ticks leave the bar alone and vertical volume or brightness scrolls are
     * ignored.
     */
    protected boolean isSeekBarChange = false;
    /**
     * Last known position in seek-bar units, saved on pause and stop; playVideo hands it to
     * playContinue as the start offset and stopTrackingTouch sets it to the seek target.
     */
    protected int timeCode = 0;
    private TextView mSeekCenterTime;
    private ImageButton mPlayStatusTip;

    /**
     * The info is stored under the key that onCreate reads back, so PlayVideoInfo must be
     * Serializable for putSerializable to accept it.
     */
    public static VideoPlayerFragment newInstance(PlayVideoInfo playInfo) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("playInfo", playInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int winWidth = UIUtils.getScreenWidth();
        playVideoInfo = (PlayVideoInfo) getArguments().get("playInfo");
        // Splits the screen width into thirds for gestures: with a width of 1080, brightnessMaxX
        // is 360 and volumeMinX is 720, so vertical scrolls starting left of 360 change
        // brightness, right of 720 change volume, and in between do nothing.
        brightnessMaxX = winWidth / 3;
        volumeMinX = (winWidth / 3) * 2;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_video_player, container, false);
        mSurfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        holder = mSurfaceView.getHolder();
        holder.setKeepScreenOn(true);
        // The callback is registered before the controller is created from this holder, so surface
        // events from the first layout pass reach this fragment.
        holder.addCallback(this);
        mediaControler = MediaControllerFactory.getMediaController(mContext, holder);
        mediaControler.setPlayerListener(this);
        mVideoLockView = (VideoLockView) view.findViewById(R.id.view_video_lock);
        mVideoBottomView = (VideoBottomView) view.findViewById(R.id.view_bottom);
        mVideoTitleView = (VideoTitleView) view.findViewById(R.id.view_title);
        mVideoFlowView = (VideoFlowView) view.findViewById(R.id.view_flow_net);
        mVideoVolumeView = (VideoVolumeView) view.findViewById(R.id.view_video_volume);
        mVideoVolumeView.setMediaControl(mediaControler);
        mVideoBrightView = (VideoBrightView) view.findViewById(R.id.view_video_bright);
        mVideoBrightView.setActivity(mContext);
        mLayoutError = (RelativeLayout) view.findViewById(R.id.layout_error);
        mTvReload = (TextView) view.findViewById(R.id.tv_reload);
        mTvChangeSource = (TextView) view.findViewById(R.id.tv_change);

        mlayoutPause = (RelativeLayout) view.findViewById(R.id.layout_pause);
        mVideoNetStatusView = (VideoNetStatusView) view.findViewById(R.id.view_net_status);
        mSeekCenterTime = (TextView) view.findViewById(R.id.seek_center_time);
        mPlayStatusTip = (ImageButton) view.findViewById(R.id.play_status);
        mStartPlay = (ImageButton) view.findViewById(R.id.start_play);
        mSourceListView = (ListView) view.findViewById(R.id.list_source);
        mSourceAdapter = new SourceAdapter(mContext);
        mSourceListView.setAdapter(mSourceAdapter);
        // The source list gets one entry per source reported by the play info.
        mSourceAdapter.setData(playVideoInfo.getSourceNum());
        setListener();
        // Starts in the loading state with isExit true; nothing plays until the host calls
        // playVideo.
        showLoadView();
        return view;
    }

    private void setListener() {
        mGestureDetector = new GestureDetector(mContext,new LearnGestureListener());
        mSurfaceView.setOnTouchListener(this);
        mVideoBottomView.setPlayInfo(playVideoInfo);
        mVideoTitleView.setPlayInfo(playVideoInfo);
        mStartPlay.setOnClickListener(this);
        mTvReload.setOnClickListener(this);
        mTvChangeSource.setOnClickListener(this);
        mVideoTitleView.setClickListener(this);
        mVideoBottomView.setClickListener(this);
        mVideoLockView.setClickListener(this);
        mVideoNetStatusView.setClickListener(this);

        // Seeks from the bottom bar go through the same one-second debounce as drag gestures;
        // setting isSeekBarChange first stops progress ticks from pulling the bar back while the
        // seek is pending.
        mVideoBottomView.setSeekListener(new VideoBottomView.SeekListener() {
            @Override
            public void onSeekTo(int progress) {
                isSeekBarChange = true;
                seekMediaPlayProgress(progress);
            }
        });
        // Switching source stops and releases the current player, resets the bar to zero and shows
        // the loading view before asking the host to load the chosen index; the title shows
        // position + 1, so index 0 is labelled as the first line.
        mSourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSourceAdapter.setSelectIndex(position);
                mSourceListView.setVisibility(View.GONE);
                if (mediaControler != null) {
                    mediaControler.pause();
                    mediaControler.release();
                }
                mVideoBottomView.showPlayStatus(true);
                mVideoBottomView.setProgress(0);
                showLoadView();
                mVideoTitleView.setSourceString("线路" + (position + 1));
                loadUrlListener.reLoad(position);
                selectSource = position;
            }
        });
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the fragment, the
     * main thread; the worker threads only post messages here, and every view change happens in
     * this handler.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_ICON_VIEW:
                    showVideoInfoView(false);
                    break;
                case MSG_INIT_PROGRESS:
                    // The duration comes in arg1 from the getVideoDuration worker; the progress
                    // thread is started only once a duration has arrived.
                    int duration = msg.arg1;
                    playVideoInfo.setDuration(duration);
                    mVideoBottomView.initVideoDuration(duration);
                    startUpdateProgressThread();
                    break;
                case MSG_UPDATE_PROGRESS:
                    // Ticks that arrive while playback is not running are skipped. Otherwise the
                    // bar is updated and the drag flag cleared.
                    if (!isPlaying) {
                        break;
                    }
                    updateProgress();
                    isTracking = false;
                    break;
                case MSG_PLAY_COMPLETE:
                    ToastUtils.showShortToast("播放结束");
                    if (mHandler.hasMessages(MSG_UPDATE_PROGRESS)) {      //判断消息队列中是否有此消息，有就删除
                        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
                    }
                    // onPlayCompletion sets isExit, which ends the update thread's loop, so no
                    // further ticks or completion messages are posted.
                    onPlayCompletion();
                    break;
                case MSG_SEEK_PROGRESS:
                    // Runs one second after the last seekMediaPlayProgress call; seekProgress
                    // holds the most recent target, so intermediate drag positions are never
                    // sought.
                    stopTrackingTouch(seekProgress);
                    break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SKLog.d("[ onConfigurationChanged ]");
        super.onConfigurationChanged(newConfig);
        // Locks to the landscape side closest to the current rotation: 0 and 90 map to landscape,
        // 180 and 270 to reverse landscape. The request is posted so it runs after the
        // configuration change has been handled, and it replaces the sensor orientation set in
        // setListener.
        int rotation = mContext.getWindowManager().getDefaultDisplay().getOrientation();
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_90:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                });
                break;
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        if (mVideoBrightView != null) {
            mVideoBrightView.screenBrightnessCheck();
            mVideoBrightView.resetPlayerBrightness();
        }
        // The registration check keeps repeated resumes from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A lock is created only when none is held; onPause releases it and clears the field, so
        // each resume acquires a fresh one.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "VideoPlayerFragment");
            mWakeLock.acquire();
        }
        // Checking the network on every resume means a lost connection pauses playback immediately
        // instead of waiting for a change event.
        Integer networkState = NetworkUtil.getNetworkType(mContext);
        showNetStatus(networkState);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mVideoBrightView != null) {
            mVideoBrightView.recoverSystemBrightness();
        }
        if (mWakeLock != null) {
            try {
                // Any exception from release is swallowed; the field is cleared either way so
                // onResume can create a new lock.
                mWakeLock.release();
            } catch (Throwable th) {
            }
            mWakeLock = null;
        }
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        isPlaying = false;
        if (mediaControler != null) {
            mediaControler.pause();
        }
        // Saves the bar position so a later playVideo resumes there, and pending ticks are dropped
        // since the player is paused.
        timeCode = mVideoBottomView.getSeekBarProgress();
        if (mHandler.hasMessages(MSG_UPDATE_PROGRESS)) {      //判断消息队列中是否有此消息，有就删除
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SKLog.d("VideoPlayer onDestroy");
        // Setting isExit ends the duration poll and the update thread loop before the player is
        // released.
        isExit = true;
        if (mediaControler != null) {
            mediaControler.release();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SKLog.d("surfaceCreated()");
        isSurfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        holder.setSizeFromLayout();
        SKLog.d("[surface Changed]");
        // Marks the surface as created here too when surfaceCreated was not seen, except while the
        // fragment is exiting.
        if (isSurfaceCreated == false && isExit == false) {
            holder.setSizeFromLayout();
            isSurfaceCreated = true;
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SKLog.d("[surface Destroyed]");
        isSurfaceCreated = false;
        // Only a player that reports playing and is not paused is paused and released, with its
        // queued ticks removed; a paused player is left untouched.
        if (mediaControler != null && mediaControler.isPlaying()) {
            if (mediaControler.isPause()) {
            } else {
                mediaControler.pause();
                mediaControler.release();
                if (mHandler.hasMessages(MSG_UPDATE_PROGRESS)) {      //判断消息队列中是否有此消息，有就删除
                    mHandler.removeMessages(MSG_UPDATE_PROGRESS);
                }
            }
        }
    }

    @Override
    public void onPlayInit() {

    }

    @Override
    public void onPlayStart() {
        SKLog.d("onPlayStart()");
        // Callbacks arriving while isExit is true, for example after destroy, are ignored.
        // Otherwise the loading flow stops, seeking is enabled, the duration poll starts and the
        // overlays hide after three seconds.
        if (isExit == false) {
            isPlaying = true;
            mVideoFlowView.stopFlow();
            isSeekBarEnable = true;
            mlayoutPause.setVisibility(View.GONE);
            mVideoBottomView.showPlayStatus(true);
            getVideoDuration();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showVideoInfoView(false);
                }
            }, 3000);
        }
    }

    @Override
    public void onPlayResume() {
        SKLog.d("onPlayResume()");
        isPlaying = true;
        mVideoBottomView.showPlayStatus(true);
        mlayoutPause.setVisibility(View.GONE);

    }

    @Override
    public void onPlayPause() {
        SKLog.d("onPlayPause()");
        isPlaying = false;
        // The position is kept so resuming after a reload starts from the same point.
        timeCode = mVideoBottomView.getSeekBarProgress();
        showPauseView();
    }

    @Override
    public void onPlayStop() {
        SKLog.d("onPlayStop()");
        isPlaying = false;
        timeCode = mVideoBottomView.getSeekBarProgress();
    }

    @Override
    public void onRecordBookMark(int position) {
        SKLog.d("onRecordBookMark()");
    }

    @Override
    public void onPlayCompletion() {
        SKLog.d("onPlayCompletion()");
        // With isExit true the next play button press reloads the selected source instead of
        // resuming.
        isExit = true;
        isPlaying = false;
        showPauseView();
    }

    @Override
    public void onSeekComplete() {
        SKLog.d("onSeekComplete()");
    }

    @Override
    public void onError(int what, int extra) {
        // The toast shows the position reached when the failure happened; the error layout exposes
        // the reload and change-source buttons handled in onClick.
        ToastUtils.showShortToast("播放失败" + SKTimeUtils.convertTime(timeCode));
        mVideoFlowView.stopFlow();
        mVideoBottomView.showPlayStatus(false);
        mLayoutError.setVisibility(View.VISIBLE);
        isExit = true;
    }

    @Override
    public void onProgress(int progress) {
        SKLog.d("onProgress() " + progress);
    }

    @Override
    public void onSeek() {
        SKLog.d("onSeek() ");
    }

    @Override
    public void onVolume() {
        SKLog.d("onVolume() ");
    }

    @Override
    public void BufferingUpdate(MediaPlayer p, int percent) {
        SKLog.d("BufferingUpdate() " + percent);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer p, int w, int h) {
        SKLog.d("onVideoSizeChanged() ");
    }

    /**
     * Delivered on the main thread because it changes views; the event's object is cast to
     * Integer, so any other type throws a ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {

        if (eventAction == null) {
            return;
        }

        if (eventAction.getAction() == EventAction.CHANGE_NETWORK_STATE) {
            Integer wifiState = (Integer) eventAction.getObject();
            showNetStatus(wifiState);
        }
    }

    /**
     * A null state and state 0 both pause the player and block playVideo, showing status 0 and 1
     * respectively; state 1 allows playback and shows status 2. Any other value changes nothing.
     */
    private void showNetStatus(Integer wifiState) {
        if (wifiState == null) {
            if (mediaControler != null) {
                mediaControler.pause();
            }
            showPauseView();
            mVideoNetStatusView.showNetStatus(0);
            isContinuePlay = false;
        } else if (wifiState.intValue() == 0) {
            if (mediaControler != null) {
                mediaControler.pause();
            }
            showPauseView();
            mVideoNetStatusView.showNetStatus(1);
            isContinuePlay = false;
        } else if (wifiState.intValue() == 1) {
            isContinuePlay = true;
            mVideoNetStatusView.showNetStatus(2);
        }

    }

    @Override
    public void onClick(View v) {
        // The ids come from this fragment's own views and from the title, bottom, lock and net
        // status views that were handed this listener in setListener.
        switch (v.getId()) {
            case R.id.tv_set_net: {
                NetworkUtil.toWifiSet(mContext);
            }
            break;
            case R.id.play_button_portrait:
            case R.id.start_play: {
                pressPause();
            }
            break;
            case R.id.lock: {
                // The lock state is read at once, but the overlays change 300 ms later.
                isLocked = mVideoLockView.isLocked();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVideoInfoView(!isLocked);
                    }
                }, 300);

            }
            break;
            case R.id.tv_play_continue: {
                // isContinuePlay is set before reloading because playVideo returns without playing
                // while it is false.
                isContinuePlay = true;
                mlayoutPause.setVisibility(View.GONE);
                mVideoFlowView.startFlow();
                loadUrlListener.reLoad(selectSource);
            }
            break;
            case R.id.tv_reload: {
                showLoadView();
                loadUrlListener.reLoad(selectSource);
            }
            break;
            case R.id.tv_change: {
                // The error layout is replaced by the source list so a different source can be
                // picked.
                mLayoutError.setVisibility(View.GONE);
                showVideoInfoView(true);
                mSourceListView.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.button_back: {
                mContext.finish();
            }
            break;
            case R.id.change_source: {
                if (mSourceListView.getVisibility() == View.GONE) {
                    mSourceListView.setVisibility(View.VISIBLE);
                } else {
                    mSourceListView.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isLocked == false) {
            // Measured width is 0 until the bar has been laid out, so the width is retried on each
            // touch until it is known.
            if (playWidth == 0) {
                playWidth = mVideoBottomView.getProgressBar().getMeasuredWidth();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {

                // Lifting the finger hides the seek tip shown during a horizontal drag.
                if (mSeekCenterTime.getVisibility() == View.VISIBLE) {
                    showPlayStatus(false);
                }
            }
        }
        // Every event is forwarded to the detector, and its result decides whether the surface
        // keeps receiving the gesture.
        return mGestureDetector.onTouchEvent(event);
    }

    private int brightnessMaxX = 0;
    private int volumeMinX = 0;
    protected GestureDetector mGestureDetector = null;

    /**
     * 控制音量大小
     *
     * @param type 1 增大音量  2 减小音量
     */
    private void setVolumeSize(int type) {
        // The brightness indicator is hidden first so only one indicator shows; types other than 1
        // and 2 only show the volume view.
        if (mVideoVolumeView != null) {
            if (mVideoBrightView.isVisible()) {
                mVideoBrightView.setVisibility(View.GONE);
            }
            mVideoVolumeView.setVisibility(View.VISIBLE);
            if (type == 1) {
                mVideoVolumeView.volumeUp(PlayTypeEnum.PLAYBACK);
            } else if (type == 2) {
                mVideoVolumeView.volumeDown(PlayTypeEnum.PLAYBACK);
            }
        }
    }

    /**
     * Brightness moves in steps of 15 per call, hiding the volume indicator first.
     */
    private void setBrightnessSize(int type) {
        if (mVideoBrightView != null) {
            if (mVideoVolumeView.isVisible()) {
                mVideoVolumeView.setVisibility(View.GONE);
            }
            mVideoBrightView.setVisibility(View.VISIBLE);
            if (type == 1) {
                mVideoBrightView.updateBrightness(15);
            } else if (type == 2) {
                mVideoBrightView.updateBrightness(-15);
            }
        }
    }

    /**
     * 对滑动控件的控制
     */
    private boolean progressFF(int accumulation) {
        // The tip text is set only when the tip first appears, so it shows the time at the start
        // of the drag.
        if (mSeekCenterTime.getVisibility() != View.VISIBLE) {
            mSeekCenterTime.setText(mVideoBottomView.getPlayedTime() + "/" + mVideoBottomView.getDurationTime());
            showPlayStatus(true);
        }
        mPlayStatusTip.setImageResource(R.mipmap.player_forward_img);
        // Quarters the pixel-scaled amount and rounds up by one: an accumulation of 40 moves the
        // bar by 11, and 0 still moves it by 1, so every scroll step makes progress. The seek then
        // uses the bar's new value.
        progressFFVod((accumulation + 4) / 4);
        seekMediaPlayProgress(mVideoBottomView.getSeekBarProgress());
        return true;
    }

    private boolean progressFB(int accumulation) {
        if (mSeekCenterTime.getVisibility() != View.VISIBLE) {
            mSeekCenterTime.setText(mVideoBottomView.getPlayedTime() + "/" + mVideoBottomView.getDurationTime());
            showPlayStatus(true);
        }
        mPlayStatusTip.setImageResource(R.mipmap.player_backrward_img);
        // Same scaling as forward seeking, applied backwards: an accumulation of 20 moves the bar
        // back by 6.
        progressFBVod((accumulation + 4) / 4);
        seekMediaPlayProgress(mVideoBottomView.getSeekBarProgress());
        return true;
    }

    /**
     * 向右滑动，Bar向右移动X秒
     */
    private void progressFFVod(int accumulation) {
        SKLog.d("progressFFVod  accumulation == " + accumulation);
        isTracking = true;
        // ProgressBar clamps the result to its range, so the bar stops at its maximum.
        mVideoBottomView.getProgressBar().incrementProgressBy(accumulation);
        realSeekComplete = false;
    }

    /**
     * 向左滑动，Bar向左移动X秒
     */
    private void progressFBVod(int accumulation) {
        SKLog.d("progressFBVod  accumulation == " + accumulation);
        isTracking = true;
        // ProgressBar clamps at zero, so a backward drag past the start stops there.
        mVideoBottomView.getProgressBar().incrementProgressBy(-accumulation);
        realSeekComplete = false;
    }

    protected void showPlayStatus(boolean isShow) {
        if (isShow) {
            mPlayStatusTip.setVisibility(View.VISIBLE);
            mSeekCenterTime.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared so the next drag fills it with the current time.
            mSeekCenterTime.setText("");
            mPlayStatusTip.setVisibility(View.GONE);
            mSeekCenterTime.setVisibility(View.GONE);
        }
    }

    private int seekProgress;
    /**
     * Debounce: each call drops any pending seek message and posts a new one for 1000 ms later, so
     * a drag that fires many scroll events issues one seek, to the last target, a second after the
     * finger stops.
     */
    private void seekMediaPlayProgress(int progress) {
        seekProgress = progress;
        mHandler.removeMessages(MSG_SEEK_PROGRESS);
        mHandler.sendEmptyMessageDelayed(MSG_SEEK_PROGRESS, 1000);
    }

    public void showVideoInfoView(boolean isShow) {
        // The lock icon follows isShow even while locked, which is the only way to unlock; the
        // bars stay hidden while locked.
        mVideoLockView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isLocked == false) {
            mVideoBottomView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mVideoTitleView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else {
            mVideoBottomView.setVisibility(View.GONE);
            mVideoTitleView.setVisibility(View.GONE);
        }
        // Any earlier auto-hide is cancelled, and showing schedules a new one after four seconds,
        // so every interaction restarts the timer.
        if (mHandler.hasMessages(MSG_HIDE_ICON_VIEW)) {      //判断消息队列中是否有此消息，有就删除
            mHandler.removeMessages(MSG_HIDE_ICON_VIEW);
        }
        if (isShow) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_ICON_VIEW, 4 * 1000);
        }
    }

    public void showLoadView() {
        isSeekBarEnable = false;
        // Setting isExit stops the duration poll and update thread, and seek gestures stay
        // disabled until onPlayStart.
        isExit = true;
        isPlaying = false;
        mLayoutError.setVisibility(View.GONE);
        mlayoutPause.setVisibility(View.GONE);
        mVideoBottomView.showPlayStatus(true);
        mVideoFlowView.startFlow();
    }

    public void showPauseView() {
        mVideoFlowView.stopFlow();
        mVideoBottomView.showPlayStatus(false);
        mlayoutPause.setVisibility(View.VISIBLE);
    }

    public void showPlayingView() {
        mVideoFlowView.stopFlow();
        mlayoutPause.setVisibility(View.GONE);
        mVideoBottomView.showPlayStatus(true);
    }

    private void reLoading() {
        showLoadView();
        loadUrlListener.reLoad(selectSource);
    }

    /**
     * Message codes for mHandler's switch; each needs a distinct value so removeMessages cancels
     * only its own kind.
     */
    private final int MSG_HIDE_ICON_VIEW = 100;
    private final int MSG_INIT_PROGRESS = 200;
    private final int MSG_UPDATE_PROGRESS = 300;
    private final int MSG_PLAY_COMPLETE = 400;
    private final int MSG_SEEK_PROGRESS = 500;

    /**
     * Written by lifecycle and player callbacks and read by UpdateProgressThread and the handler.
     */
    private boolean isPlaying;


    /**
     * Polls the controller every 300 ms until it reports a non-zero duration or isExit becomes
     * true; if the player is ready after about 0.9 s, three sleeps run. The value is posted even
     * when the loop ended through isExit, in which case it may be 0.
     */
    private void getVideoDuration() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int duration = mediaControler.getDuration();
                // 等待播放器返回有效时长
                while (duration == 0 && isExit == false) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                    }
                    duration = mediaControler.getDuration();
                }
                SKLog.d("getVideoDuration=" + duration);
                Message mess = mHandler.obtainMessage();
                mess.what = MSG_INIT_PROGRESS;
                mess.arg1 = duration;
                mHandler.sendMessage(mess);
            }
        }).start();

    }

    /**
     * Synchronized so concurrent calls cannot start two tickers; a thread still running is reused,
     * and one that ended because isExit became true is replaced with a new one.
     */
    private synchronized void startUpdateProgressThread() {
        if (updateProgressThread == null || updateProgressThread.isAlive() == false) {
            updateProgressThread = new UpdateProgressThread();
            updateProgressThread.start();
        }
    }

    class UpdateProgressThread extends Thread {
        @Override
        public void run() {
            // The loop sleeps a second whether or not playback is running, so a paused player only
            // idles it, while isExit ends it.
            while (isExit == false) {
                if (isPlaying == true) {
                    SKLog.d("开线程更新进度条");
                    mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                    if (mediaControler.isComplete()) {
                        // Removing before sending keeps at most one completion message queued even
                        // though isComplete stays true on later ticks.
                        mHandler.removeMessages(MSG_PLAY_COMPLETE);
                        mHandler.sendEmptyMessage(MSG_PLAY_COMPLETE);
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private int lastProgress;
    protected static boolean realSeekComplete = true;

    /**
     * Detects stalls between one-second ticks: an advance under 200 units counts as slow, and so
     * does a backward jump. The first tick seeds lastProgress 202 behind, so it always counts as
     * advancing; because a position of exactly 0 reseeds it every tick, a player stuck at 0 never
     * shows the indicator.
     */
    public void updateProgress() {
        int currProgress = mediaControler.getCurrentPos();
        if (lastProgress == 0) {
            lastProgress = currProgress - 202;
        }
        if (currProgress - lastProgress < 200) {
            // The indicator needs two slow ticks in a row: from a count of 0, the first slow tick
            // only raises it to 1 and the second sees 1 and shows the flow; a single normal tick
            // hides it and resets the count.
            if (probability % 2 > 0) {
                showVideoFlowView(true);
                probability = 0;
            }
            probability++;
        } else {
            showVideoFlowView(false);
            probability = 0;
        }
        lastProgress = currProgress;
        if (isSeekBarChange == false) {
            // While a seek is pending the bar keeps the user's target instead of the player's
            // position.
            mVideoBottomView.setProgress(currProgress);
        }
    }

    private int probability;

    private void showVideoFlowView(boolean isShow) {
        if (mVideoFlowView != null) {
            // Start and stop run only when visibility actually changes, so repeated ticks do not
            // restart the animation.
            if (isShow && mVideoFlowView.isVisible() == false) {
                mVideoFlowView.startFlow();
            }
            if (isShow == false && mVideoFlowView.isVisible()) {
                mVideoFlowView.stopFlow();
            }
        }
    }

    public void stopTrackingTouch(int progress) {
        timeCode = progress;
        realSeekComplete = false;
        // Clearing the flag lets progress ticks move the bar again once the seek has been issued.
        isSeekBarChange = false;
        mediaControler.seek(timeCode);
    }


    /**
     * After completion, an error or a load, isExit is true, so the button reloads the selected
     * source. A playing player is paused. A paused or stopped one is resumed, or loaded anew when
     * no player exists.
     */
    public void pressPause() {
        if (isExit) {//播放结束，重新播放
            showLoadView();
            loadUrlListener.reLoad(selectSource);
        } else if (mediaControler.isPlaying()) {
            if (mediaControler.isPause()) {
            } else {
                mediaControler.pause();
                showPauseView();
            }
        } else {
            // The playing overlay is shown before resume so the pause layer disappears at once;
            // when no player exists, playVideo starts one at the saved timeCode.
            showPlayingView();
            if (!mediaControler.isNullMediaPlayer()) {
                mediaControler.resume();
            } else {
                showLoadView();
                playVideo(playVideoInfo);
            }
        }
    }

    public void playVideo(PlayVideoInfo videoInfo) {
        // Returns without playing when SKTextUtil.isNull reports the info or its URL, or when the
        // network check has blocked playback; the loading view then stays up.
        if (SKTextUtil.isNull(videoInfo) || SKTextUtil.isNull(videoInfo.getPlayUrl()) || isContinuePlay == false) {
            return;
        }
        mediaControler.playContinue(videoInfo.getPlayUrl(), timeCode);
        playVideoInfo = videoInfo;
        mVideoLockView.setVideoInfo(videoInfo);
        // isExit is cleared last, so the worker loops can run once onPlayStart starts them.
        isExit = false;
    }


    /**
     * lastLocationX and lastLocationY anchor each scroll step, and volumeCount limits vertical
     * adjustments to every third scroll event.
     */
    class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int lastLocationX;
        private int lastLocationY;
        int volumeCount = 0;

        @Override
        public boolean onDown(MotionEvent ev) {
            // When locked or paused the anchors are not reset; true is still returned so the
            // gesture's later events keep coming.
            if (isLocked || mlayoutPause.getVisibility() == View.VISIBLE) {
                return true;
            }
            lastLocationX = (int) ev.getX();
            lastLocationY = (int) ev.getY();
            volumeCount = 0;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent ev) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            SKLog.d("---onSingleTapUp");
            boolean isClickPlayArea = isClickPlayArea(ev);
            if (!isClickPlayArea) {
                if (mSourceListView.getVisibility() == View.VISIBLE) {
                    mSourceListView.setVisibility(View.GONE);
                } else if (mVideoLockView.getVisibility() == View.VISIBLE) {
                    showVideoInfoView(false);
                } else {
                    showVideoInfoView(true);
                }

            }
            return true;
        }

        private boolean isClickPlayArea(MotionEvent ev) {
            // Uses raw screen coordinates: with a screen 1920 high and a bottom bar 120 high, a
            // tap below 1800 counts as a bottom bar hit when that bar is visible; a tap above the
            // title's height counts when the title is visible.
            final int playControlHeight = UIUtils.getScreenHeight() - mVideoBottomView.getHeight();
            final float clickY = ev.getRawY();
            boolean isBottomViewClick = (clickY > playControlHeight && mVideoBottomView.isVisiable()) ||
                    (clickY < mVideoTitleView.getHeight() && mVideoTitleView.isVisible());
            return isBottomViewClick;
        }

        @Override
        public void onLongPress(MotionEvent ev) {

        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            SKLog.d("---onFling");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isLocked && isSeekBarEnable) {
                if (mlayoutPause.getVisibility() != View.VISIBLE && e1 != null && e2 != null) {
                    // The horizontal test compares total movement since the gesture began: 80 px
                    // across and 20 px down gives 60, over the 50 px threshold, so the drag seeks.
                    if (Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY()) > 50) {
                        isSeekBarChange = true;
                        if (mVideoBottomView.isVisiable() == false) {
                            showVideoInfoView(true);
                        }
                        if (e2.getX() < lastLocationX) {
                            if (playWidth == 0 && mVideoBottomView.getProgressBar() != null) {
                                playWidth = mVideoBottomView.getProgressBar().getMeasuredWidth();
                                if (playWidth == 0) {
                                    lastLocationX = (int) e2.getX();
                                    lastLocationY = (int) e2.getY();
                                    return true;

                                }
                            }
                            // Integer division scales pixels to bar units: a maximum of 7,200,000
                            // over a width of 1800 gives 4000 per pixel, so 10 px back yields
                            // 40,000 before progressFB quarters it. If the maximum is below the
                            // width the factor is 0 and each step moves 1.
                            int acc = (int) ((lastLocationX - e2.getX()) * (mVideoBottomView.getProgressBar().getMax() / playWidth));
                            progressFB(acc);
                        } else {
                            if (playWidth == 0 && mVideoBottomView.getProgressBar() != null) {
                                playWidth = mVideoBottomView.getProgressBar().getMeasuredWidth();
                                if (playWidth == 0) {
                                    lastLocationX = (int) e2.getX();
                                    lastLocationY = (int) e2.getY();
                                    return true;
                                }
                            }
                            int acc = (int) ((e2.getX() - lastLocationX) * (mVideoBottomView.getProgressBar().getMax() / playWidth));
                            progressFF(acc);
                        }
                    } else if (e1.getX() > volumeMinX && !isSeekBarChange) {
                        // Only every third scroll event is checked, and only a move over 10 px
                        // from the last anchor counts; moving up raises the volume, moving down
                        // lowers it, and the anchor moves only on checked events.
                        if (volumeCount % 3 == 0) {
                            SKLog.d("========(lastLocationY - e2.getY()):"
                                    + (lastLocationY - e2.getY()) + "(volumeCount% 5):" + volumeCount % 3);

                            if (lastLocationY > e2.getY() && lastLocationY - e2.getY() > 10) {
                                setVolumeSize(1);
                            } else if (e2.getY() - lastLocationY > 10) {
                                setVolumeSize(2);
                            }
                            lastLocationX = (int) e2.getX();
                            lastLocationY = (int) e2.getY();
                        }
                        volumeCount++;
                    } else if (e1.getX() < brightnessMaxX && !isSeekBarChange) {
                        SKLog.d("========(lastLocationY==" + lastLocationY + "  (volumeCount===" + volumeCount);
                        // Same throttling and 10 px threshold as volume, applied to brightness for
                        // scrolls that begin in the left third.
                        if (volumeCount % 3 == 0) {
                            if (lastLocationY > e2.getY() && lastLocationY - e2.getY() > 10) {
                                setBrightnessSize(1);
                            } else if (e2.getY() - lastLocationY > 10) {
                                setBrightnessSize(2);
                            }
                            lastLocationX = (int) e2.getX();
                            lastLocationY = (int) e2.getY();
                        }

                        volumeCount++;
                    }

                    // The horizontal anchor follows every handled event, so each seek step covers
                    // only the distance since the previous event.
                    lastLocationX = (int) e2.getX();
                }
            }
            return true;
        }
    }

    /**
     * Stays 0 until the bar has a measured width; seek scaling divides by it, hence the checks
     * before use.
     */
    private int playWidth;

    /**
     * mSourceAdapter exists only after onCreateView, so this must not be called earlier; it keeps
     * the list highlight in step with the index passed to reLoad.
     */
    public void setSelectSource(int sourceIndex) {
        selectSource = sourceIndex;
        mSourceAdapter.setSelectIndex(sourceIndex);
    }

    /**
     * Must be set before any reload path runs, since reLoad is called on this listener without a
     * null check.
     */
    public void setLoadUrlListener(ILoadUrlListener loadUrlListener) {
        this.loadUrlListener = loadUrlListener;
    }
}
