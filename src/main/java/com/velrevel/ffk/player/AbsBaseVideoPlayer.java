/*
 * Base player fragment that drives an IMediaControl on a SurfaceView and lays title, progress,
 * volume, brightness, lock, channel-list and source-switching panels over it. Lifecycle and
 * surface callbacks start, pause and release the controller. Player callbacks and a background
 * polling thread post messages to one main-thread Handler, which does all view updates. Touches go
 * from onTouch into a GestureDetector: horizontal drags scrub the progress bar, and vertical drags
 * on the right or left third change volume or brightness. Most steps branch on playType: the live
 * types VOB, DLNA_VOB and DELAY count position in seconds from the program start, while VOD and
 * PLAYBACK use milliseconds.
 */
package com.velrevel.ffk.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.been.ResourceInfo;
import com.velrevel.enums.AssetTypeEnum;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.enums.VideoTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.player.view.BrightnessCtrlPanel1;
import com.velrevel.ffk.player.view.ChangeProgramSourceView;
import com.velrevel.ffk.player.view.ChannelListView;
import com.velrevel.ffk.player.view.FlowViewCtrlPanel;
import com.velrevel.ffk.player.view.PlayerBitesWindow;
import com.velrevel.ffk.player.view.PlayerLockBtnView;
import com.velrevel.ffk.player.view.PlayerTitleView;
import com.velrevel.ffk.player.view.ProgressCtrlPanel;
import com.velrevel.ffk.player.view.ShowProgramLogoView;
import com.velrevel.ffk.player.view.VolumeCtrlPanel1;
import com.velrevel.transport.iepg.dto.BitRate;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.UIUtils;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

/**
 * Abstract base that is its own click, touch, surface-callback and bitrate-change listener, so the
 * wiring done in initViews serves every subclass without extra listener objects.
 */
@SuppressLint("NewApi")
public abstract class AbsBaseVideoPlayer extends BasePlayer implements
        View.OnClickListener, IPlayerListener, View.OnTouchListener, SurfaceHolder.Callback,
        PlayerBitesWindow.OnChangeBitRateListener{

    /**
     * Display size in pixels, filled by getWindowWidth; both stay 0 until the first read, and
     * initViews reads them when either is 0.
     */
    protected int winWidth = 0, winHeight = 0;

    /**
     * Handler message codes, each handled in handler.handleMessage. MSG_DELAY_HIDEN hides the
     * overlays DELAY_HIDEN_DURATION (5000 ms) after the last interaction.
     */
    protected static final int MSG_DELAY_HIDEN = 100;
    public static final int DELAY_HIDEN_DURATION = 5 * 1000;
    private static final int MSG_UPDATE_PROGRESS_VIEW = 101;
    private static final int MSG_UPDATE_PLAY_BUTTON_STATUS = 102;
    private static final int MSG_UPDATE_VOLUME_BAR = 105;
    private static final int MSG_PLAY_START_INIT = 106;
    private static final int MSG_SEEK_FINISH = 107;

    private static final int MSG_SEEK_MEDIAPLAY_PROGRESS = 108;
    /**
     * Posted by UpdateProgressThread once per completed playback and handled by calling
     * onPlayCompletion on the main thread.
     */
    private static final int PLAYCOMPLETE_AND_CHANGETO_NEXT = 118;
    /**
     * Periodic live-viewing report, scheduled in setChannelInfo and rescheduled by reportLive.
     */
    private static final int MSG_REPORT_LIVE = 291;
    public OnChangeLayoutOrientationListener onChangeLayoutOrientationListener;

    public PlayTypeEnum playType = PlayTypeEnum.VOD;
    protected VideoTypeEnum videoType = VideoTypeEnum.SD;
    protected AssetTypeEnum type = AssetTypeEnum.RESOURCE;

    /**
     * Single polling thread started by startUpdateProgressThread; a new one is created only when
     * none is alive.
     */
    protected Thread updateProgressThread;
    /**
     * bStart gates the per-second progress message; bExit ends the polling thread and the
     * duration-polling loops in getVideoDuration.
     */
    protected boolean bStart = false;
    protected boolean bExit = false;
    /**
     * Last known play position. The live types treat it as seconds since the program began; VOD
     * and LOCAL seek to it as milliseconds.
     */
    protected int timeCode = 0;

    protected boolean isSurfaceCreated = false;
    protected boolean isSeeking = false;
    protected boolean isTracking = false;

    public SurfaceView mPreview;
    public SurfaceHolder holder;
    protected ChannelInfo channelInfo;

    /**
     * Static, so it is shared by every player instance; it is set false whenever a drag or seek
     * begins.
     */
    protected static boolean realSeekComplete = true;

    public Intent intent;
    public Activity mContext;

    public IMediaControl mediaControler;
    private FrameLayout progressCtrlMenu;
    protected ChangeProgramSourceView mChangeProgramSourceView;

    protected RelativeLayout mWaitDialog;
    protected FrameLayout mDLNALayout;
    protected PlayerTitleView mPlayerTitleView;
    protected FrameLayout change_source_layout;
    protected ChannelListView mChannelListView;
    protected FrameLayout channel_list_layout;

    protected ShowProgramLogoView showProgramLogoView;
    protected FlowViewCtrlPanel mFlowViewCtrlPanel;
    protected ProgressCtrlPanel progressCtrlPanel;

    protected VolumeCtrlPanel1 volumeCtrlPanel;
    protected BrightnessCtrlPanel1 brightnessCtrlPanel;

    protected String curBitRate;
    protected ProgramInfo curProgramInfo;
    protected long curShilfBigin;
    protected long curShiftEnd;
    protected String resourceCode;
    protected FrameLayout lockView;
    protected FrameLayout titleMenuLayout;
    private FrameLayout mFlowLayout;
    private ImageButton mPlayStatusTip;
    protected ImageButton mStartPlay;
    public TextView mSeekCenterTime;
    protected RelativeLayout baseLayout;

    public OnChangeChannleListener onChangeChannleListener;
    protected SharedPreferences sharedPreferences;
    protected AsyncTask getChannelCurrentProgramsAsynTask;
    private MyVolumeReceiver mVolumeReceiver;

    protected final int mVolumeIncreamentRate = 1;
    /**
     * Used as a divisor in progressFF and progressFB: 300 / 75 = 4.
     */
    public static final int checkIntervalTime = 300;

    protected ResourceInfo mDataInfo;

    public interface OnChangeChannleListener {
        public void changeChannel(ChannelInfo channelInfo);
    }

    public void setOnChangeLayoutOrientationListener(
            OnChangeLayoutOrientationListener onChangeLayoutOrientationListener) {
        this.onChangeLayoutOrientationListener = onChangeLayoutOrientationListener;
    }

    public void setOnChangeChannleListener(
            OnChangeChannleListener onChangeChannleListener) {
        this.onChangeChannleListener = onChangeChannleListener;
    }

    /**
     * Drag state for LearnGestureListener: the last touch point, the screen thirds that pick
     * brightness or volume, and the progress bar's size and on-screen location cached by onTouch.
     */
    protected GestureDetector mGestureDetector = null;
    private int lastLocationX = 0;
    private int lastLocationY = 0;
    private int brightnessMaxX = 0;
    private int volumeMinX = 0;
    private int playHeight = 0;
    private int playWidth = 0;
    private int[] location = new int[2];

    @Override
    public void onCreate(Bundle icicle) {
        // Copies the fragment arguments into a fresh Intent so that code which reads extras from
        // an activity Intent can read them from this field.
        super.onCreate(icicle);
        intent = new Intent();
        if (this.getArguments() != null) {
            intent.putExtras(this.getArguments());
        }
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragview = null;
        // The layout must be inflated before initViews, because every panel is attached to a
        // container found in it.
        fragview = inflater.inflate(R.layout.video_player_main, container,
                false);
        baseLayout = (RelativeLayout) fragview.findViewById(R.id.content);
        initViews(fragview);
        initGuide(fragview);

        // The WK version is held in portrait, and the others follow the sensor. The request is
        // posted, so it runs on a later main-loop turn after onCreateView has returned.
        if (VersionTypeEnum.WK.equals(ApplicationUtil.getVersionType())) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            });
        }
        return fragview;
    }

    @Override
    public void onStart() {
        // Clears the exit flag so that polling loops started after a restart keep running.
        bExit = false;
        SKLog.d("[VideoPlayer onStart]");
        super.onStart();
    }

    @Override
    public void onResume() {
        SKLog.d("[VideoPlayer onResume]");
        // Rechecks the screen brightness and reapplies the player's own level, which onPause
        // replaced with the system level.
        if (brightnessCtrlPanel != null) {
            brightnessCtrlPanel.screenBrightnessCheck();
            brightnessCtrlPanel.resetPlayerBrightness();
        }
        // A GLSurfaceView has to be resumed for its render thread to continue; a plain SurfaceView
        // needs nothing here.
        if (mPreview instanceof GLSurfaceView) {
            GLSurfaceView glSurfaceView = (GLSurfaceView) mPreview;
            glSurfaceView.onResume();
        } else if (mPreview instanceof SurfaceView) {
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Gives the system brightness back while the fragment is not in front.
        if (brightnessCtrlPanel != null) {
            brightnessCtrlPanel.recoverSystemBrightness();
        }
        SKLog.d("[VideoPlayer onPause]");
    }

    @Override
    public void onStop() {
        super.onStop();
        SKLog.d("[VideoPlayer onStop]  release");
        // Stops progress polling before the controller is torn down, so no update reads from a
        // released player.
        bStart = false;
        if (mediaControler != null) {
            mediaControler.pause();
            mediaControler.stop();
            mediaControler.release();
        }

        // Keeps the seek bar position so a later restart can continue from it.
        timeCode = progressCtrlPanel.getSeekbarProgress();

        if (handler.hasMessages(MSG_UPDATE_PROGRESS_VIEW)) {
            handler.removeMessages(MSG_UPDATE_PROGRESS_VIEW);
        }
        hidenWait();
        // Sends the paused-button state to the handler so the play icon shows when the user
        // returns.
        onPlayPause();
    }

    @Override
    public void onDestroy() {
        // Setting bExit ends the polling thread and any duration wait loop.
        super.onDestroy();
        SKLog.d("[VideoPlayer onDestroy]");
        bExit = true;
        if (mediaControler != null) {
            mediaControler.stop();
            mediaControler.release();
        }
        if (onChangeLayoutOrientationListener != null) {
            onChangeLayoutOrientationListener = null;
        }
        if (mChangeProgramSourceView != null) {
            mChangeProgramSourceView.destroyView();
        }
        if (mPlayerLockBtnView != null) {
            mPlayerLockBtnView.release();
        }

        // Stops reportLive from sending or rescheduling any further reports.
        isNeedReport = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        SKLog.d("[surface Created]");
        // Marks the surface ready, then runs the inherited configurationAction, which can rely on
        // the surface existing.
        isSurfaceCreated = true;
        configurationAction();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int j, int k) {
        // Resizes the surface buffer to the view's current layout; when no created callback was
        // seen and the fragment is not exiting, the surface is marked ready here as well.
        surfaceHolder.setSizeFromLayout();
        SKLog.d("[surface Changed]");
        if (!isSurfaceCreated && !bExit) {
            surfaceHolder.setSizeFromLayout();
            isSurfaceCreated = true;
            SKLog.d("surfaceChanged^^");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        SKLog.d("[surface Destroyed]");
        isSurfaceCreated = false;
        // Acts only while media is actually playing. It keeps the seek bar position in timeCode
        // and stops updates, since the controller cannot draw without a surface.
        if (mediaControler != null && mediaControler.isPlaying() && !mediaControler.isPause()) {
            mediaControler.pause();
            mediaControler.release();
            timeCode = progressCtrlPanel.getSeekbarProgress();

            if (handler.hasMessages(MSG_UPDATE_PROGRESS_VIEW)) {
                handler.removeMessages(MSG_UPDATE_PROGRESS_VIEW);
            }
            hidenWait();
            onPlayPause();
        }
    }

    protected void initViews(View view) {
        // Reads the display size once so that showWait can size the wait dialog in portrait.
        if (winWidth == 0 || winHeight == 0) {
            getWindowWidth();
        }

        mWaitDialog = (RelativeLayout) view.findViewById(R.id.wait_dialog_view);
        lockView = (FrameLayout) view.findViewById(R.id.lock_view);
        // The lock button wraps lockView; while isLock is set, clicks, keys and gestures are
        // refused elsewhere in this class.
        mPlayerLockBtnView = new PlayerLockBtnView(mContext, lockView);
        mPlayerLockBtnView.setOnLockBtnClickListener(lockBtnClickListener);

        // 流动条
        mFlowLayout = (FrameLayout) view.findViewById(R.id.flowview_menu);
        mFlowViewCtrlPanel = new FlowViewCtrlPanel(mContext);
        mFlowLayout.addView(mFlowViewCtrlPanel.getRootView());

        // title bar
        titleMenuLayout = (FrameLayout) view.findViewById(R.id.title_menu);
        mPlayerTitleView = new PlayerTitleView(mContext);
        titleMenuLayout.addView(mPlayerTitleView.getRootView());
        mPlayerTitleView.hide();

        // 频道列表
        channel_list_layout = (FrameLayout) view.findViewById(R.id.channel_list_layout);
        mChannelListView = new ChannelListView(mContext);
        channel_list_layout.addView(mChannelListView.getRootView());

        // DLNA
        mDLNALayout = (FrameLayout)view.findViewById(R.id.dlna_control_layout);

        change_source_layout = (FrameLayout) view.findViewById(R.id.change_source_layout);
        // resourceCode may still be null here; setChannelInfo passes the code to this view later.
        mChangeProgramSourceView = new ChangeProgramSourceView(mContext, resourceCode);
        change_source_layout.removeAllViews();
        change_source_layout.addView(mChangeProgramSourceView.getRootView());

        mPreview = (SurfaceView) view.findViewById(R.id.surface_view);

        holder = mPreview.getHolder();
        // Push-buffer type plus keep-screen-on, so the display stays awake during playback.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // SURFACE_TYPE_PUSH_BUFFERS
        holder.setKeepScreenOn(true);

        holder.addCallback(this);
        // The controller must exist before initBottomControl and initVolumBar, because both hand
        // it to their panels.
        mediaControler = MediaControllerFactory.getMediaController(mContext, holder);
        mediaControler.setPlayerListener(this);
        initBottomControl(view);

        initVolumBar(view);
        initBrightnessBar(view);

        // Surface touches go to onTouch, which forwards them to this detector unless a seek drag
        // is ending.
        mGestureDetector = new GestureDetector(mContext, new LearnGestureListener());
        mPreview.setOnTouchListener(this);

        mPlayStatusTip = (ImageButton) view.findViewById(R.id.play_status);
        mPlayStatusTip.setOnClickListener(this);
        mStartPlay = (ImageButton) view.findViewById(R.id.start_play);
        mStartPlay.setOnClickListener(this);

        mSeekCenterTime = (TextView) view.findViewById(R.id.seek_center_time);

        // progressCtrlPanel was just created by initBottomControl, so the panel is always shown at
        // start.
        if (progressCtrlPanel != null) {
            progressCtrlPanel.showProgressCtrlPanel();
        }

    }

    private void initBottomControl(View view) {
        progressCtrlMenu = (FrameLayout) view.findViewById(R.id.progrss_menu);
        progressCtrlPanel = new ProgressCtrlPanel(mContext);
        // Gives the progress panel both this fragment and the controller, so seek bar actions can
        // call back here and reach the player.
        progressCtrlPanel.setMediaControl(this, mediaControler);
        progressCtrlMenu.addView(progressCtrlPanel.getRootView());
    }

    private void initVolumBar(View view) {
        FrameLayout volumeMenu = (FrameLayout) view.findViewById(R.id.volume_menu);
        volumeCtrlPanel = new VolumeCtrlPanel1(mContext);
        volumeCtrlPanel.setMediaControl(mediaControler);
        volumeMenu.addView(volumeCtrlPanel.getRootView());
    }

    private void initBrightnessBar(View view) {
        FrameLayout brightnessMenu = (FrameLayout) view.findViewById(R.id.brightness_menu);
        brightnessCtrlPanel = new BrightnessCtrlPanel1(mContext);
        brightnessMenu.addView(brightnessCtrlPanel.getRootView());
    }

    /**
     * Runs once a second on the main thread, from MSG_UPDATE_PROGRESS_VIEW, to judge buffering.
     */
    protected void updateProgress() {
        showBufferWait();
    }

    /*
     * 播放状态更新
     */
    class UpdateProgressThread extends Thread {
        @Override
        public void run() {
            // Loops about once a second until bExit. It only posts updates while bStart is set.
            // The volatile changeEciscode flag lets just one completion message through until
            // onPlayStart clears it.
            while (!bExit) {
                if (bStart) {
                    handler.sendEmptyMessage(MSG_UPDATE_PROGRESS_VIEW);
                    if (mediaControler.isComplete() && changeEciscode == false) {
                        changeEciscode = true;
                        handler.removeMessages(PLAYCOMPLETE_AND_CHANGETO_NEXT);
                        handler.sendEmptyMessage(PLAYCOMPLETE_AND_CHANGETO_NEXT);
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    protected synchronized void startUpdateProgressThread() {
        // Synchronized, so two callers cannot both find no live thread and start two pollers.
        if (updateProgressThread == null || !updateProgressThread.isAlive()) {
            updateProgressThread = new UpdateProgressThread();
            updateProgressThread.start();
        }
    }

    @Override
    protected void changViewLandscape() {
        SKLog.d("changViewLandscape");
        // Enters full screen and resizes the preview to the whole display.
        UIUtils.setFullScreen(mContext);
        if (onChangeLayoutOrientationListener != null) {
            onChangeLayoutOrientationListener.changeLayoutOrientanLand(true);
        }
        if (mChangeProgramSourceView != null) {
            mChangeProgramSourceView.hide();
        }
        getWindowWidth();
        // Splits the screen into thirds. With a 1920 px wide display, drags starting left of 640
        // change brightness and those starting right of 1280 change volume.
        brightnessMaxX = winWidth / 3;
        volumeMinX =  winWidth / 3 * 2;
        mPreview.setLayoutParams(new RelativeLayout.LayoutParams(
                winWidth, winHeight));

        mPlayerTitleView.changeLayoutOrientation(isLandscape());
        // For the FFK version the title is shown with its flag set to true when the preview is
        // hidden, and false otherwise.
        if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
            mPlayerLockBtnView.setPlayerPushBtnVisibility(View.VISIBLE);
            if (mPreview.getVisibility() != View.VISIBLE) {
                mPlayerTitleView.show(true);
            } else {
                mPlayerTitleView.show(false);
            }
        }

        if (volumeCtrlPanel != null && volumeCtrlPanel.isVisible()) {
            volumeCtrlPanel.hidenVolumPanel();
        }

        if (brightnessCtrlPanel != null && brightnessCtrlPanel.isVisible()) {
            brightnessCtrlPanel.hidenBrightnessPanel();
        }

        // The lock button appears with the progress panel, so it is shown here when that panel is
        // already visible.
        progressCtrlPanel.changViewLandscape();
        if (progressCtrlPanel.isVisible()) {
            showLockButton();
        }

        // In landscape the title reads "channel:event", or just the event name when no channel is
        // set.
        if (curProgramInfo != null) {
            if (channelInfo != null) {
                mPlayerTitleView.setTittleString(channelInfo.getChannelName() + ":" + curProgramInfo.getEventName());
            } else {
                mPlayerTitleView.setTittleString(curProgramInfo.getEventName());
            }
        }
    }

    @Override
    protected void changViewPortrait() {
        // While the screen is locked the layout stays in landscape and nothing changes.
        if (!isLock) {
            SKLog.d("changViewPortrait");
            UIUtils.quitFullScreen(mContext);
            if (onChangeLayoutOrientationListener != null) {
                onChangeLayoutOrientationListener.changeLayoutOrientanLand(false);
            }
            if (mChangeProgramSourceView != null) {
                mChangeProgramSourceView.hide();
            }
            mPlayerTitleView.hide();

            if (mChannelListView != null) {
                mChannelListView.hide();
            }

            // Recomputes the gesture thirds for the portrait width, since the display width has
            // changed.
            getWindowWidth();
            brightnessMaxX = winWidth / 3;
            volumeMinX = winWidth / 3 * 2;
            if (volumeCtrlPanel != null && volumeCtrlPanel.isVisible()) {
                volumeCtrlPanel.hidenVolumPanel();
            }
            if (brightnessCtrlPanel != null && brightnessCtrlPanel.isVisible()) {
                brightnessCtrlPanel.hidenBrightnessPanel();
            }

            progressCtrlPanel.changViewPortrait();
            mPlayerTitleView.changeLayoutOrientation(isLandscape());
            if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                mPlayerTitleView.hide();
            }

            hidenLockButton();
            // The portrait title carries only the channel name, or is empty without a channel.
            if (channelInfo != null) {
                mPlayerTitleView.setTittleString(channelInfo.getChannelName());
            } else {
                mPlayerTitleView.setTittleString("");
            }
        }
    }

    protected void getPlayUrlFailed() {
        ToastUtils.showShortToast("请求网络播放地址超时！");
        onPlayPause();
    }

    protected void getPlayUrlSucess() {
        // Restarts from position 0 with the newly obtained mobilePlayUrl and clears
        // isChangeBitrate, which changeBitRate set.
        bExit = false;
        timeCode = 0;
        mediaControler.playContinue(mobilePlayUrl, timeCode);
        isChangeBitrate = false;
    }

    protected void initGuide(View view) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /*
     * 画面长宽事件
     */
    public int getWindowHight() {
        // Reads the display height through the application-wide context in WKUtilConfig, not the
        // fragment's activity.
        WindowManager wm = (WindowManager) WKUtilConfig.mContext
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    public boolean isOrder() {
        return true;
    }

    private void getWindowWidth() {
        WindowManager wm = (WindowManager) WKUtilConfig.mContext
                .getSystemService(Context.WINDOW_SERVICE);
        winWidth = wm.getDefaultDisplay().getWidth();
        winHeight = wm.getDefaultDisplay().getHeight();
    }

    public void timingForHidenPanel() {
        // Any pending hide is cancelled first, so each interaction restarts the full 5 s
        // countdown. Nothing is scheduled while the preview is hidden, so the overlays stay up.
        handler.removeMessages(MSG_DELAY_HIDEN);
        if(mPreview.getVisibility() == View.VISIBLE)
        handler.sendEmptyMessageDelayed(MSG_DELAY_HIDEN, DELAY_HIDEN_DURATION);
    }

    @Override
	protected void showTitleProgressPanel() {
		super.showTitleProgressPanel();
		if (volumeCtrlPanel != null) {
			volumeCtrlPanel.hidenVolumPanel();
		}
		if (brightnessCtrlPanel != null) {
			brightnessCtrlPanel.hidenBrightnessPanel();
		}
		showOrHienLockButton();
        // While locked, only the lock button may show; title and progress panels appear only when
        // unlocked, and the title only in landscape.
        if (!isLock) {
            if (!mPlayerTitleView.isVisible()&&isLandscape()) {
                if (mPreview.getVisibility() != View.VISIBLE) {
                    mPlayerTitleView.show(true);
                } else {
                    mPlayerTitleView.show(false);
                }
            }
            if (progressCtrlPanel!=null&&!progressCtrlPanel.isVisible()) {
            	progressCtrlPanel.showProgressCtrlPanel();
			}
        }
		timingForHidenPanel();
	}

    /**
     * 隐藏控制栏
     */
    private void hidenTitleProgressAnimate() {
        // Hides the lock button, title and progress panel together; volume and brightness panels
        // are left as they are.
        hidenLockButton();
        if (mPlayerTitleView.isVisible()) {
            if (isLandscape()) {
                mPlayerTitleView.hide();
            } else {
                mPlayerTitleView.hide();
            }
        }
        if (progressCtrlPanel!=null&&progressCtrlPanel.isVisible()) {
        	progressCtrlPanel.hidenProgressCtrlPanel();
		}
    }

    private void showOrHienLockButton() {
        // In landscape a hidden lock button is shown with the current lock state; otherwise, while
        // locked, it is hidden.
        if (!mPlayerLockBtnView.isVisible()&&isLandscape()) {
            mPlayerLockBtnView.show(isLock);
        } else {
            if (isLock) {
                hidenLockButton();
            }
        }
    }

    @SuppressWarnings("static-access")
    private void showVolumePanel() {
        if (brightnessCtrlPanel != null) {
            brightnessCtrlPanel.hidenBrightnessPanel();
        }
        if(volumeCtrlPanel!=null){
            volumeCtrlPanel.showVolumePanel(playType);
        }
    }

    // 显示屏幕亮度
    private void showBrightnessPanel() {
        if (brightnessCtrlPanel != null) {
            brightnessCtrlPanel.showBrightnessPanel();
        }
        if (volumeCtrlPanel != null) {
            volumeCtrlPanel.hidenVolumPanel();
        }
    }

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Overlays are not hidden during buffering. The check is retried every 5000 * 3 /
                // 5 = 3000 ms until the wait dialog is gone.
                case MSG_DELAY_HIDEN:{
                    if (mWaitDialog.getVisibility() != View.VISIBLE) {
                        hidenTitleProgressAnimate();
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_DELAY_HIDEN,
                                DELAY_HIDEN_DURATION * 3 / 5);
                    }
                    break;
                }
                case MSG_UPDATE_PROGRESS_VIEW:
                    updateProgress();
                    break;
                case MSG_UPDATE_PLAY_BUTTON_STATUS:
                    // arg1 1 means paused (play icon plus centre tip) and 2 means playing (pause
                    // icon, tip hidden); onPlayPause and onPlayResume send these values.
                    if (msg.arg1 == 1) {
                        progressCtrlPanel.setPauseButtonPortraitBg(R.drawable.btn_play);
                        showPlayStatus(View.VISIBLE);
                    } else if (msg.arg1 == 2) {
                        progressCtrlPanel.setPauseButtonPortraitBg(R.drawable.btn_pause);
                        showPlayStatus(View.GONE);

                    }
                    break;
                case MSG_UPDATE_VOLUME_BAR:
                    showVolumePanel();
                    if (volumeCtrlPanel != null) {
                        volumeCtrlPanel.updateVolume();
                    }
                    break;

                case MSG_PLAY_START_INIT: {
                    // arg1 carries the duration found by getVideoDuration. For PLAYBACK, VOD and
                    // any other non-live type it becomes the bar maximum and, divided by 1000, the
                    // duration text; the live types keep their bar as it is.
                    int duration = msg.arg1;
                    switch (playType){
                        case PLAYBACK:
                            SKLog.d("MSG_PLAY_START_INIT ---> duration:" + duration
                                    + "^^" + "timeCode:" + timeCode);
                            progressCtrlPanel.getProgressBar().setMax(duration);
                            progressCtrlPanel.setProgress(lastPlaybackTimeCode);
                            progressCtrlPanel.setDurationTextView(SKTimeUtils.convertTime(duration / 1000));
                            break;
                        case VOB:
                        case DELAY:
                        case DLNA_VOB:
                            break;
                        case VOD:
                            SKLog.d("MSG_PLAY_START_INIT ---> duration:" + duration
                                    + "^^" + "timeCode:" + timeCode);
                            progressCtrlPanel.getProgressBar().setMax(duration);
                            progressCtrlPanel.setProgress(lastPlaybackTimeCode);
                            progressCtrlPanel.setDurationTextView(SKTimeUtils.convertTime(duration / 1000));
                            break;
                        default:
                            SKLog.d("MSG_PLAY_START_INIT ---> duration:" + duration
                                    + "^^" + "timeCode:" + timeCode);
                            progressCtrlPanel.getProgressBar().setMax(duration);
                            progressCtrlPanel.setProgress(lastPlaybackTimeCode);
                            progressCtrlPanel.setDurationTextView(SKTimeUtils.convertTime(duration / 1000));
                            break;
                    }

                    // A non-zero timeCode means playback began part-way in, so a seek is treated
                    // as in progress until MSG_SEEK_FINISH.
                    if (timeCode > 0) {
                        isSeeking = true;
                    } else {
                        isSeeking = false;
                    }

                    // Starting progress polling only here means the per-second updates begin after
                    // the duration is known.
                    showTitleProgressPanel();
                    bStart = true;
                    startUpdateProgressThread();
                    break;
                }
                case MSG_SEEK_FINISH:
                    isSeeking = false;
                    break;
                case MSG_SEEK_MEDIAPLAY_PROGRESS:
                    /*
                     * 拖动进度条释放，timeCode,进度条开始更新
					 */
                    SKLog.d("MSG_SEEK_MEDIAPLAY_PROGRESS");
                    SKLog.d("progressBar.getProgress():" + progressCtrlPanel.getSeekbarProgress() + " timeCode:" + timeCode);
                    // Sent 1 s after the last scrub step by seekMediaPlayProgress; it re-enables
                    // updates and applies the seek bar position through stopTrackingTouch.
                    bStart = true;
                    stopTrackingTouch(progressCtrlPanel.getSeekbarProgress());
                    isTracking = false;
                    break;
                case PLAYCOMPLETE_AND_CHANGETO_NEXT:
                    onPlayCompletion();
                    break;
                case MSG_REPORT_LIVE:
                    reportLive();
                    break;
            }
        }
    };

    private void exit() {
        hidenWait();
        mContext.finish();
    }

    private void seekMediaPlayProgress() {
        // Debounce: each call replaces the pending message, so a run of scrub steps produces one
        // seek 1000 ms after the last.
        handler.removeMessages(MSG_SEEK_MEDIAPLAY_PROGRESS);
        handler.sendEmptyMessageDelayed(MSG_SEEK_MEDIAPLAY_PROGRESS, 1000);
    }

    public boolean pressPause(View v) {
        timingForHidenPanel();
        // Playing and not paused is the pause case; the play icon is shown and any buffering
        // spinner is stopped.
        if (mediaControler.isPlaying() && !mediaControler.isPause()) {
            mediaControler.pause();
            progressCtrlPanel.setPauseButtonPortraitBg(R.drawable.btn_play);
            hidenProgressWait();
        } else if (!mediaControler.isPlaying()) {
            progressCtrlPanel.setPauseButtonPortraitBg(R.mipmap.pause);
            bStart = true;
            if (playType == PlayTypeEnum.VOB || playType == PlayTypeEnum.DLNA_VOB
                    || playType == PlayTypeEnum.DELAY) {
                // A live channel with time-shift support (getTtvSupport() == 1) that the user
                // paused resumes through stopTrackingTouch, which computes a delay from the
                // current seek bar position.
                if (userPressPauseTime != 0
                        && channelInfo != null
                        && channelInfo.getTtvSupport() == 1) {
                    stopTrackingTouch(progressCtrlPanel.getSeekbarProgress());
                    return true;
                }
                // For the other live cases the old player is paused and released, so the check
                // below sees whether a new one has to be built.
                if (mediaControler != null && !mediaControler.isNullMediaPlayer()) {
                    mediaControler.pause();
                    mediaControler.release();
                }
            }
            // An existing player resumes in place. Without one, PLAYBACK and VOD reopen
            // mobilePlayUrl at timeCode, and the live types restart from 0 through
            // getPlayUrlSucess.
            if (!mediaControler.isNullMediaPlayer()) {
                mediaControler.resume();
            } else {
                SKLog.d("initMediaPlayer");
                showWait(true);
                showPlayStatus(View.GONE);
                if (playType == PlayTypeEnum.PLAYBACK || playType == PlayTypeEnum.VOD) {
                    mediaControler.playContinue(mobilePlayUrl, timeCode);
                } else {
                    getPlayUrlSucess();
                }
            }
            // Cleared, so the time-shift resume path applies only to the first resume after a user
            // pause.
            userPressPauseTime = 0;
        }
        return true;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // While locked, every key, including Back, is consumed and only the lock button is shown
        // again.
        if (isLock) {
            ToastUtils.showShortToast("屏幕已锁定！");
            showLockButton();
            return true;
        }

        boolean bProcessed = false;
        int keyCode = event.getKeyCode();

        // Only ACTION_DOWN is handled, so a key press acts once and not again on release.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return bProcessed;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Drops any pending debounced seek before finishing the activity, so it cannot run
                // after exit.
                handler.removeMessages(MSG_SEEK_MEDIAPLAY_PROGRESS);
                exit();
                bProcessed = true;
                break;
        }
        return bProcessed;

    }

    private void getVideoDuration() {
        SKLog.d("", "getVideoDuration");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because the loops below block, and sends the result to
                // the handler as MSG_PLAY_START_INIT. DELAY reports 0.
                int duration = 0;
                switch (playType) {
                    case DELAY:
                        break;
                    case DLNA_VOB:
                    case VOB:
                        // For VOB and DLNA_VOB the current position is polled every 300 ms until
                        // it is non-zero or the player exits.
                        duration = mediaControler.getCurrentPos();
                        while (duration == 0 && !bExit) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                            }
                            duration = mediaControler.getCurrentPos();
                        }

                        SKLog.d("duration=" + duration);
                        break;
                    case PLAYBACK :
                        SKLog.d("curShiftEnd:" + curShiftEnd + "_"+"curShilfBigin:"+curShilfBigin+"_"+"shift:"+(curShiftEnd-curShilfBigin));
                        // PLAYBACK takes its length from the program times. A program from
                        // 20:00:00 to 21:00:00 gives 3600 s, which becomes 3,600,000 ms.
                        duration = (int)(curShiftEnd-curShilfBigin) * 1000;
                        break;
                    default:
                        // Other types poll the controller's duration every 300 ms until it is
                        // non-zero; on exit the value sent may be 0.
                        duration = mediaControler.getDuration();
                        while (duration == 0 && !bExit) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                            }
                            duration = mediaControler.getDuration();
                        }

                        SKLog.d("getVideoDuration=" + duration);
                        break;
                }
                Message mess = handler.obtainMessage();
                mess.what = MSG_PLAY_START_INIT;
                mess.arg1 = duration;
                handler.sendMessage(mess);
            }
        }).start();
    }

    @Override
    public void onPlayStart() {
        SKLog.d("~~> onPlayStart");
        // A start that arrives after onDestroy is ignored, so no duration thread is launched.
        if (bExit) {
            return;
        }

        showPlayStatus(View.GONE);
        getVideoDuration();

        progressCtrlPanel.setPauseButtonPortraitBg(R.drawable.btn_pause);
        // Re-arms the completion check in UpdateProgressThread for the new playback.
        changeEciscode = false;
    }

    @Override
    public void onPlayPause() {
        SKLog.d("~~> onPlayPause");
        Message msg = new Message();
        msg.what = MSG_UPDATE_PLAY_BUTTON_STATUS;
        msg.arg1 = 1;
        handler.sendMessage(msg);
        // Stops the polling thread from posting progress updates while paused.
        bStart = false;
    }

    @Override
    public void onPlayResume() {
        SKLog.d("~~> onPlayResume");
        Message msg = new Message();
        msg.what = MSG_UPDATE_PLAY_BUTTON_STATUS;
        msg.arg1 = 2;
        handler.sendMessage(msg);
        bStart = true;
    }

    @Override
    public void onPlayStop() {
        SKLog.d("~~> onPlayStop");
        bStart = false;
    }


    @Override
    public void onVolume() {
        SKLog.d("~~> onVolume");
    }


    /*
     * 播放完成时，切换下一个播放
     */
    @Override
    public void onPlayCompletion() {
        SKLog.d("~~> onPlayCompletion");
        switch (playType) {
            case DELAY:
            case DLNA_VOB:
            case VOB:
                // At the end of a live or time-shifted stream, pressPause runs to restart or
                // resume playback.
                pressPause(null);
                break;
            case PLAYBACK:
                // PLAYBACK moves to the next item; playNext is empty here, so only an override
                // does anything.
                playNext();
                break;
            default:
                // VOD and other types stop updates and show the start button, because
                // showWait(false) stops the spinner.
                bStart = false;
                showWait(false);
                break;
        }

    }

    @Override
    public void onPlayInit() {
        SKLog.d("~~> onPlayInit");
        switch (playType) {
            case DELAY:
                break;
            case DLNA_VOB:
            case VOB:
                // For live channels the wait dialog shows only on the first init, so later
                // reconnects do not cover the picture.
                if (isFirst) {
                    showWait(true);
                    isFirst = false;
                }
                break;
            case PLAYBACK:
                showWait(true);
                // PLAYBACK restores the saved position; other types reset the bar and duration
                // text to zero.
                progressCtrlPanel.setProgress(lastPlaybackTimeCode);
                break;
            default:
                showWait(true);
                progressCtrlPanel.setProgress(0);
                progressCtrlPanel.setDurationTextView("00:00:00");
                break;
        }
    }

    public void playNext() {
    }

    private boolean progressFF(int accumulation) {
        if (mSeekCenterTime.getVisibility() != View.VISIBLE) {
            mSeekCenterTime.setText(progressCtrlPanel.getPlayedTime() + "/" +
                    progressCtrlPanel.getDurationTextView());
            mSeekCenterTime.setVisibility(View.VISIBLE);
            showPlayStatus(View.VISIBLE);
        }
        mPlayStatusTip.setImageResource(R.mipmap.player_forward_img);
        // Scales the drag amount to at least one step: the divisor is 300 / 75 = 4, so acc 10
        // gives (10 + 4) / 4 = 3, and acc 0 gives 1.
        progressFFVod((accumulation + checkIntervalTime / 75) / (checkIntervalTime / 75));
        seekMediaPlayProgress();
        return true;
    }

    private boolean progressFB(int accumulation) {
        if (mSeekCenterTime.getVisibility() != View.VISIBLE) {
            mSeekCenterTime.setText(progressCtrlPanel.getPlayedTime() + "/" +
                    progressCtrlPanel.getDurationTextView());
            mSeekCenterTime.setVisibility(View.VISIBLE);
            showPlayStatus(View.VISIBLE);
        }
        mPlayStatusTip.setImageResource(R.mipmap.player_backrward_img);
        // Same scaling as progressFF, applied backwards.
        progressFBVod((accumulation + checkIntervalTime / 75) / (checkIntervalTime / 75));
        seekMediaPlayProgress();

        return true;
    }

    private void progressFFVod(int accumulation) {
        SKLog.d("progressFFVod  accumulation == " + accumulation);
        // isTracking makes the ACTION_UP in onTouch schedule the seek. timeCode follows the bar,
        // which clamps to its range.
        isTracking = true;
        if (!progressCtrlPanel.isVisible()) {
            showTitleProgressPanel();
        }

        progressCtrlPanel.getProgressBar().incrementProgressBy(accumulation);
        realSeekComplete = false;
        timeCode = progressCtrlPanel.getSeekbarProgress();
        isSeekBarChange = true;
    }

    private void progressFBVod(int accumulation) {
        SKLog.d("progressFBVod  accumulation == " + accumulation);
        isTracking = true;
        if (!progressCtrlPanel.isVisible()) {
            showTitleProgressPanel();
        }
        // Moves the bar back by the step; the bar keeps the result at 0 or above.
        progressCtrlPanel.getProgressBar().incrementProgressBy(-accumulation);
        realSeekComplete = false;
        timeCode = progressCtrlPanel.getSeekbarProgress();
        isSeekBarChange = true;
    }


    /*
     * 放开滚动条后
     */
    protected boolean shortInterrupte = false;
    /**
     * Set by progressFFVod and progressFBVod once a scrub has moved the bar.
     */
    protected boolean isSeekBarChange = false;
    /**
     * lastCurPos and probability are the buffering detector state used by showBufferWait.
     */
    private int lastCurPos = 0;
    private int probability = 0;

    public void stopTrackingTouch(int progress) {
        // For FFK with the preview hidden, the seek is flagged through shortInterrupte.
        if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
            if (mPreview.getVisibility() != View.VISIBLE) {
                shortInterrupte = true;
            }
        }
        // Live channels without time-shift support (getTtvSupport() == 0) refuse the seek with a
        // toast and leave position and type unchanged.
        if (channelInfo != null
                && (playType == PlayTypeEnum.VOB || playType == PlayTypeEnum.DLNA_VOB)
                && channelInfo.getTtvSupport() == 0) {
            ToastUtils.showShortToast(R.string.player_delay_not_support);
            return;

        }
        timeCode = progress;
        realSeekComplete = false;
        switch (playType) {
            case DELAY:
            case DLNA_VOB:
            case VOB:
                if (SKTextUtil.isNull(curProgramInfo)) {
                    onPlayStop();
                    ToastUtils.showShortToast(R.string.player_no_program_tip);
                    return;
                }
                // Delay is seconds behind real time, computed as now minus program start minus
                // target. Started 1000 s ago with a target of 400 gives 600, trimmed by 5 to 595,
                // so play is delayed.
                long startTime = SKDateUtil.dealTimeToMillis(curProgramInfo.getBeginTime()) / 1000;
                long nowTime = ApplicationUtil.getCurrentTimeMills() / 1000;

                delay = (int) (nowTime - startTime - timeCode);
                if (delay > 5) {
                    delay = delay - 5;
                }
                // The type becomes DELAY before the check; a target of 1000 with a 1000 s old
                // program gives delay 0, so timeCode is set to the live edge and the VOB branch
                // runs.
                playType = PlayTypeEnum.DELAY;
                if (delay > 0) {
                    startPlay();
                } else {
                    timeCode = (int) (nowTime - startTime);
                    if (playType != PlayTypeEnum.VOB && playType != PlayTypeEnum.DLNA_VOB) {
                        delay = 0;
                        playType = PlayTypeEnum.VOB;
                        startPlay();
                    } else {
                        delay = 0;
                    }
                }
                break;
            case PLAYBACK:
                // PLAYBACK seeks in place, and if the player was paused, pressPause starts it
                // again.
                mediaControler.seek(timeCode);
                if (mediaControler.isPause()) {
                    pressPause(null);
                }
                break;
            case VOD:
            case LOCAL:
                // VOD and LOCAL seek straight to the bar value, with no delay calculation.
                mediaControler.seek(progress);
                break;
        }
    }

    /**
     * Volatile, because UpdateProgressThread reads and sets it off the main thread while
     * onPlayStart clears it on the main thread.
     */
    protected volatile boolean changeEciscode = false;
    /**
     * Time of the last user pause in milliseconds from ApplicationUtil; a non-zero value enables
     * the time-shift resume in pressPause.
     */
    public long userPressPauseTime = 0;
    protected boolean isChangeBitrate = false;
    /**
     * Seconds behind live for DELAY playback, set by stopTrackingTouch and onScroll and read
     * through getDelay.
     */
    public long delay = 0;
    /**
     * Position to restore on PLAYBACK start and init, used in place of timeCode.
     */
    protected int lastPlaybackTimeCode = 0;

    @Override
    public void onClick(View v) {
        // The orientation toggle button and the title bar both switch orientation; every other
        // click goes to onClickVod.
        if (v.getId() == R.id.layout_chang_portrait
                || v.getId() == R.id.title_menu) {
            changeLayoutOrientation();
        } else {
            onClickVod(v);
        }
    }

    private void onClickVod(View v) {
        int id = v.getId();
        // While locked, every click except the lock button is refused with a toast.
        if (isLock&&id!=R.id.lock) {
            ToastUtils.showShortToast(" 屏幕已锁定！");
            showLockButton();
            return;
        } else if (id == R.id.play_status
                || id == R.id.play_button_portrait) {
            // The pause time is recorded only when this click pauses running playback, which
            // enables the time-shift resume later.
            if (mediaControler.isPlaying() && !mediaControler.isPause()) {
                userPressPauseTime = ApplicationUtil.getCurrentTimeMills();
            }
            boolean result = pressPause(v);
            if (!result)
                return;
        } else if (id == R.id.start_play) {
            // All types except LOCAL need a current program before the start button can play.
            if (!playType.equals(PlayTypeEnum.LOCAL) && curProgramInfo == null) {
                ToastUtils.showShortToast(R.string.player_no_program_tip);
                return;
            }
            showWait(true);
            startPlay();
        } else {

        }
    }

    /*
     * 快进、播放进度
     */

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSeek() {
    }

    @Override
    public void onSeekComplete() {
        SKLog.d("~~> onSeekComplete");
        // Clears isSeeking 1 s after the seek completes, through MSG_SEEK_FINISH.
        handler.sendEmptyMessageDelayed(MSG_SEEK_FINISH, 1000);
    }

    /*
     * 手势事件
     */

    protected boolean isScrollProgress = false;
    boolean isFirst = true;

    class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Counts scroll events in the current gesture; onDown resets it, and volume or brightness
         * acts only on every third event.
         */
        int volumeCount = 0;

        public boolean onSingleTapComfirmed(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            SKLog.d("---onSingleTapUp");
            // Taps on the visible progress or title areas are left to those panels. Elsewhere a
            // tap hides the first visible panel (progress, then volume, then brightness), or shows
            // the panels when none is visible.
            if(!isHideProgressTitlePanle(ev)){
                if(progressCtrlPanel.isVisible()){
                    hidenTitleProgressAnimate();
                }else if(volumeCtrlPanel.isVisible()){
                    volumeCtrlPanel.hidenVolumPanel();
                }else if(brightnessCtrlPanel.isVisible()){
                    brightnessCtrlPanel.hidenBrightnessPanel();
                }else{
                    if(!progressCtrlPanel.isVisible()){
                        showTitleProgressPanel();
                    }
                }
            }
            return true;
        }

        private boolean isHideProgressTitlePanle(MotionEvent ev) {
            // With a 1920 px high window and a 150 px progress menu, taps below y = 1770 fall in
            // the bar area.
            int playControlHeight = getWindowHight()
                    - progressCtrlMenu.getHeight();
            float clickY = ev.getRawY();
            return (playControlHeight < clickY && progressCtrlPanel.isVisible()) || (
                    clickY < mPlayerTitleView.getRootView().getHeight() && mPlayerTitleView.isVisible());
        }

        @Override
        public void onShowPress(MotionEvent ev) {
        }

        @Override
        public void onLongPress(MotionEvent ev) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Scrolling is ignored while locked, without a current program, while the wait dialog
            // is up, or when either event is missing.
            if (isLock) {
                return true;
            }
            if (curProgramInfo == null) {
                return true;
            }
            if (mWaitDialog.getVisibility() == View.VISIBLE) {
                return true;
            }
            if (e1 == null || e2 == null) {
                return true;
            }
            SKLog.d("onScroll");
            SKLog.d("Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY() == " + (Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY())));
            SKLog.d("e2.getX() < lastLocationX == " + e2.getX() + "   " + lastLocationX);

            // A drag counts as a scrub when its horizontal travel from the gesture start exceeds
            // the vertical by more than 50 px. isScrollProgress then stops volume and brightness
            // changes until ACTION_UP.
            if (Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY()) > 50) {
                isScrollProgress = true;
                if (channelInfo != null
                        && (playType == PlayTypeEnum.VOB || playType == PlayTypeEnum.DLNA_VOB)
                        && channelInfo.getTtvSupport() == 0) {
                    ToastUtils.showShortToast(R.string.player_delay_not_support);
                    return true;
                }
                long startTime;
                long nowTime;
                if (e2.getX() < lastLocationX) {
                    // The bar width is read on demand; while the bar is unmeasured the point is
                    // recorded and nothing moves.
                    if (playWidth == 0 && progressCtrlPanel.getProgressBar() != null) {
                        playWidth = progressCtrlPanel.getProgressBar().getMeasuredWidth();
                        if (playWidth == 0) {
                            lastLocationX = ((int) e2.getX());
                            lastLocationY = ((int) e2.getY());
                            return true;
                        }
                    }
                    // Converts the pixels moved since the last event into bar units, with integer
                    // division of max by width. A 3,600,000 max on a 1000 px bar gives 3600 per
                    // px, so 20 px moves 72,000.
                    int acc = (int) ((lastLocationX - e2.getX()) * (progressCtrlPanel.getProgressBar().getMax() / playWidth));
                    if (playType == PlayTypeEnum.DELAY
                            || playType == PlayTypeEnum.VOB
                            || playType == PlayTypeEnum.DLNA_VOB) {
                        startTime = SKDateUtil.dealTimeToMillis(curProgramInfo.getBeginTime()) / 1000;
                        nowTime = ApplicationUtil.getCurrentTimeMills() / 1000;

                        // For live types the backward scrub runs only while the position is more
                        // than 2 s behind now, and delay is refreshed on each step.
                        delay = (int) (nowTime - startTime - timeCode - 2);
                        if (delay > 0) {
                            if (progressFB(acc)) {
                            }
                        }
                    } else {
                        if (progressFB(acc)) {
                        }
                    }
                } else {
                    if (playWidth == 0 && progressCtrlPanel.getProgressBar() != null) {
                        playWidth = progressCtrlPanel.getProgressBar().getMeasuredWidth();
                        if (playWidth == 0) {
                            lastLocationX = ((int) e2.getX());
                            lastLocationY = ((int) e2.getY());
                            return true;
                        }
                    }
                    // Same conversion as the backward case, in the forward direction.
                    int acc = (int) ((e2.getX() - lastLocationX) * (progressCtrlPanel.getProgressBar().getMax() / playWidth));
                    if (playType == PlayTypeEnum.DELAY
                            || playType == PlayTypeEnum.VOB || playType == PlayTypeEnum.DLNA_VOB) {
                        startTime = SKDateUtil.dealTimeToMillis(curProgramInfo.getBeginTime()) / 1000;
                        nowTime = ApplicationUtil.getCurrentTimeMills() / 1000;
                        // A forward live scrub likewise needs a positive delay, so it cannot move
                        // past about 2 s before real time.
                        delay = (int) (nowTime - startTime - timeCode - 2);
                        if (delay > 0) {
                            if (progressFF(acc)) {
                            }
                        }
                    } else {
                        if (progressFF(acc)) {
                        }
                    }
                }
            } else if (e1.getX() > volumeMinX && !isScrollProgress) {
                // The right-third zone changes volume by one step per qualifying event; up raises
                // it and down lowers it.
                SKLog.d("========(lastLocationY===" + lastLocationY + "  (volumeCount:===" + volumeCount);
                // Every third event, the finger must have moved over 10 px vertically since the
                // last recorded Y; the recorded point is updated only when a step fires.
                if (volumeCount % 3 == 0) {
                    SKLog.d("========(lastLocationY - e2.getY()):" + (lastLocationY - e2.getY()) + "(volumeCount% 5):" + volumeCount % 3);
                    if (lastLocationY > e2.getY() && lastLocationY - e2.getY() > 10) {
                        showVolumePanel();
                        if (volumeCtrlPanel != null) {
                            volumeCtrlPanel.volumeUp(1,playType);
                        }
                        lastLocationX = ((int) e2.getX());
                        lastLocationY = ((int) e2.getY());
                    } else if ((e2.getY() - lastLocationY) > 10) {
                        showVolumePanel();
                        if (volumeCtrlPanel != null) {
                            volumeCtrlPanel.volumeDown(1,playType);
                        }
                        lastLocationX = ((int) e2.getX());
                        lastLocationY = ((int) e2.getY());
                    }
                }
                volumeCount++;
            } else if (e1.getX() < brightnessMaxX && !isScrollProgress) {
                // The left-third zone changes brightness by 15 per qualifying event, with the same
                // every-third-event and 10 px rules as volume.
                SKLog.d("========(lastLocationY==" + lastLocationY + "  (volumeCount===" + volumeCount);
                if (volumeCount % 3 == 0) {
                    SKLog.d("========(lastLocationY - e2.getY()):" + (lastLocationY - e2.getY()) + "(volumeCount% 5):" + volumeCount % 3);
                    if (lastLocationY > e2.getY() && lastLocationY - e2.getY() > 10) {
                        showBrightnessPanel();
                        if (brightnessCtrlPanel != null) {
                            brightnessCtrlPanel.updateBrightness(15);
                        }
                        lastLocationX = ((int) e2.getX());
                        lastLocationY = ((int) e2.getY());
                    } else if ((e2.getY() - lastLocationY) > 10) {
                        showBrightnessPanel();
                        if (brightnessCtrlPanel != null) {
                            brightnessCtrlPanel.updateBrightness(-15);
                        }
                        lastLocationX = ((int) e2.getX());
                        lastLocationY = ((int) e2.getY());
                    }
                }
                volumeCount++;
            }
            // Only X is updated on every event; Y advances only when a volume or brightness step
            // fires, so small vertical moves add up.
            lastLocationX = ((int) e2.getX());
            return true;
        }

        @Override
        public boolean onDown(MotionEvent ev) {
            if (isLock
                    || mWaitDialog.getVisibility() == View.VISIBLE) {
                return true;
            }
            // Starts each gesture from the touch-down point; while locked or waiting, the previous
            // point is kept.
            lastLocationX = ((int) ev.getX());
            lastLocationY = ((int) ev.getY());
            volumeCount = 0;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            SKLog.d("---onFling");
            return true;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!isLock) {
            // Caches the progress bar's location and size while any of them is still 0, meaning
            // the bar has not been laid out yet.
            if (playHeight == 0 || playWidth == 0 || location[0] == 0 || location[1] == 0) {
                progressCtrlPanel.getProgressBar().getLocationOnScreen(location);
                playHeight = progressCtrlPanel.getProgressBar().getMeasuredHeight();
                playWidth = progressCtrlPanel.getProgressBar().getMeasuredWidth();
            }
            // On release the scrub flag is cleared, the hide timer restarted, and the centre time
            // overlay removed.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                isScrollProgress = false;
                if (progressCtrlPanel.isVisible() || volumeCtrlPanel.isVisible()) {
                    timingForHidenPanel();
                }
                if (mSeekCenterTime.getVisibility() == View.VISIBLE) {
                    mSeekCenterTime.setText("");
                    mSeekCenterTime.setVisibility(View.GONE);
                    showPlayStatus(View.GONE);
                    mPlayStatusTip.setImageResource(R.mipmap.play_status_tip);
                }
            }
            // A release after a scrub schedules the debounced seek and is consumed without
            // reaching the gesture detector.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && isTracking) {

                seekMediaPlayProgress();
                return true;

            }
        }
        // While locked the touch still reaches the detector, where onDown and onScroll return
        // early.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Hiding the status tip also clears the centre seek time and puts back the default tip image.
     */
    protected void showPlayStatus(int visible) {
        int vis = mPlayStatusTip.getVisibility();
        if (vis != visible) {
            mPlayStatusTip.setVisibility(visible);
            if (visible != View.VISIBLE && mSeekCenterTime.getVisibility() == View.VISIBLE) {
                mSeekCenterTime.setText("");
                mSeekCenterTime.setVisibility(View.GONE);
                mPlayStatusTip.setImageResource(R.mipmap.play_status_tip);
            }
        }
    }

    /**
     * The dialog fills the screen in landscape and is winHeight tall in portrait; it is sized only
     * when it goes from hidden to visible.
     */
    protected void showWait(boolean immediately) {

        if (mWaitDialog.getVisibility() != View.VISIBLE) {
            mWaitDialog.setVisibility(View.VISIBLE);
            if (isLandscape()) {
                mWaitDialog.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            } else {
                mWaitDialog.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, winHeight));
            }
        }
        // true means buffering: spinner on, start button off, and title and progress panels shown
        // when unlocked. false swaps the spinner for the start button.
        if (immediately) {
            mStartPlay.setVisibility(View.GONE);
            mFlowViewCtrlPanel.startFlow();
            if (!isLock) {
                if (mPlayerTitleView != null && isLandscape()) {
                    if (mPreview.getVisibility() != View.VISIBLE) {
                        mPlayerTitleView.show(true);
                    } else {
                        mPlayerTitleView.show(false);
                    }
                }
                if (progressCtrlPanel!=null) {
                	progressCtrlPanel.showProgressCtrlPanel();
				}
                
            }
        } else {
            // Checking the start button first keeps repeated false calls from restarting the
            // switch.
            if (mStartPlay.getVisibility() != View.VISIBLE) {
                mFlowViewCtrlPanel.stopFlow();
                mStartPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing when the dialog is already hidden; otherwise the spinner, dialog and start
     * button all go.
     */
    protected void hidenWait() {
        if (mWaitDialog.getVisibility() == View.VISIBLE) {
            hidenProgressWait();
            mWaitDialog.setVisibility(View.GONE);
            mFlowViewCtrlPanel.stopFlow();
            mStartPlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void BufferingUpdate(MediaPlayer mediaPlayer, int i) {
    }


    /**
     * Position advancing under 200 in a one-second tick counts as stalled. The first stalled tick
     * is skipped, and each stalled tick after it shows the spinner; a normal tick hides it.
     */
    private void showBufferWait() {
        int curPos = mediaControler.getCurrentPos();
        // Seeding with curPos - 202 makes the first difference 202, so the first check reads as
        // moving and hides the spinner.
        if (lastCurPos == 0) {
            lastCurPos = curPos - 202;
        }
        if (curPos - lastCurPos < 200) {
            if (probability % 2 > 0) {
                showProgressWait();
                probability = 0;
            }
            probability++;
        } else {
            hidenProgressWait();
            probability = 0;
        }
        lastCurPos = curPos;
    }


    private void showProgressWait() {
        if (mFlowViewCtrlPanel != null && !mFlowViewCtrlPanel.isVisible()) {
            mFlowViewCtrlPanel.startFlow();
        }
    }

    protected void hidenProgressWait() {
        if (mFlowViewCtrlPanel != null && mFlowViewCtrlPanel.isVisible()) {
            mFlowViewCtrlPanel.stopFlow();
        }
    }

    @Override
    public void onRecordBookMark(int timeCode) {
        addBookMark(timeCode);
    }

    protected void addBookMark(int timeCode) {
        // Bookmarks are counted in seconds, so positions under 1000 ms give 0 and return at once.
        timeCode = timeCode / 1000;
        if (timeCode == 0) {
            return;
        }
        if (SKTextUtil.isNull(Session.getInstance().getUserCode() == null)
                || SKTextUtil.isNull(Session.getInstance().getUserName() == null)) {
            return;
        }
    }


    public void updatePlayedTimeView() {
        // Live types show wall-clock time: program start plus bar seconds, formatted as a date
        // string with its first 11 characters dropped.
        int progress = progressCtrlPanel.getSeekbarProgress();
        switch (playType) {
            case DELAY:
            case DLNA_VOB:
            case VOB:
                if (SKTextUtil.isNull(curProgramInfo)) {
                    onPlayStop();
                    ToastUtils.showShortToast(R.string.player_no_program_tip);
                    return;
                }
                long startTime = SKDateUtil.dealTimeToMillis(curProgramInfo.getBeginTime()) / 1000;
                String timePlayedLive = SKTimeUtils.secondsToData(progress + startTime).substring(11);
                // For FFK, with the preview hidden and a type other than VOB, the label shows the
                // delay of mDataInfo when it is set.
                if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                    if (mPreview.getVisibility() != View.VISIBLE) {
                        if (playType != PlayTypeEnum.VOB) {
                            if (mDataInfo != null) {
                                timePlayedLive = SKTimeUtils.convertTime(mDataInfo.getDelay() / 1000);
                            }
                        }
                    }
                }
                progressCtrlPanel.setPlayedTime(timePlayedLive);
                mSeekCenterTime.setText(timePlayedLive + "/" + progressCtrlPanel.getDurationTextView());
                break;
            default:
                // Non-live types treat the bar as milliseconds; 125,000 gives 125 s for
                // convertTime.
                String timePlayedPlayback = SKTimeUtils.convertTime(progress / 1000);
                progressCtrlPanel.setPlayedTime(timePlayedPlayback);
                mSeekCenterTime.setText(timePlayedPlayback + "/" + progressCtrlPanel.getDurationTextView());
                break;
        }

    }

    @Override
    public void changeBitRate(BitRate bitRate) {

        // Keeps the position, pauses, shows the wait dialog and stops progress updates before
        // startPlay reopens at the new rate.
        curBitRate = bitRate.getBitRate();
        isChangeBitrate = true;
        timeCode = progressCtrlPanel.getSeekbarProgress();
        mediaControler.pause();
        SKLog.d("====>changeBitRate:" + "timecode:" + timeCode);
        showWait(true);
        handler.removeMessages(MSG_UPDATE_PROGRESS_VIEW);
        startPlay();

    }

    /**
     * Forwards system volume-change broadcasts to the handler, so the volume panel shows the new
     * level.
     */
    private class MyVolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 音量变化的广播
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                handler.sendEmptyMessage(MSG_UPDATE_VOLUME_BAR);
            }
        }
    }

    /**
     * Must be paired with unRegisterVolumeReceiver on the same context; each call creates a new
     * receiver.
     */
    protected void registerVolumeReceiver() {
        mVolumeReceiver = new MyVolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");// 监听媒体音量变化
        mContext.registerReceiver(mVolumeReceiver, filter);
    }

    /**
     * Exceptions are caught and printed, so calling this when nothing is registered does not
     * throw.
     */
    protected void unRegisterVolumeReceiver() {
        try {
            mContext.unregisterReceiver(mVolumeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPlayerVolume() {
        return mediaControler.getVolume();
    }

    /**
     * Returns 0 when the system brightness setting cannot be found.
     */
    public int getPlayerBrightness() {
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    public ProgramInfo getCurProgramInfo() {
        return curProgramInfo;
    }

    /**
     * 切台时更新curProgramInfo和标题
     */
    public void setCurProgramInfo(ProgramInfo programInfo) {
        // Programs with no id are rejected, leaving the current program and type unchanged.
        if (programInfo == null || SKTextUtil.isNull(programInfo.getProgramId())) {
            SKLog.e("setCurProgramInfo programInfo is null");
            return;
        }
        curProgramInfo = programInfo;
        curShilfBigin = SKDateUtil.dealTimeToMillis(curProgramInfo.getBeginTime()) / 1000;
        curShiftEnd = SKDateUtil.dealTimeToMillis(curProgramInfo.getEndTime()) / 1000;
        long currentTime = ApplicationUtil.getCurrentTimeMills() / 1000;
        // A program that has not ended plays live (VOB); an ended one plays as PLAYBACK. An end
        // time 10 s in the past selects PLAYBACK.
        if (currentTime <= curShiftEnd) {
            playType = PlayTypeEnum.VOB;
        } else {
            playType = PlayTypeEnum.PLAYBACK;
        }

        // Can run before onCreateView, so the title view is created on demand to receive the
        // title.
        if (mPlayerTitleView == null) {
            mPlayerTitleView = new PlayerTitleView(mContext);
        }

        if (channelInfo != null) {
            if (isLandscape()) {
                mPlayerTitleView.setTittleString(channelInfo.getChannelName() + ":" + curProgramInfo.getEventName());
            } else {
                mPlayerTitleView.setTittleString(channelInfo.getChannelName());
            }
        } else {
            if (isLandscape()) {
                mPlayerTitleView.setTittleString(curProgramInfo.getEventName());
            } else {
                mPlayerTitleView.setTittleString("");
            }
        }

        if (mChannelListView != null) {
            mChannelListView.setmCurProgramStateInfo(programInfo);
        }
    }

    public void setPlayType(PlayTypeEnum playType) {
        this.playType = playType;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        if (channelInfo != null) {
            resourceCode = channelInfo.getResourceCode();
            this.channelInfo = channelInfo;
            if (mChangeProgramSourceView == null) {
                if (mContext == null) {
                    mContext = getActivity();
                }
                mChangeProgramSourceView = new ChangeProgramSourceView(mContext, resourceCode);
            }
            mChangeProgramSourceView.setChannelInfo(channelInfo);
            mChangeProgramSourceView.setChannelResourceCode(resourceCode);
            if (progressCtrlPanel == null) {
                progressCtrlPanel = new ProgressCtrlPanel(mContext);
                progressCtrlPanel.setMediaControl(this, mediaControler);
            }
            progressCtrlPanel.setChannelInfo(channelInfo);
            if (mChannelListView != null) {
                mChannelListView.setChannelInfo(channelInfo);
            }
            if (showProgramLogoView != null) {
                showProgramLogoView.show(getChannelInfo().getChannelName());
            }
            if (mPlayerLockBtnView != null) {
                mPlayerLockBtnView.setChannelResourceCode(resourceCode);
            }
            if (!isLandscape()) {
                if (mPlayerTitleView != null) {
                    mPlayerTitleView.setTittleString(channelInfo.getChannelName());
                }
            }

            // The report interval is read as minutes, default "1", and parsed with
            // Integer.parseInt, so the stored value must be an integer string. The first report is
            // sent after one interval.
            intervalOntime = SKSharePerfance.getInstance().getString("intervalOntime", "1");
            isNeedReport = true;
            reportTimes = 0;
            if (handler != null) {
                handler.removeMessages(MSG_REPORT_LIVE);
                handler.sendEmptyMessageDelayed(MSG_REPORT_LIVE, 60000 * Integer.parseInt(intervalOntime));
            }
        }
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public long getDelay() {
        return delay;
    }

    public int getTimeCode() {
        return timeCode;
    }

    public PlayTypeEnum getPlayType() {
        return playType;
    }

    public ProgressCtrlPanel getProgressCtrlPanel() {
        return progressCtrlPanel;
    }

    /**
     * Toggles the source picker; before showing it, all other overlays are hidden.
     */
    public void showChangeSourceView() {
        if (mChangeProgramSourceView.isVisible()) {
            mChangeProgramSourceView.hide();
        } else {
            hidenAllView();
            mChangeProgramSourceView.show(isLandscape());
        }
    }

    @Override
    protected void hidenAllView() {
        super.hidenAllView();
        if (progressCtrlPanel != null) {
            progressCtrlPanel.hidenProgressCtrlPanel();
        }

        if (mPlayerTitleView != null) {
            mPlayerTitleView.hide();
        }

        if (volumeCtrlPanel != null) {
            volumeCtrlPanel.hidenVolumPanel();
        }

        if (brightnessCtrlPanel != null) {
            brightnessCtrlPanel.hidenBrightnessPanel();
        }

        if (mChangeProgramSourceView != null) {
            mChangeProgramSourceView.hide();
        }

        if (mChannelListView != null) {
            mChannelListView.hide();
        }
    }

    /**
     * Sets the program, which also picks VOB or PLAYBACK, then starts playback.
     */
    public void playLive(boolean immediately, ProgramInfo programInfo) {
        setCurProgramInfo(programInfo);
        startPlay();
    }

    public void playPlayBackSerial(boolean immediately, ProgramInfo programInfo) {
        // Unlike playLive, a missing program returns here before setCurProgramInfo is called.
        if (SKTextUtil.isNull(programInfo)) {
            return;
        }
        setCurProgramInfo(programInfo);
        startPlay();
    }

    public void refreshPlayUrl() {
        // Asks the source view to fetch every play URL again.
        mChangeProgramSourceView.setGetAllUrl(true);
        mChangeProgramSourceView.reGetPlayUrl();
    }

    private String intervalOntime;
    private boolean isNeedReport = false;//是否需要上报直播开始时间
    private int reportTimes = 0;

    private void reportLive() {
        String programName;
        // Reports run only while isNeedReport is set, from setChannelInfo until onDestroy, and
        // only with a channel.
        if (isNeedReport && channelInfo != null) {
            programName = curProgramInfo == null || curProgramInfo.getEventName() == null ? "" : curProgramInfo.getEventName();
            // Elapsed seconds reported are reportTimes × 60 × interval. Example: with an interval
            // of 2, the third report sends 360. When no current program is set yet, the program
            // name is empty.
            DataReportManager.getmInstance().liveontime(channelInfo.getChannelID(),
                    "1", channelInfo.getChannelCode(),
                    programName, ++reportTimes * 60 * Integer.parseInt(intervalOntime));

            // Each report schedules the next one an interval later, so reporting keeps going until
            // the flag is cleared.
            if (handler != null) {
                handler.removeMessages(MSG_REPORT_LIVE);
                handler.sendEmptyMessageDelayed(MSG_REPORT_LIVE, 60000 * Integer.parseInt(intervalOntime));
            }
        }
    }
}
