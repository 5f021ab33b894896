/*
 * Plays one programme through an IjkVideoView and draws its controls: bars, lock, source list,
 * volume, brightness and state overlays. setVideoInfo stores a VideoInfo and runs initData, at
 * once or after a delay. initData resets state and calls getPath(0), which asks LiveUrlUtils for a
 * URL; the callback passes it to playSource to start the view. Player callbacks, touch gestures,
 * EventBus network events and mHandler messages all share one set of fields: isPrepared,
 * isPushing, isCanPlay, isPlayPause, currProgress and duration. Most methods use the views found
 * in onCreateView, so they expect it to have run.
 */
package com.velrevel.ffk.live.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.panel.ChannelChangePopView;
import com.velrevel.ffk.live.util.LiveUrlUtils;
import com.velrevel.ffk.player.OnChangeLayoutOrientationListener;
import com.velrevel.ffk.skmanager.SKManagerListener;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.vod.player.VideoBrightView;
import com.velrevel.ffk.vod.player.VideoFlowView;
import com.velrevel.ffk.vod.player.VideoLockView;
import com.velrevel.ffk.vod.player.VideoTitleView;
import com.velrevel.ijkplayer.media.IjkVideoView;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.UIUtils;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频直播
 */
public class VideoLiveFragment extends BasePlayerFragment implements
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnSeekCompleteListener, View.OnTouchListener,
        View.OnClickListener {
    /**
     * What codes for mHandler, which is also handed to the bottom bar: hiding the controls, the
     * one-second progress tick, seek-bar tracking and seek end, and the ten-second play-report
     * tick.
     */
    public static final int MSG_HIDE_ICON_VIEW = 100;
    public static final int MSG_UPDATE_PLAYED_TIME = 292;
    public static final int MSG_UPDATE_PROGRESS = 300;
    public static final int MSG_STOP_TRACK = 600;
    public static final int MSG_IS_TRACKING = 700;
    public static final int MSG_CHANGE_SOURCE = 800;
    private final String TAG = "VideoLiveFragment ";
    /**
     * Set once the views are looked up; setVideoInfo checks it to choose between calling initData
     * at once and calling it after 500 ms.
     */
    private boolean isViewCreated = false;
    // 是否播放完成
    private boolean isCompleted = false;
    // seekbar是否滑动中
    protected boolean isSeekBarTracking = false;
    // 播放、暂停
    private boolean isPlayPause = true;

    // seekbar滑动后，当前时间
    private int currProgress;
    // 当前全屏模式
    private PlayTypeEnum mCurrPlayType;
    // 视频播放控件
    private IjkVideoView mVideoView;
    // 视频信息
    private VideoInfo mVideoInfo;
    // 上次地址
    private String mSourcePath;

    // 父view
    private RelativeLayout mLayoutContent;
    // 锁定按钮
    private VideoLockView mVideoLockView;
    // 初始化，加载，错误 等
    private VideoStateView mVideoStateView;
    // 切换直播源列表
    private VideoSourceView mVideoSourceView;
    // 视频底部进度条
    private VideoBottomView mVideoBottomView;
    // 显示节目标题和时间
    private VideoTitleView mVideoTitleView;
    // 缓冲速度
    private VideoFlowView mVideoFlowView;
    //音量
    private VideoVolumeView mVideoVolumeView;
    /**
     * Told about landscape and portrait switches in changViewLandscape and changViewPortrait; it
     * may stay null, and both methods check for that.
     */
    private OnChangeLayoutOrientationListener orientationListener;
    /**
     * Created on the first showChannelView and reused after that.
     */
    private ChannelChangePopView mChannelChangePopView;
    //亮度
    private VideoBrightView mVideoBrightView;
    //是否已准备好、是否正在推送
    private boolean isPrepared = false, isPushing = false;
    /**
     * showNetStatus sets this from the network type, and the continue-play button forces it to
     * true; while it is false, play and playSource leave the view alone.
     */
    private boolean isCanPlay = true;// 当前节目是否可以播放，流量和网络情况
    // 是否被前台切到后台
    private boolean isOnPause = false;
    /**
     * Minutes between play reports, read from preferences with a default of "1"; reportPlay
     * multiplies it by 60 to get seconds.
     */
    private String intervalOnTime;

    /**
     * Seek-bar length in pixels, read lazily because it is zero before layout; a horizontal drag
     * turns pixels into milliseconds through duration / playWidth.
     */
    private int playWidth;//播放的宽度
    /**
     * Recomputed by getWindowWidth in onCreate and again on each switch to landscape.
     */
    private int mWinWidth;// 用于划分左右滑动区域的屏幕尺寸
    //滑动屏幕左侧和右侧时，控制音量和亮度
    private int brightnessMaxX = 0; //如果event.x落点在(0,brightnessMaxX)时 左侧为滑动亮度
    private int volumeMinX = 0; //落在(volumeMinX,window_width)是 右侧滑动控制音量
    /**
     * The play type is stored as a Serializable under "playType" and read back in onCreate, so the
     * fragment must be built here or given the same arguments.
     */
    public static VideoLiveFragment newInstance(PlayTypeEnum playType, String customer_types) {
        VideoLiveFragment fragment = new VideoLiveFragment();
        Bundle args = new Bundle();
        args.putSerializable("playType", playType);
        args.putString("com.velrevel.ffk.live.customer_types", customer_types);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor; the Bundle from
     * newInstance carries the arguments across that re-creation.
     */
    public VideoLiveFragment() {
    }

    public void setOnChangeLayoutOrientationListener(OnChangeLayoutOrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }


    /**
     * 触摸监听
     * 1、滑动屏幕左侧，变亮/暗
     * 2、滑动屏幕右侧，音量增大/小
     * 3、快进/退
     */
    protected GestureDetector mGestureDetector = null;

    /**
     * getArguments() must not be null here. A fragment built without newInstance fails on the cast
     * line.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrPlayType = (PlayTypeEnum) getArguments().getSerializable("playType");
        // A failure while loading the native player libraries is only printed, so creation goes
        // on, and playback later fails through onError instead.
        try {
            /*
             * 加载native库
			 */
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sets the gesture zones once for the current orientation; changViewLandscape calls this
        // again because the width changes after rotation.
        getWindowWidth();
        intervalOnTime = SKSharePerfance.getInstance().getString("intervalOntime", "1");
    }

    /**
     * 获取屏幕宽度
     */
    private void getWindowWidth() {
        WindowManager wm = (WindowManager) WKUtilConfig.mContext.getSystemService(Context.WINDOW_SERVICE);
        mWinWidth = wm.getDefaultDisplay().getWidth();
        // The screen width is split into thirds by integer division. For 1920 this gives 640 and
        // 1280. For 1000 it gives 333 and 666, because division happens before doubling.
        brightnessMaxX = mWinWidth / 3;
        volumeMinX = mWinWidth / 3 * 2;
    }

    /**
     * Every view is looked up before setListener runs, because setListener calls methods on each
     * one. isViewCreated is raised only after that, so a delayed initData finds the views ready.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_video_live, container, false);
        mLayoutContent = (RelativeLayout) view.findViewById(R.id.content);
        // 播放控制
        mVideoView = (IjkVideoView) view.findViewById(R.id.video_view);
        // 锁定
        mVideoLockView = (VideoLockView) view.findViewById(R.id.view_video_lock);
        mVideoStateView = (VideoStateView) view.findViewById(R.id.view_video_state);
        // 底部控制栏
        mVideoBottomView = (VideoBottomView) view.findViewById(R.id.view_bottom);
        // 左上角title
        mVideoTitleView = (VideoTitleView) view.findViewById(R.id.view_title);
        // 缓冲速度
        mVideoFlowView = (VideoFlowView) view.findViewById(R.id.view_flow_net);
        //音量控制
        mVideoVolumeView = (VideoVolumeView) view.findViewById(R.id.view_video_volume);
        mVideoBrightView = (VideoBrightView) view.findViewById(R.id.view_video_bright);
        mVideoBrightView.setActivity(mContext);
        // 切换源
        mVideoSourceView = (VideoSourceView) view.findViewById(R.id.video_source_view);
        isViewCreated = true;
        setListener();
        return view;
    }

    private void setListener() {
        // The bottom bar gets mHandler so that its seek messages (MSG_IS_TRACKING, MSG_STOP_TRACK)
        // are handled in handleMessage on the same thread as the player callbacks.
        mVideoBottomView.setHandler(mHandler);
        // The detector needs onTouch to feed it every event; onTouch does this after its own
        // ACTION_UP handling.
        mGestureDetector = new GestureDetector(mContext, new LearnGestureListener());
        mVideoView.setOnTouchListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);

        mVideoTitleView.setClickListener(this);
        mVideoStateView.setClickListener(this);
        mVideoBottomView.setClickListener(this);
        mVideoLockView.setClickListener(this);
        //点击源  切换播放路径
        mVideoSourceView.setOnItemClickCallBack(new VideoSourceView.OnItemClickCallBack() {
            @Override
            public void onItemClick(int position) {
                stopVideo();
                getPath(position);
                showVideoInfoView(true);
            }
        });
    }

    @Override
    public void onResume() {
        // Brightness is checked and reapplied on each resume, because onPause hands the window
        // back to system brightness.
        super.onResume();
        if (mVideoBrightView != null) {
            mVideoBrightView.screenBrightnessCheck();
            mVideoBrightView.resetPlayerBrightness();
        }
        // 注册EventBus回调
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // showNetStatus may call play(), so coming back to the foreground resumes playback when
        // the network allows it.
        showVideoInfoView(true);
        showNetStatus();
    }


    @Override
    public void onPause() {
        // Mirrors onResume: restores system brightness, stops network events and pauses the
        // stream.
        super.onStop();
        if (mVideoBrightView != null) {
            mVideoBrightView.recoverSystemBrightness();
        }
        // 关闭EventBus回调
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        pause();
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Clears every pending message and delayed runnable (auto-hide, progress tick, play
            // report, delayed initData) so none of them runs after the fragment is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    /**
     * 准备开始播放
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // isPrepared lets a later play() resume with start() instead of fetching the source again.
        // isNeedReport lets the ten-second report timer count played time.
        isPrepared = true;
        // 播放开始，视频统计
        isNeedReport = true;
        mVideoInfo.setPlayResult(true);

        // While pushed to TV the local UI is left alone. The -1 argument makes updateProgress
        // compute the position itself and starts the one-second loop; VOB does not start the loop
        // here.
        if (!isPushing) {
            showPlayView();
            if (mCurrPlayType == PlayTypeEnum.PLAYBACK || mCurrPlayType == PlayTypeEnum.DELAY || mCurrPlayType == PlayTypeEnum.NETWORK_VIDEO) {
                updateProgress(-1);
            }
        }
    }

    /**
     * 播放失败
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Marks the stream as ended and paused so the clock stops and pressPause treats it as
        // stopped; the error codes reach playFail in the form "( what,extra )".
        isCompleted = true;
        isNeedReport = false;
        isPlayPause = true;
        mVideoInfo.setPlayResult(false);
        if (!isPushing) {
            mVideoBottomView.showPlayStatus(false);
            playFail("( " + what + "," + extra + " )");
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Buffering start and end toggle isPlayPause. updateProgress reads that flag, so the
        // PLAYBACK and DELAY clocks stop advancing while the stream buffers.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                mVideoFlowView.startFlow();
                isPlayPause = true;
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                mVideoFlowView.stopFlow();
                isPlayPause = false;
                break;
            case 902:
                SKLog.d("video TIme out");
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        SKLog.d("onSeekComplete()");
    }

    // 播放错误，或播放完成回调方法
    private void playFail(String errorInfo) {
        // 该直播源不可用
        if (!mVideoInfo.isCanPlay()) {
            // VideoInfo reports that no source can play any more, so the retry chain stops and the
            // failure state is shown.
            mVideoFlowView.stopFlow();
            mVideoStateView.showChangeSource(0);
        } else {// 准备切换下一个可用直播源
            // Tries the next source. If that also fails, onError leads back here, so sources are
            // tried one after another until VideoInfo says none can play.
            mVideoStateView.showChangeSource(1);
            getPath(mVideoInfo.getNextIndex());
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        SKLog.d("onPlayCompletion()");
        // isCompleted lets pressPause restart a PLAYBACK programme through initData instead of
        // calling start().
        showPauseView();
        isCompleted = true;
    }

    /**
     * 开始播放时的布局（隐藏流量界面，显示进度条，切换源按钮）
     */
    public void showPlayView() {
        // Clearing isPlayPause lets the next PLAYBACK or DELAY tick add 1000 ms to the clock
        // again.
        isPlayPause = false;
        mVideoFlowView.stopFlow();
        mVideoStateView.hide();
        mVideoBottomView.showPlayStatus(true);
    }

    /**
     * 网络状态变化时刷新播放状态
     *
     * @param eventAction
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        // Runs on the main thread because of the annotation; only network-change events are acted
        // on.
        if (eventAction == null) return;
        switch (eventAction.getAction()) {
            case EventAction.CHANGE_NETWORK_STATE:
                showNetStatus();
                break;
        }

    }

    /**
     * 显示暂停界面
     * 判断网络是否可用
     * 判断上次播放地址是否为空
     */
    private void showNetStatus() {
        // Maps the network type: null gives status 0 and no play, 0 gives status 1 and no play, 1
        // gives status 100 and play. Any other value keeps the previous isCanPlay and leaves
        // status null.
        Integer netStatus = NetworkUtil.getNetworkType(WKUtilConfig.mContext);
        Integer status = null;
        if (netStatus == null) {
            isCanPlay = false;
            status = 0;
        } else if (netStatus == 0) {
            isCanPlay = false;
            status = 1;
        } else if (netStatus == 1) {
            isCanPlay = true;
            status = 100;
        }

        // While pushing to TV the local player is not touched, whatever the network state.
        if (!isPushing) {
            if (isCanPlay) {
                mVideoStateView.hide();
                // 如果该视频是从停止状态跳过来的
                play();
            } else {
                pause();
                mVideoStateView.showNetStateView(status);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Several ids share one action: the portrait play button and the pause icon both toggle
        // playback, and both source buttons open the source list.
        switch (v.getId()) {
            case R.id.play_button_portrait:
            case R.id.im_pause_state:
                pressPause();
                break;
            case R.id.im_change_screen:// 做全屏切换
                changeLayoutOrientation();
                break;
            case R.id.lock:// 锁屏
                // The lock view holds the state. While locked, onTouch and the gesture handlers
                // ignore input and changViewPortrait does nothing.
                isLocked = mVideoLockView.isLocked();
                if (isLocked) {
                    mVideoTitleView.hide();
                    mVideoBottomView.hide();
                    lockScreenOrientation();
                } else {
                    mVideoTitleView.show();
                    mVideoBottomView.show();
                    unlockScreenOrientation();
                }
                break;
            // Overrides the network check so the user can play anyway, then reloads the last URL;
            // play(String) does nothing if no URL has been loaded yet.
            case R.id.btn_net_play://继续播放
                mVideoStateView.hide();
                isCanPlay = true;
                play(mSourcePath);
                break;
            case R.id.btn_net_set:// 网络设置
                NetworkUtil.toWifiSet(mContext);
                break;
            case R.id.tv_change_channel:
                showChannelView();
                break;
            case R.id.button_back:
                // In landscape, back returns to portrait first; in portrait only an ACTION_DOWN
                // back key is sent to the activity.
                if (isLandscape()) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    changeLayoutOrientation();
                } else {
                    KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                    mContext.dispatchKeyEvent(downEvent);
                }
                break;
            case R.id.change_source:
                showSourceView();
                break;
            case R.id.chang_source_btn:
                showSourceView();
                break;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // All touch handling is skipped while locked, except handing the event to the gesture
        // detector.
        if (!isLocked) {
            if (playWidth == 0) {
                playWidth = mVideoBottomView.getSeekBarLength();
            }
            // On finger lift after a horizontal drag, the dragged position is stored in mVideoInfo
            // and applied. The gesture detector sees this ACTION_UP only after isSeekBarTracking
            // has been cleared.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // seekbar滑动结束，更新进度
                if (isSeekBarTracking) {
                    mVideoInfo.setProgress(currProgress);
                    stopTrackSeek(mVideoInfo);
                }
            }
        }
        // Every detector callback in LearnGestureListener returns true, so the video view consumes
        // all touches.
        return mGestureDetector.onTouchEvent(event);
    }


    /**
     * Turns gestures on the video into control actions. Taps toggle the controls; horizontal drags
     * seek; vertical drags on the right third change volume and on the left third change
     * brightness. The middle third ignores vertical drags.
     */
    class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * 上次的X,Y位置
         */
        private int lastLocationX, lastLocationY;

        /**
         * 音量调节的变量
         */
        int volumeCount = 0;

        @Override
        public void onShowPress(MotionEvent ev) {
        }

        /****
         * 若手指已经离开屏幕则该类方法执行
         *
         * @param ev
         * @return
         */
        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            // A tap on a visible title or bottom bar is left to that bar. Any other tap closes the
            // source list if it is open, and otherwise shows or hides the controls.
            if (!isClickPlayArea(ev)) {// 设置锁屏按钮
                if (mVideoSourceView.isVisible()) {
                    mVideoSourceView.hide();
                    // 没有锁屏，切为显示
                } else if(mVideoBottomView.getVisibility()==View.VISIBLE) {
                    showVideoInfoView(false);
                }else{
                    showVideoInfoView(true);
                }
            }
            return true;
        }

        /**
         * 落点是否为播放区域
         *
         * @param ev
         * @return
         */
        private boolean isClickPlayArea(MotionEvent ev) {
            // True when the raw Y falls on a visible bottom bar or title bar; with a 1080 px
            // screen and a 120 px bottom bar, a tap at Y 1000 counts because 1000 > 960. && binds
            // tighter than ||.
            int playControlHeight = UIUtils.getScreenHeight() - mVideoBottomView.getHeight();
            float clickY = ev.getRawY();
            return playControlHeight < clickY && mVideoBottomView.isVisible() || clickY < mVideoTitleView.getHeight() && mVideoTitleView.isVisible();
        }

        @Override
        public boolean onDown(MotionEvent ev) {
            // Records the start point and resets the step counter, so each gesture starts its
            // volume or brightness throttling from zero.
            if (!isLocked && !mVideoStateView.isVisible()) {
                lastLocationX = (int) ev.getX();
                lastLocationY = (int) ev.getY();
                volumeCount = 0;
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            SKLog.d("---onFling");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Both checks compare against e1, the gesture's first event. With dx 50 and dy 30, 50
            // - 30 = 20 > 10, so the drag counts as horizontal; otherwise the start X chooses the
            // volume or brightness zone.
            if (!isLocked && !mVideoStateView.isVisible()) {
                if (null == e1 || null == e2) return true;
                SKLog.d("XKF", "onScroll  " + (e1.getX()));

                if ((Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY())) > 10) {
                    // VOB cannot be seeked by dragging.
                    if (mCurrPlayType == PlayTypeEnum.VOB) {
                        return true;
                    }
                    // 横向滑动，seek掉直播节目
                    isSeekBarTracking = true;
                    // If the seek bar still has no length, the step only records the position, to
                    // avoid dividing by zero.
                    if (playWidth == 0 && mVideoBottomView != null) {
                        playWidth = mVideoBottomView.getSeekBarLength();
                        if (playWidth == 0) {
                            lastLocationX = (int) e2.getX();
                            lastLocationY = (int) e2.getY();
                            return true;
                        }
                    }
                    // Pixel movement since the last event times milliseconds per pixel, using
                    // integer division. With duration 3,600,000 and playWidth 900 that is 4000 ms
                    // per pixel, so a 5 px move gives 20000.
                    int acc = (int) (((e2.getX() - lastLocationX)) * (duration / playWidth));
                    progressFB(acc);
                } else if (e1.getX() > volumeMinX && !isSeekBarTracking) { // 滑动右侧
                    // Only every third scroll event is checked, and only a vertical move of more
                    // than 10 px counts. For example, lastY 400 and a new Y of 385 is a 15 px move
                    // up, which raises the volume by one step.
                    if (volumeCount % 3 == 0) {
                        if (lastLocationY > e2.getY() && (lastLocationY - e2.getY()) > 10) {
                            setVolumeSize(1);
                        } else if ((e2.getY() - lastLocationY) > 10) {
                            setVolumeSize(2);
                        }
                        lastLocationX = (int) e2.getX();
                        lastLocationY = (int) e2.getY();
                    }
                    volumeCount++;
                } else if (e1.getX() < brightnessMaxX && !isSeekBarTracking) { // 滑动近左侧
                    if (volumeCount % 3 == 0) {
                        if (lastLocationY > e2.getY() && (lastLocationY - e2.getY()) > 10) {
                            setBrightnessSize(1);
                        } else if ((e2.getY() - lastLocationY) > 10) {
                            setBrightnessSize(2);
                        }
                        lastLocationX = (int) e2.getX();
                        lastLocationY = (int) e2.getY();
                    }
                    volumeCount++;
                }
                // X is updated on every event, so the next horizontal step measures only the new
                // movement and not the total since the gesture began.
                lastLocationX = (int) e2.getX();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent ev) {
        }
    }


    /**
     * 快进
     */
    private boolean progressFB(int accumulation) {
        // Keeps the bars visible and cancels the auto-hide timer while the user drags.
        mVideoBottomView.show();
        mVideoTitleView.show();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_HIDE_ICON_VIEW);
        }
        // A quarter of the movement is added, with +4 for rounding, and the result is clamped to
        // 0..duration. From 10000 with acc 20000 the result is 10000 + 5001 = 15001; with acc
        // -20000 it is 10000 - 4999, because Java division truncates toward zero.
        int progress = currProgress + ((accumulation + 4) / 4);
        if (progress > duration) {
            progress = duration;
        } else if (progress < 0) {
            progress = 0;
        }
        // isSeekBarTracking is true during the drag, so updateProgress queues no tick that could
        // overwrite the dragged value.
        updateProgress(progress);
        return true;
    }

    /**
     * 调节音量
     */
    private void setVolumeSize(int type) {
        // Hides the brightness overlay so only one overlay shows. Type 1 raises the volume and
        // type 2 lowers it; any other type only shows the overlay.
        if (mVideoVolumeView != null) {
            if (mVideoBrightView.isVisible()) {
                mVideoBrightView.setVisibility(View.GONE);
            }
            mVideoVolumeView.setVisibility(View.VISIBLE);
            if (type == 1) {
                mVideoVolumeView.volumeUp();
            } else if (type == 2) {
                mVideoVolumeView.volumeDown();
            }
        }
    }

    /**
     * 调节亮度
     */
    private void setBrightnessSize(int type) {
        // Hides the volume overlay. Type 1 brightens by 15 and type 2 dims by 15.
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
     * 显示详细信息，6s后隐藏topView和bottomView
     *
     * @param isShow
     */
    public void showVideoInfoView(boolean isShow) {
        // Does nothing while pushing. The lock button shows only in landscape. The bars change
        // only when unlocked. Each call cancels the pending auto-hide, and a show call queues a
        // new one 6000 ms later.
        if (!isPushing) {
            mVideoLockView.setVisibility(isShow && isLandscape() ? View.VISIBLE : View.GONE);
            if (!isLocked) {
                if (isShow) {
                    mVideoBottomView.show();
                    mVideoTitleView.show();
                } else {
                    mVideoBottomView.hide();
                    mVideoTitleView.hide();
                }
            }
            if (mHandler != null) {
                if (mHandler.hasMessages(MSG_HIDE_ICON_VIEW)) {
                    mHandler.removeMessages(MSG_HIDE_ICON_VIEW);
                }
                if (isShow) {
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_ICON_VIEW, 6000);
                }
            }
        }
    }


    /**
     * 正常播放完毕回调
     */
    private void complete() {
        // mSourcePath is cleared so a later play() reloads through initData. Every handler message
        // is removed, including the report timer. Then PLAYER_CHANGE_TO_NEXT is posted;
        // onDataSynEvent here ignores that action.
        showPauseView();
        isCompleted = true;
        stopVideo();
        mSourcePath = null;
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().post(new EventAction(EventAction.PLAYER_CHANGE_TO_NEXT));
    }

    /**
     * 停止拖动 滑动时间
     *
     * @param videoInfo
     */
    private void stopTrackSeek(VideoInfo videoInfo) {
        // 拖动完毕，隐藏该view
        isSeekBarTracking = false;
        // Clears tracking first, so the progress loop that updateProgress starts below is not held
        // back.
        mVideoStateView.hide();

        if (videoInfo != null) {
            mVideoInfo = videoInfo;
            // The bar may send a VideoInfo with another play type; the source list is then rebuilt
            // for that type.
            if (mCurrPlayType != mVideoInfo.getPlayType()) {
                mCurrPlayType = mVideoInfo.getPlayType();
                initSourceView();
            }
            updateProgress(videoInfo.getProgress());
            // NETWORK_VIDEO seeks inside the running stream. VOB, PLAYBACK and DELAY stop the
            // stream, show buffering and request a new URL for the same source index from the
            // updated VideoInfo.
            switch (mCurrPlayType) {
                case NETWORK_VIDEO:
                    mVideoView.seekTo(mVideoInfo.getProgress());
                    break;
                case VOB:
                case PLAYBACK:
                case DELAY:
                    stopVideo();
                    mVideoFlowView.startFlow();
                    getPath(mVideoInfo.getIndex());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 提示播放状态
     */
    private void showInitView() {
        // Setting isPlayPause freezes the progress clock while the init message is shown; when
        // pushing, nothing changes.
        if (!isPushing) {
            isPlayPause = true;
            mVideoStateView.showInitInfo();
            mVideoFlowView.stopFlow();
        }
    }

    /**
     * 显示暂停状态
     */
    public void showPauseView() {
        // Unlike showInitView, this runs even while pushing, because onCompletion and pause call
        // it directly.
        isPlayPause = true;
        mVideoFlowView.stopFlow();
        mVideoBottomView.showPlayStatus(false);
        mVideoStateView.showPauseInfo();
    }


    /**
     * 最大时间
     */
    private int duration;

    /**
     * 更新进度条
     *
     * @param progress
     */
    private void updateProgress(int progress) {
        // A progress of -1 means a timer tick: the position is read from the player or advanced by
        // the code. Any other value is a position set by a drag or seek.
        if (mVideoView != null) {
            if (mCurrPlayType == PlayTypeEnum.NETWORK_VIDEO) {
                // Network video gives real position and duration from the player, so the clock
                // comes from the stream itself.
                currProgress = progress == -1 ? mVideoView.getCurrentPosition() : progress;
                duration = mVideoView.getDuration();
                mVideoBottomView.setProgressInfo(currProgress, duration);
            } else if (mCurrPlayType == PlayTypeEnum.PLAYBACK) {
                // PLAYBACK keeps its own clock: each tick adds 1000 ms unless paused. From 60000 a
                // tick gives 61000; while buffering it stays at 60000.
                duration = mVideoInfo != null ? mVideoInfo.getDuration() : 0;
                if (progress == -1) {
                    progress = isPlayPause ? currProgress : (currProgress + 1000);
                }
                currProgress = progress;
                mVideoBottomView.setCurProgress(currProgress);
                // Reaching the programme duration in PLAYBACK ends playback through complete().
                // That method cancels every pending handler message and no new tick is queued,
                // which stops this loop.
                if (currProgress >= duration) {
                    mVideoInfo.setProgress(currProgress);
                    complete();
                    return;
                }
            } else if (mCurrPlayType == PlayTypeEnum.DELAY) {
                // Works like PLAYBACK but with no end check, so the DELAY clock keeps running.
                if (progress == -1) {
                    progress = isPlayPause ? currProgress : (currProgress + 1000);
                }
                currProgress = progress;
                mVideoBottomView.setProgress(currProgress);
            } else if (mCurrPlayType == PlayTypeEnum.VOB) {
                // VOB has no timeline; the bar gets -1 and the stored position stays 0.
                currProgress = 0;
                mVideoBottomView.setProgress(-1);
            }
            // mVideoInfo must be set by now; every branch above reaches this line.
            mVideoInfo.setProgress(currProgress);
            // Removing the old tick first keeps at most one queued. No tick is queued while
            // dragging, so drag values are not overwritten.
            if (mHandler != null && !isSeekBarTracking) {
                mHandler.removeMessages(MSG_UPDATE_PROGRESS);
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
            }
        }
    }

    /**
     * Built with no Looper argument, so it runs on the looper of the thread that creates the
     * fragment; every message and posted runnable runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_ICON_VIEW:
                    showVideoInfoView(false);
                    break;
                case MSG_UPDATE_PROGRESS:// 更新进度条
                    // Skips the tick during a drag. The loop restarts when stopTrackSeek calls
                    // updateProgress.
                    if (!isSeekBarTracking) {
                        updateProgress(-1);
                    }
                    break;
                case MSG_STOP_TRACK:// seekbar滑动结束
                    // The bar must put a VideoInfo in obj for this message and an Integer for
                    // MSG_IS_TRACKING, or the cast throws.
                    VideoInfo videoInfo = (VideoInfo) msg.obj;
                    stopTrackSeek(videoInfo);
                    break;
                case MSG_IS_TRACKING:// seekbar滑动中
                    int seekValue = (Integer) msg.obj;
                    updateProgress(seekValue);
                    break;
                case MSG_UPDATE_PLAYED_TIME://视频统计
                    reportPlay();
                    break;
            }
        }
    };

    /**
     * 暂停/继续播放
     */
    public void pressPause() {
        // Resuming locally also ends any TV push. A finished PLAYBACK programme is reloaded from
        // scratch; other cases go through play().
        if (mVideoView.isPlaying()) {
            pause();
        } else if (!mVideoView.isPlaying()) {
            isPushing = false;
            if (isCompleted && mCurrPlayType == PlayTypeEnum.PLAYBACK) {
                initData();
            } else {
                play();
            }
        }
    }

    /**
     * 暂停播放
     */
    private void pause() {
        // Only acts on a stream that is playing, and stops the report timer from counting played
        // time.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            showPauseView();
            isNeedReport = false;
        }
    }

    /**
     * 继续播放
     */
    private void play() {
        // Three paths: with no prepared stream and no URL, a full reload; with a URL but not
        // prepared, reload that URL; once prepared, and only if the network allows it, resume with
        // start().
        isNeedReport = true;
        if (!isPrepared) {
            if (mSourcePath == null) {
                initData();
            } else {
                playSource(mSourcePath);
            }
        } else if (mVideoView != null && isCanPlay) {
            mVideoView.start();
            showPlayView();
        }


    }

    /**
     * 设置全屏
     */
    protected void changViewLandscape() {
        // The gesture zones are computed again because the width changes after rotation.
        UIUtils.setFullScreen(mContext);
        if (orientationListener != null) {
            orientationListener.changeLayoutOrientanLand(true);
        }
        getWindowWidth();
        mVideoTitleView.showLandscapeView(true);
        mVideoBottomView.showLandscapeView(true);
    }

    /**
     * 退出全屏
     */
    protected void changViewPortrait() {
        // While locked, leaving full screen is ignored, so the layout stays landscape.
        if (!isLocked) {
            UIUtils.quitFullScreen(mContext);
            if (orientationListener != null) {
                orientationListener.changeLayoutOrientanLand(false);
            }
            mVideoBottomView.showLandscapeView(false);
            mVideoTitleView.showLandscapeView(false);
            mVideoLockView.hide();
            hideChannelView();
        }
    }

    /**
     * 显示切换频道店
     */
    public void showChannelView() {
        // Needs a VideoInfo. The controls are hidden first so the popup does not overlap them; it
        // is anchored at the top-right of the content layout.
        if (mVideoInfo != null) {
            showVideoInfoView(false);
            if (mChannelChangePopView == null) {
                mChannelChangePopView = new ChannelChangePopView(mContext);
            }
            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.setChannelName(mVideoInfo.getChannelName());
            channelInfo.setChannelID(mVideoInfo.getResourceCode());
            mChannelChangePopView.setChannelInfo(channelInfo);
            mChannelChangePopView.showAtLocation(mLayoutContent, Gravity.RIGHT | Gravity.TOP, 0, 0);
        }
    }

    /**
     * 隐藏切换频道点
     */
    public void hideChannelView() {
        if (mChannelChangePopView != null && mChannelChangePopView.isShowing()) {
            mChannelChangePopView.dismiss();
        }
    }

    /**
     * 推送至TV
     */
    public void pushToTv() {
        // isPushing suppresses the local UI updates in onPrepared, onError, showNetStatus and
        // showVideoInfoView, and the local stream is stopped.
        isPushing = true;
        mVideoBottomView.hide();
        mVideoTitleView.hide();
        stopVideo();
        mVideoStateView.showPushView();
    }

    /**
     * 取消推送，重新获取播放源，开始播放地址
     */
    public void cancelPush() {
        // Restarts from the source index that was playing, not from the first source.
        if (mVideoInfo != null) {
            isPushing = false;
            showInitView();
            getPath(mVideoInfo.getIndex());
        }
    }


    /**
     * 界面类型
     */
    private String mPageType;

    /**
     * 设置视频基础信息
     *
     * @param videoInfo
     * @param pageType
     */
    public void setVideoInfo(VideoInfo videoInfo, String pageType) {
        // A null VideoInfo is ignored. If the global play API flag is not yet set, initData runs
        // after 5000 ms; if the view is not built, after 500 ms. Each call queues its own delayed
        // initData, and onDestroy removes any that are still pending.
        if (videoInfo != null) {
            mPageType = pageType;
            isPushing = false;
            mVideoInfo = videoInfo;
            if (BaseApplication.isPlayApiComplete) {
                if (isViewCreated) {
                    initData();
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    }, 500);
                }
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 5000);
            }
        }
    }

    /**
     * 初始化，获取并显示源列表，播放节目第一个源
     */
    private void initData() {
        // Clearing mSourcePath and isPrepared makes play() reload instead of resuming.
        // currProgress starts from the stored VideoInfo position.
        if (mVideoInfo != null) {
            mSourcePath = null;
            isPrepared = false;
            mCurrPlayType = mVideoInfo.getPlayType();
            currProgress = mVideoInfo.getProgress();
            // 清缓存，并显示初始化信息
            reloadVideo();
            mVideoTitleView.setVideoInfo(mVideoInfo);
            mVideoBottomView.setVideoInfo(mVideoInfo);
            initSourceView();
            // -1 makes reportPlay reset playedTime to 0 and restart the ten-second timer for the
            // new programme.
            playedTime = -1;
            isNeedReport = true;
            reportPlay();
            getPath(0);
        }
    }

    /**
     * 获取播放源列表
     */
    private void initSourceView() {
        // The list is rebuilt inside VideoInfo first, then handed to the view.
        mVideoInfo.setSourceList();
        mVideoSourceView.setSourceData(mVideoInfo.getSourceList());
    }

    /**
     * 获取节目播放地址,并播放
     *
     * @param index
     */
    private void getPath(int index) {
        // With an empty source list this only logs. Otherwise the index is stored before the
        // asynchronous URL request, and the listener plays the URL when it arrives.
        if (mVideoInfo != null && SKTextUtil.isNull(mVideoInfo.getSourceList())) {
            SKLog.d("暂无播放源...");
        } else {
            mVideoInfo.setIndex(index);
            mVideoTitleView.setSourceIndex(mVideoInfo.getIndex());
            mVideoSourceView.setSelIndex(index);
            LiveUrlUtils.getInstance().getVideoPath(mVideoInfo, new SKManagerListener() {
                @Override
                public void onComplete(Object object) {
                    super.onComplete(object);
                    playSource((String) object);
                }
            });
        }
    }

    /**
     * 加载节目源
     *
     * @param path
     */
    private void playSource(String path) {
        // The URL is kept even when playback cannot start, so the continue-play button and play()
        // can reuse it later.
        mSourcePath = path;
        if (!SKTextUtil.isNull(path) && isCanPlay && mVideoView != null) {
            stopVideo();
            mVideoView.setVideoPath(path);
            mVideoView.start();
            SKLog.d("播放串=" + path);
        }
    }

    /**
     * 重新加载，显示并隐藏消息
     */
    private void reloadVideo() {
        // The pending progress tick is cancelled first so it cannot run against the stopped
        // player.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        }
        stopVideo();
        if (isCanPlay) {
            showInitView();
        }
    }

    /**
     * 结束当前操作
     */
    private void stopVideo() {
        // Setting isPlayPause freezes the progress clock until showPlayView runs after the next
        // prepare.
        if (mVideoView != null) {
            isPlayPause = true;
            mVideoView.stopPlayback();
            mVideoView.release(true);
        }
    }

    /**
     * 加载播放地址
     *
     * @param path
     */
    public void play(String path) {
        // Public version of playSource. It stops and releases the view directly, without
        // stopVideo, so isPlayPause is left as it was.
        mSourcePath = path;
        if (!SKTextUtil.isNull(path) && isCanPlay && mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.setVideoPath(path);
            mVideoView.start();
            SKLog.d("play source=" + path);
        }
    }

    /**
     * Opening the list hides visible controls so they do not cover it; a second call closes it.
     */
    public void showSourceView() {
        if (mVideoSourceView.isVisible()) {
            mVideoSourceView.hide();
        } else {
            mVideoSourceView.show();
            if (mVideoBottomView.isVisible()) {
                showVideoInfoView(false);
            }
        }
    }

    /**
     * Gates the report counting. onPrepared, play() and initData set it; onError and pause() clear
     * it.
     */
    private boolean isNeedReport = false;
    /**
     * Length of one report tick in seconds; reportPlay adds this to playedTime each tick.
     */
    private int delayTime = 10;//10s
    /**
     * Seconds played since initData; -1 is the reset marker.
     */
    private int playedTime;

    private void reportPlay() {
        // Each tick adds 10 s while playing and reports when playedTime is a multiple of the
        // interval. With intervalOnTime "1" that is 60 s, so reports go at 60, 120 and so on.
        // Integer.parseInt throws on a non-numeric stored value.
        if (playedTime >= 0) {
            if (isNeedReport && mVideoInfo != null) {
                playedTime = playedTime + delayTime;
                int intervalTime = Integer.parseInt(intervalOnTime) * 60;
                String programName = mVideoInfo.getProgramName() == null ? "" : mVideoInfo.getProgramName();
                if (playedTime % intervalTime == 0) {
                    DataReportManager.getmInstance().reportOnTime(mVideoInfo
                            .getPlayType(), mVideoInfo.getResourceCode(), mPageType, "1", mVideoInfo.getChannelCode(), programName, playedTime);
                }
            }
        } else {
            playedTime = 0;
        }
        // The timer is always rescheduled, even while paused, so only the counting stops;
        // complete() and onDestroy end it by clearing the handler.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_PLAYED_TIME);
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYED_TIME, delayTime * 1000);
        }
    }

}
