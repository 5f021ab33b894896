/*
 * Abstract fragment that runs a video player screen: it inflates the player layout, connects a
 * SurfaceView to a controller from MediaControllerFactory, and layers title, progress, volume,
 * brightness, lock, channel-list, source and DLNA panels over it. The controller reports through
 * the IPlayerListener callbacks, which post messages to the shared handler so that panel and
 * button changes run on the handler's thread. A background UpdateProgressThread ticks once a
 * second until bExit is set, asking the handler to refresh local progress, refresh DLNA progress
 * or handle completion. Horizontal swipes on the surface seek, and vertical swipes change volume
 * or brightness. stopTrackingTouch turns a chosen position into a VOD seek, a playback seek or a
 * switch between live, delay and time-shift play types. playNext, playPrev and pushToTV are empty
 * here and can be overridden.
 */
package com.belnelia.ffk.player;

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

import com.galtedex.dlna.DLNAManager;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.momokan.ResourceInfo;
import com.belnelia.enums.AssetType;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.enums.VideoType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.player.sensor.ISensorEventListener;
import com.belnelia.ffk.player.sensor.SensorMonitorFacade;
import com.belnelia.ffk.player.view.BrightnessCtrlPanel1;
import com.belnelia.ffk.player.view.ChangeProgramSourceView;
import com.belnelia.ffk.player.view.ChannelListView;
import com.belnelia.ffk.player.view.DLNAControllorView;
import com.belnelia.ffk.player.view.FlowViewCtrlPanel;
import com.belnelia.ffk.player.view.PlayerBitesWindow;
import com.belnelia.ffk.player.view.PlayerLockBtnView;
import com.belnelia.ffk.player.view.PlayerTitleView;
import com.belnelia.ffk.player.view.ProgressCtrlPanel;
import com.belnelia.ffk.player.view.ShowProgramLogoView;
import com.belnelia.ffk.player.view.VolumeCtrlPanel1;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.MMKPLayerControlerManager;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.BitRate;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

@SuppressLint("NewApi")
public abstract class AbsBaseVideoPlayer extends BasePlayer implements View.OnClickListener, IPlayerListener,
		View.OnTouchListener, SurfaceHolder.Callback, ISensorEventListener, PlayerBitesWindow.OnChangeBitRateListener {
	private static final boolean IF_DEBUG = true;
    /**
     * Static, so one value is shared by every player instance; each seek path shown here sets it
     * to false when a seek starts.
     */
    protected static boolean realSeekComplete = true;//每次seek完全返回才让操作杆有效

	public SurfaceView mPreview;
	public SurfaceHolder holder;
	public Activity mContext;
	public IMediaControl mediaControler;
	public PlayType playType = PlayType.VOD;
	protected VideoType videoType = VideoType.SD;
	protected AssetType type = AssetType.RESOURCE;
	protected String resourceCode;
    protected ProgramInfo curProgramInfo;
    protected String curBitRate;
    public Intent intent;

    private ChannelInfo channelInfo;

	protected RelativeLayout mWaitDialog;
    protected FrameLayout lockView;

	/**
	 * True while local playback is treated as running; UpdateProgressThread posts progress
	 * refreshes and completion checks only while it is set.
	 */
	protected boolean bStart = false;
	/**
	 * Set in onDestroy and cleared in onStart and getPlayUrlSucess; it ends UpdateProgressThread's
	 * loop and the polling loops in getVideoDuration.
	 */
	protected boolean bExit = false;

	/**
	 * Last known seek or resume position, copied from the progress bar on stop, surface loss,
	 * bitrate change and drag seeks. VOD and playback pass it to the controller unchanged, while
	 * stopTrackingTouch treats it as seconds since the live program began.
	 */
	protected int timeCode = 0;

	/**
	 * Program begin and end times in seconds, filled by setCurProgramInfo; their difference gives
	 * the playback duration and the scale for pushed-video time labels.
	 */
	protected long curShiftEnd;
	protected long curShilfBigin;

	protected Thread updateProgressThread;//更新进度条线程
    protected AsyncTask getChannelCurrentProgramsAsynTask;
    protected boolean isSurfaceCreated = false;//标识surface是否已经被创建绑定
    protected boolean isSeeking = false;
    protected boolean isTracking = false;
    /**
     * Milliseconds before MSG_DELAY_HIDEN hides the title and progress panels after they are shown
     * or touched.
     */
    public static final int  DELAY_HIDEN_DURATION=5000;//延时隐藏的时间设定.刚进时,及触控后
	protected static final int MSG_DELAY_HIDEN = 100;// 隐藏标题栏和pad的通用时间较长
	private static final int MSG_UPDATE_PROGRESS_VIEW = 101;// display progress
	private static final int MSG_UPDATE_PLAY_BUTTON_STATUS =102;// update play button background
	private static final String Tag = "AbsBaseVideoPlayer";
	private static final int PLAYCOMPLETE_AND_CHANGETO_NEXT = 118;// 播放完成切换到下个节目
	public static final int MSG_HIDE_PRE_NEXT = 112;// 隐藏前后首按钮
	public static final int MSG_SHOW_PRE_NEXT = 111;// 显示前后首按钮
	private static final int MSG_UPDATE_VOLUME_BAR = 105;// 更新音量条
	private static final int MSG_PLAY_START_INIT = 106;// start update progress
	private static final int MSG_SEEK_FINISH = 107;// 等待seek结束
	private static final int MSG_SEEK_MEDIAPLAY_PROGRESS = 108;
	private static final int MSG_UPDATE_DLNA_PROGRESS_VIEW = 109;// display progress
	/**
	 * Milliseconds between duration polls in getVideoDuration.
	 */
	public static final int checkIntervalTime = 300;
	protected RelativeLayout baseLayout;
	//滑动手势需要用到的
	protected final int mVolumeIncreamentRate = 1;
	protected GestureDetector mGestureDetector = null;
    /**
     * Gesture anchor: set in onDown and moved after each accepted volume or brightness step. X is
     * also updated at the end of every scroll callback, so seek distances are measured per
     * callback rather than from the gesture start.
     */
    private int lastLocationX = 0;
	private int lastLocationY = 0;
	/**
	 * Screen-third limits for vertical gestures, recomputed on each orientation change. Brightness
	 * reacts to touches left of brightnessMaxX, and volume reacts to touches right of volumeMinX.
	 */
	private int brightnessMaxX = 0;
	private int volumeMinX = 0;
    protected int  winWidth = 0;//窗口的大小
    protected int winHeight = 0;
	/**
	 * Cached size and screen position of the progress bar, measured lazily while any of them is
	 * still zero; playWidth converts swipe pixels into progress units in onScroll.
	 */
	private int playHeight = 0, playWidth = 0;
	private int[] location = new int[2];
	private int fmt = 0;
	/**
	 * Seconds by which the requested live position lies behind now; a positive value leads to
	 * DELAY playback, and zero leads to live time-shift playback.
	 */
	public long delay = 0;
	/**
	 * Position restored onto the progress bar when a playback or VOD stream initializes or starts.
	 */
	protected int lastPlaybackTimeCode = 0;

	/**
	 * Completion guard. UpdateProgressThread sets it the first time it sees the controller
	 * complete, so PLAYCOMPLETE_AND_CHANGETO_NEXT is sent once per item, and onPlayStart clears
	 * it. It is volatile because the background thread and the handler thread both use it.
	 */
	protected volatile boolean changeEciscode = false;
	/**
	 * Set by changeBitRate and cleared by getPlayUrlSucess once the new URL starts.
	 */
	protected boolean isChangeBitrate = false;// 用户点码率切换码率时使用
	/**
	 * Raised by stopTrackingTouch when a seek is made on pushed video (local preview hidden in FFK
	 * builds).
	 */
	protected boolean shortInterrupte = false;
	protected boolean isSeekBarChange = false;

	protected PlayerTitleView mPlayerTitleView;

	protected FrameLayout titleMenuLayout;

	protected FrameLayout mDLNALayout;
	protected FrameLayout change_source_layout;
	public TextView mSeekCenterTime;
	protected FrameLayout channel_list_layout;
	private FrameLayout mFlowLayout;
	protected ImageButton mStartPlay;

	private FrameLayout progressCtrlMenu;

	protected DLNAControllorView mDLNAControllorView;

	/**<br>Description:等待加载时的动画面板<br>*/
	protected FlowViewCtrlPanel mFlowViewCtrlPanel;

	/**<br>Description:控制进度条的面板，包括标题，暂停/播放，快进快退等<br>*/
	protected ProgressCtrlPanel progressCtrlPanel;
	protected ShowProgramLogoView showProgramLogoView;
	/**<br>Description:控制音量的调节的面板<br>*/
	protected VolumeCtrlPanel1 volumeCtrlPanel;

	/**<br>Description:控制亮度的调节的面板<br>*/
	protected BrightnessCtrlPanel1 brightnessCtrlPanel;

	protected ChannelListView mChannelListView;
	protected ChangeProgramSourceView mChangeProgramSourceView;


	public void setOnchangeEsicodeListener(OnchangeEsicodeListener changeEsicodeListener) {
		onchangeEsicodeListener = changeEsicodeListener;
	}
	protected OnchangeEsicodeListener onchangeEsicodeListener;
    private MyVolumeReceiver mVolumeReceiver;
	protected SharedPreferences sharedPreferences;
	/**
	 * Cleared by stopTrackingTouch for pushed video; when present, its delay replaces the
	 * wall-clock label for live types in updatePlayedTimeView.
	 */
	protected ResourceInfo mDataInfo;// mmkp链接构造类

	/**
	 * Wall-clock millis of the user's last manual pause of a playing stream, set in onClickVod. A
	 * nonzero value makes pressPause resume a time-shift-capable live channel through
	 * stopTrackingTouch, and pressPause resets it to zero after a resume.
	 */
	public long userPressPauseTime = 0;

	public void setOnChangeLayoutOrientationListener(OnChangeLayoutOrientationListener onChangeLayoutOrientationListener) {
		this.onChangeLayoutOrientationListener = onChangeLayoutOrientationListener;
	}

	public OnChangeLayoutOrientationListener onChangeLayoutOrientationListener;
	public OnChangeChannleListener onChangeChannleListener;

	private ImageButton mPlayStatusTip;
	public void setOnChangeChannleListener(OnChangeChannleListener
			onChangeChannleListener) {
		this.onChangeChannleListener = onChangeChannleListener;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Copies the fragment arguments into a fresh Intent so they can be read with Intent
		// accessors; mContext is captured here because every view builder in initViews needs the
		// activity.
		super.onCreate(savedInstanceState);
		intent = new Intent();
		if (this.getArguments() != null) {
			intent.putExtras(this.getArguments());
		}
		mContext = this.getActivity();
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup parent,
							 Bundle savedInstanceState) {
		// Views are built before the orientation request, which is posted to the handler so it
		// runs after onCreateView returns rather than during inflation. WK builds are pinned to
		// portrait, and every other build follows the sensor.
		View fragview = inflater.inflate(R.layout.video_player_main, parent,
				false);
		baseLayout = (RelativeLayout) fragview.findViewById(R.id.content);
        initViews(fragview);
        initGuide(fragview);
		VersionType type = VersionType.WK;
        if (type.equals(BaseApplication.getInstance().getVersionType())) {
            // 固定竖屏
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        } else {
			// 重力感应代码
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
		bExit = false;
		if (IF_DEBUG)
			SKLog.d("[VideoPlayer onStart]");
		super.onStart();
    }

	@Override
	public void onResume() {
		if (IF_DEBUG)
			SKLog.d("[VideoPlayer onResume]");

        // Brightness is applied again here because onPause restores the system value; a
        // GLSurfaceView preview must also get onResume to restart its rendering.
        if(brightnessCtrlPanel!=null){
            brightnessCtrlPanel.screenBrightnessCheck();//check the brightness status, manual or automic ajust
            brightnessCtrlPanel.resetPlayerBrightness();
        }

        if (mPreview instanceof GLSurfaceView) {
            GLSurfaceView glView = (GLSurfaceView) mPreview;
            glView.onResume();
        } else if (mPreview instanceof SurfaceView) {

        }

		super.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
        if(brightnessCtrlPanel!=null){
            brightnessCtrlPanel.recoverSystemBrightness();
        }
		if (IF_DEBUG)
			SKLog.d("[VideoPlayer onPause]");
	}
	@Override
	public void onStop() {
		super.onStop();
		if (IF_DEBUG)
			SKLog.d("[VideoPlayer onStop]  release");
		// Tears the controller down fully, then keeps the seekbar position in timeCode so a later
		// pressPause can rebuild playback at that point. Pending progress refreshes are dropped,
		// and onPlayPause posts the play-button state and clears bStart again.
		bStart = false;
		if (mediaControler != null) {
			mediaControler.pause();
			mediaControler.stop();
			mediaControler.release();
		}
		
		timeCode = progressCtrlPanel.getSeekbarProgress();
		
		if(handler.hasMessages(MSG_UPDATE_PROGRESS_VIEW)){
			handler.removeMessages(MSG_UPDATE_PROGRESS_VIEW);
		}
        hidenWait();
		onPlayPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (IF_DEBUG)
			SKLog.d("[VideoPlayer onDestroy]");

		// Setting bExit lets UpdateProgressThread and any duration polling loop end on their next
		// check.
		bExit = true;
		if (mediaControler != null) {
			mediaControler.stop();
			mediaControler.release();
		}

        SensorMonitorFacade.getInstance().removeSensorEventListener(this);

		if (onChangeLayoutOrientationListener != null) {
			onChangeLayoutOrientationListener = null;
		}

		if(mChangeProgramSourceView!=null){
			mChangeProgramSourceView.destroyView();
		}

		if(mPlayerLockBtnView!= null){
			mPlayerLockBtnView.release();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (IF_DEBUG)
			SKLog.d("[surface Created]");
        // Marks the surface as usable before configurationAction runs, then detaches this fragment
        // from sensor events.
        isSurfaceCreated = true;
        configurationAction();   //初始化播放前的一些界面以及数字面板等
        SensorMonitorFacade.getInstance().removeSensorEventListener(this);

    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The size is taken from the layout on every change. The created flag is raised here only
		// when surfaceCreated has not already done so and the fragment is not exiting.
		holder.setSizeFromLayout();//设置宽高为布局中的宽高
		if (IF_DEBUG)
			SKLog.d("[surface Changed]");

		if (!isSurfaceCreated && !bExit) {
			holder.setSizeFromLayout();
			isSurfaceCreated = true;
			if (IF_DEBUG) {
				SKLog.d("surfaceChanged^^");
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (IF_DEBUG)
			SKLog.d("[surface Destroyed]");
		isSurfaceCreated = false;

		// Only a stream that is playing and not paused is torn down. The seekbar position is saved
		// in timeCode so the resume path in pressPause can rebuild at that point.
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

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment; the progress thread, duration worker, volume receiver and player
     * callbacks all route view updates through it.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELAY_HIDEN:
                    // While the wait overlay is showing, hiding is postponed and retried every 3
                    // seconds instead of removing panels over the spinner.
                    if(mWaitDialog.getVisibility() != View.VISIBLE){
                        hidenTitleProgressAnimate();
                    }else{
                        this.sendEmptyMessageDelayed(MSG_DELAY_HIDEN, 3 * 1000);
                    }
                    break;
                case MSG_UPDATE_PROGRESS_VIEW:
                    updateProgress();
                    break;
                case MSG_UPDATE_PLAY_BUTTON_STATUS:
                    // arg1 1 means paused (play icon and status tip shown), and arg1 2 means
                    // playing (pause icon and tip hidden); any other value changes nothing.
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
						if(volumeCtrlPanel!=null){
							volumeCtrlPanel.updateVolume();
						}
					break;
				case MSG_PLAY_START_INIT: {
                    // arg1 carries the duration from getVideoDuration. DELAY, DLNA_VOB and VOB
                    // leave the bar untouched. Other types set the bar maximum, restore
                    // lastPlaybackTimeCode and show duration/1000 seconds, so 5,400,000 is shown
                    // as convertTime(5400).
                    int duration = msg.arg1;
                    switch (playType) {
                        case DELAY:
                        case DLNA_VOB:
                        case VOB:
                            break;
                        case PLAYBACK:
                            if (IF_DEBUG) {
                                SKLog.d("MSG_PLAY_START_INIT ---> duration:" + duration + "^^timeCode:" + timeCode);
                            }
                            progressCtrlPanel.getProgressBar().setMax(duration);
                            progressCtrlPanel.setProgress(lastPlaybackTimeCode);
                            progressCtrlPanel.setDurationTextView(SKTimeUtils.convertTime(duration / 1000));
                            break;
                        case VOD:
                            if (IF_DEBUG) {
                                SKLog.d("MSG_PLAY_START_INIT ---> duration:" + duration + "^^timeCode:" + timeCode);
                            }
                            progressCtrlPanel.getProgressBar().setMax(duration);
                            progressCtrlPanel.setProgress(lastPlaybackTimeCode);
                            progressCtrlPanel.setDurationTextView(SKTimeUtils.convertTime(duration / 1000));
                            break;
                        default:
                            if (IF_DEBUG) {
                                SKLog.d("MSG_PLAY_START_INIT ---> duration:" + duration + "^^timeCode:" + timeCode);
                            }
							progressCtrlPanel.getProgressBar().setMax(duration);
							progressCtrlPanel.setProgress(lastPlaybackTimeCode);
							progressCtrlPanel.setDurationTextView(SKTimeUtils.convertTime(duration / 1000));
							break;
						}
						// A positive timeCode means this start follows a resume at a saved
						// position, so isSeeking stays set until MSG_SEEK_FINISH clears it.
						if (timeCode > 0 ) {
							isSeeking = true;
						} else {
							isSeeking = false;
						}
						showTitleProgressPanel();
						bStart = true;
						startUpdateProgressThread();
						break;
				}

				case MSG_SEEK_FINISH:
					isSeeking = false;
					break;

				case MSG_SEEK_MEDIAPLAY_PROGRESS:
					if (IF_DEBUG) {
						SKLog.d("MSG_SEEK_MEDIAPLAY_PROGRESS");
						SKLog.d("progressBar.getProgress():"+progressCtrlPanel.getSeekbarProgress()+" timeCode:"+timeCode);
					}
					// Arrives one second after the last gesture seek step, because
					// seekMediaPlayProgress removes any pending copy before scheduling; the final
					// seekbar value is therefore applied once per drag.
					bStart = true;
					stopTrackingTouch(progressCtrlPanel.getSeekbarProgress());
					  isTracking = false;
					break;
				case MSG_UPDATE_DLNA_PROGRESS_VIEW:
					updateDLNAProgress();
					break;
				case PLAYCOMPLETE_AND_CHANGETO_NEXT:
					onPlayCompletion();
					break;
				default:
					break;
			}
		}
	};


	protected void initViews(View view) {
		// Window size is read first because showWait and the orientation code size views from
		// winWidth and winHeight.
		if(winWidth == 0 || winHeight == 0){
			getWindowWidth();
		}

        mWaitDialog = (RelativeLayout) view.findViewById(R.id.wait_dialog_view);
        lockView = (FrameLayout) view.findViewById(R.id.lock_view);
        mPlayerLockBtnView = new PlayerLockBtnView(mContext,lockView);
        mPlayerLockBtnView.setOnLockBtnClickListener(lockBtnClickListener);

        mFlowLayout = (FrameLayout) view.findViewById(R.id.flowview_menu);
		// 初始化等待动画面板
		mFlowViewCtrlPanel = new FlowViewCtrlPanel(mContext);
        mFlowLayout.addView(mFlowViewCtrlPanel.getRootView());    //flowView在此容器中显示

		titleMenuLayout = (FrameLayout) view.findViewById(R.id.title_menu);
		mPlayerTitleView = new PlayerTitleView(mContext);
		titleMenuLayout.addView(mPlayerTitleView.getRootView());


        //init channel list layout
        mChannelListView = new ChannelListView(mContext);
        channel_list_layout = (FrameLayout) view.findViewById(R.id.channel_list_layout);
        channel_list_layout.addView(mChannelListView.getRootView());

        //init dlna control layout
        mDLNALayout = (FrameLayout) view.findViewById(R.id.dlna_control_layout);
        mDLNAControllorView = new DLNAControllorView(mContext,mDLNALayout);

		change_source_layout = (FrameLayout) view.findViewById(R.id.change_source_layout);
		// Uses resourceCode as it stands at view creation; setChannelInfo later passes the
		// channel's code to this same view.
		mChangeProgramSourceView = new ChangeProgramSourceView(mContext, resourceCode);
		change_source_layout.removeAllViews();
		change_source_layout.addView(mChangeProgramSourceView.getRootView());

		initBottomControl(view);   //底部播放控制按钮等
        //init surface view
        mPreview = (SurfaceView) view.findViewById(R.id.surface_view);
        holder = mPreview.getHolder();
        // Push-buffer surface for the decoder. Keep-screen-on stops the display from sleeping
        // while the surface is shown, and the callback routes surface lifecycle to this class.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);
        holder.addCallback(this);
        mediaControler = MediaControllerFactory.getMediaController(mContext,holder);
		mediaControler.setPlayerListener(this);

        // The volume panel is built after mediaControler is assigned, so it is handed the
        // controller.
        initVolumBar(view);
        initBrightnessBar(view);
        // 手势控制
        mGestureDetector = new GestureDetector(mContext, new LearnGestureListener());
        mPreview.setOnTouchListener(this);
        //初始化播放状态提示和播放控制
        mPlayStatusTip = (ImageButton) view.findViewById(R.id.play_status);
		mPlayStatusTip.setOnClickListener(this);
		mStartPlay = (ImageButton) view.findViewById(R.id.start_play);
		mStartPlay.setOnClickListener(this);
		mSeekCenterTime=(TextView) view.findViewById(R.id.seek_center_time);
       if(mPlayerTitleView!=null){
		   // The title view is shown with true when the local preview is hidden (pushed video) and
		   // with false when it is visible.
		   if (mPreview.getVisibility() != View.VISIBLE) {
			   mPlayerTitleView.show(true);
		   } else {
			   mPlayerTitleView.show(false);
		   }
	   }
	   if (progressCtrlPanel != null) {
		   progressCtrlPanel.showProgressCtrlPanel();
	   }

    }

	/**
	 * 初始化底部控制面板
	 * @param view
     */
	private void initBottomControl(View view){
		progressCtrlMenu = (FrameLayout) view.findViewById(R.id.progrss_menu);
		progressCtrlPanel = new ProgressCtrlPanel(mContext);
		progressCtrlPanel.setMediaControl(this, mediaControler);
		progressCtrlMenu.addView(progressCtrlPanel.getRootView());
	}

	/**
	 * 初始化声音面板
	 * @param view
	 */
	private void initVolumBar(View view){
		//初始化音量调节条
		FrameLayout volumeMenu = (FrameLayout) view.findViewById(R.id.volume_menu);
		volumeCtrlPanel = new VolumeCtrlPanel1(mContext);
		volumeCtrlPanel.setMediaControl(mediaControler);
		volumeMenu.addView(volumeCtrlPanel.getRootView());
	}

	private void initBrightnessBar(View view){
		//初始化亮度条
		FrameLayout brightnessMenu = (FrameLayout) view.findViewById(R.id.brightness_menu);
		brightnessCtrlPanel = new BrightnessCtrlPanel1(mContext);
		brightnessMenu.addView(brightnessCtrlPanel.getRootView());
	}

	protected void updateProgress() {
		// Each one-second tick only checks for stalled playback here; subclasses can extend this
		// protected hook.
		showBufferWait();
	}

	protected void updateDLNAProgress(){
		// Runs only for pushed video (preview GONE) with a DLNA controller present and no drag
		// under way, so the remote position does not fight the user's finger. On
		// DLNA_STATUS_START_SUCCESS it mirrors position and, when it has changed, duration onto
		// the bar; on DLNA_STATUS_PAUSE it only switches to the play icon.
		if(DLNAManager.getInstance().getMediaController() != null
				&& mPreview.getVisibility() == View.GONE //判断是否是推送视频
				&& !isTracking) {  //当手拖动视频进度条,不能通过刷新视频进度条
			mDLNAControllorView.updateStatus(DLNAManager.getInstance().getDlnaStatus());
			if ("DLNA_STATUS_START_SUCCESS".equals(DLNAManager.getInstance().getDlnaStatus() )) {
				progressCtrlPanel.setProgress(DLNAManager.getInstance().getDlnaPastSec());
				if (progressCtrlPanel.getProgressBar().getMax() != DLNAManager.getInstance().getDlnaDuration()) {
					progressCtrlPanel.getProgressBar().setMax(DLNAManager.getInstance().getDlnaDuration());
					progressCtrlPanel.setDurationTextView(SKTimeUtils.convertTime(DLNAManager.getInstance().getDlnaDuration() / 1000));
				}
				progressCtrlPanel.setPlayedTime(SKTimeUtils.convertTime(DLNAManager.getInstance().getDlnaPastSec() / 1000));
				progressCtrlPanel.setPauseButtonPortraitBg(R.mipmap.pause);
			} else if("DLNA_STATUS_PAUSE".equals(DLNAManager.getInstance().getDlnaStatus()) ){
				progressCtrlPanel.setPauseButtonPortraitBg(R.drawable.btn_play);
			}
		}

	}

	protected synchronized void startUpdateProgressThread() {
		// Synchronized so two callers cannot both see no live thread and start two. A new thread
		// is made only when none exists or the previous one has finished, for example after a
		// prior bExit.
		if (updateProgressThread == null || updateProgressThread.isAlive() != true) {
			updateProgressThread = new UpdateProgressThread();
			updateProgressThread.start();
		}
	}

	class UpdateProgressThread extends Thread {
		@Override
		public void run() {
			while (!bExit) {
                // Each pass picks one path. FFK builds showing pushed non-VOB video refresh DLNA
                // progress, and so does pushed DLNA_LOCAL_VIDEO. Otherwise, while bStart is set,
                // local progress is refreshed and completion is detected by polling the
                // controller.
                if(mPreview.getVisibility() == View.GONE && VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())
                        && !playType.equals(PlayType.VOB)){
                    handler.sendEmptyMessage(MSG_UPDATE_DLNA_PROGRESS_VIEW);
                }else if(mPreview.getVisibility() == View.GONE && playType.equals(PlayType.DLNA_LOCAL_VIDEO)){
                    handler.sendEmptyMessage(MSG_UPDATE_DLNA_PROGRESS_VIEW);
                }else if(bStart){
					handler.sendEmptyMessage(MSG_UPDATE_PROGRESS_VIEW);
					if (mediaControler.isComplete() && !changeEciscode) {
						changeEciscode = true;
						// Any queued completion message is removed before sending, so at most one
						// is pending; changeEciscode keeps later ticks from sending again until
						// onPlayStart.
						handler.removeMessages(PLAYCOMPLETE_AND_CHANGETO_NEXT);
						handler.sendEmptyMessage(PLAYCOMPLETE_AND_CHANGETO_NEXT);
					}
				}
				try {
					// One-second cadence for every refresh; an interrupt is only logged, and the
					// loop keeps running until bExit.
					Thread.sleep(1*1000);
                } catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}


    /**
     * @Description: 横屏
     */
    @Override
	protected void changViewLandscape() {
        if (IF_DEBUG)
            SKLog.d("changViewLandscape");
		// Goes full screen, notifies the orientation listener and rebuilds the gesture zones for
		// the landscape window size.
		UIUtils.setFullScreen(mContext);
        if (onChangeLayoutOrientationListener != null) {
            onChangeLayoutOrientationListener.changeLayoutOrientanLand(true);
        }
		if(mChangeProgramSourceView != null){
			mChangeProgramSourceView.hide();
		}
        getWindowWidth();
        // Integer division happens before the multiply: a 1000-pixel window gives brightnessMaxX
        // 333 and volumeMinX 666.
        brightnessMaxX = winWidth / 3;
        volumeMinX = winWidth / 3 * 2;

        // In landscape the preview fills the whole window size read just above.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(winWidth, winHeight);
        mPreview.setLayoutParams(layoutParams);
		mPlayerTitleView.changeLayoutOrientation(isLandscape());
		VersionType type = VersionType.FFK;
		if (type.equals(BaseApplication.getInstance().getVersionType())) {
			// In FFK builds the cast button offers closing when this same channel is the one
			// currently opened on the TV, and casting otherwise.
			if (BaseApplication.getInstance().isHasOpendOnTV() && CommonUtils.isMMKPushedChannel() &&
					resourceCode.equals
							(((ChannelInfo) BaseApplication.getInstance()
									.getCurOpendOnTVObj()).getResourceCode())) {
				mPlayerTitleView.setOpenontvBtnText(getString(R.string.close_screen));
			} else {
				mPlayerTitleView.setOpenontvBtnText(getString(R.string.tv_details_activity_cast));
			}
			mPlayerTitleView.setOpenontvBtnVisibility(View.VISIBLE);
		}
		if (volumeCtrlPanel != null && volumeCtrlPanel.isVisible() == true) {
			volumeCtrlPanel.hidenVolumPanel();
		}
		if (brightnessCtrlPanel != null && brightnessCtrlPanel.isVisible() == true) {
			brightnessCtrlPanel.hidenBrightnessPanel();
		}
		// The lock button appears only when the progress panel is visible, matching
		// showTitleProgressPanel.
		progressCtrlPanel.changViewLandscape();
        if (progressCtrlPanel.isVisible()) {
			showLockButton();
		}


		// Landscape titles use "channel:event" when a channel is known, and just the event name
		// otherwise.
		if(curProgramInfo != null){
			if(channelInfo  != null){
				mPlayerTitleView.setTittleString(channelInfo.getChannelName()+ ":" + curProgramInfo.getEventName());
			}else{
				mPlayerTitleView.setTittleString(curProgramInfo.getEventName());
			}
		}

    }
    /**
     * @Description: 竖屏
     */
    @Override
	protected void changViewPortrait() {
		// While the screen is locked the portrait switch is ignored entirely, including listener,
		// panels and title.
		if(!isLock) {
			if (IF_DEBUG)
				SKLog.d("changViewPortrait");
			UIUtils.quitFullScreen(mContext);
			if(onChangeLayoutOrientationListener!=null) {
				onChangeLayoutOrientationListener.changeLayoutOrientanLand(false);
			}
			if(mChangeProgramSourceView != null){
				mChangeProgramSourceView.hide();
			}
			if(mChannelListView != null){
				mChannelListView.hide();
			}

			// Gesture thirds are recomputed for the portrait window width, the same way as in
			// landscape.
			getWindowWidth();
			brightnessMaxX = winWidth / 3;
			volumeMinX = winWidth / 3 * 2;

			if (volumeCtrlPanel != null && volumeCtrlPanel.isVisible() == true) {
				volumeCtrlPanel.hidenVolumPanel();
			}
			if (brightnessCtrlPanel != null && brightnessCtrlPanel.isVisible() == true) {
				brightnessCtrlPanel.hidenBrightnessPanel();
			}
			progressCtrlPanel.changViewPortrait();

			mPlayerTitleView.changeLayoutOrientation(isLandscape());
			hidenLockButton();
			if(channelInfo  != null){
				mPlayerTitleView.setTittleString(channelInfo.getChannelName());
			}else{
				mPlayerTitleView.setTittleString("");
			}

			VersionType type = VersionType.FFK;
			// When the same channel is already being shown on a TV, the local preview is hidden
			// and the DLNA control layer takes the touches. FFK builds check the multi-screen
			// device and the pushed channel; other builds check the DLNA device, a non-stop status
			// and the pushed resource code.
			if (type.equals(BaseApplication.getInstance().getVersionType())) {
				if (mPreview.getVisibility() == View.VISIBLE && DeviceManager.newInstance().getChoiceDevice() != null
						&& BaseApplication.getInstance().isHasOpendOnTV() && CommonUtils.isMMKPushedChannel()
						&& ((ChannelInfo) BaseApplication.getInstance().getCurOpendOnTVObj()).getResourceCode().equalsIgnoreCase(resourceCode)) {

					mPreview.setOnTouchListener(null);
					mDLNALayout.setOnTouchListener(this);
					mPreview.setVisibility(View.GONE);   //横屏->竖屏且打开多屏互动 则dlna层显示
					if(mDLNAControllorView == null){
						mDLNAControllorView = new DLNAControllorView(mContext,mDLNALayout);
					}
					mDLNAControllorView.show();

				}
			} else {
				if (mPreview.getVisibility() == View.VISIBLE && DLNAManager.getInstance().getCurrentDevice() != null
						&& !DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP")
						&& !SKTextUtil.isNull(DLNAManager.getInstance().getCurPushedPlayInfo()) && resourceCode != null
						&& resourceCode.equals(DLNAManager.getInstance().getCurPushedPlayInfo().getResourceCode())) {

					mPreview.setOnTouchListener(null);
					mDLNALayout.setOnTouchListener(this);
					mPreview.setVisibility(View.GONE);   //横屏->竖屏且打开多屏互动 则dlna层显示
					if (mDLNAControllorView == null) {
						mDLNAControllorView = new DLNAControllorView(mContext, mDLNALayout);
					}
					mDLNAControllorView.show();

				}
			}
		}
    }
    /**
     * 请求网络播放地址超时的处理
     */
    protected void getPlayUrlFailed(){
        // Shows the timeout message, then onPlayPause sets the play icon and clears bStart so the
        // progress thread stops posting refreshes.
        SKToast.makeTextShort(mContext,"请求网络播放地址超时！");
		onPlayPause();
    }

    /**
     * 获取播放地址成功后从头开始播放
     */
    protected void getPlayUrlSucess(){
        // Starts the fetched URL from position 0, dropping any saved timeCode, and ends a pending
        // bitrate switch.
        bExit = false;
        timeCode = 0;
        mediaControler.playContinue(mobilePlayUrl, 0);
        isChangeBitrate = false;
    }

    protected void initGuide(View view){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public int getWindowHight(){
        // Default display height in pixels; the tap hit test uses it to find the top edge of the
        // bottom panel.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    public boolean isOrder(){
        return true;
    }

    private void getWindowWidth(){
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Refreshes both winWidth and winHeight from the default display.
        winWidth = wm.getDefaultDisplay().getWidth();
        winHeight = wm.getDefaultDisplay().getHeight();
    }

    public void timingForHidenPanel(){
		// Restarts the auto-hide countdown; removing first means only the latest call counts. No
		// countdown is started while the local preview is hidden (pushed video), so panels stay up
		// there.
		handler.removeMessages(MSG_DELAY_HIDEN);
		if(mPreview.getVisibility() == View.VISIBLE){
			handler.sendEmptyMessageDelayed(MSG_DELAY_HIDEN, DELAY_HIDEN_DURATION);
		}

	}


	@Override
	protected void showTitleProgressPanel(){
		// Volume and brightness panels are closed first so they never overlap the title and
		// progress panels. Title and progress are shown only when unlocked, and the lock button
		// follows showOrHienLockButton.
		super.showTitleProgressPanel();
		if (volumeCtrlPanel != null) {
			volumeCtrlPanel.hidenVolumPanel();
		}
		if (brightnessCtrlPanel != null) {
			brightnessCtrlPanel.hidenBrightnessPanel();
		}

			showOrHienLockButton();
			if (!isLock) {
				if (!mPlayerTitleView.isVisible()) {
					if (mPreview.getVisibility() != View.VISIBLE) {
						mPlayerTitleView.show(true);
					} else {
						mPlayerTitleView.show(false);
					}
				}
				if (progressCtrlPanel != null) {
					if (!progressCtrlPanel.isVisible()) {
						progressCtrlPanel.showProgressCtrlPanel();
					}
				}
			}
		timingForHidenPanel();

	}

	/**
	 * @Description: 隐藏标题进度条等
	 */
	private void hidenTitleProgressAnimate(){
			// The title is hidden the same way in both orientations; the lock button goes away
			// together with the panels.
			hidenLockButton();
			if(mPlayerTitleView.isVisible()){
				if(isLandscape()){
					mPlayerTitleView.hide();
				}else{
					mPlayerTitleView.hide();
				}
			}
			if(progressCtrlPanel != null){
				if (progressCtrlPanel.isVisible()) {
					progressCtrlPanel.hidenProgressCtrlPanel();
				}
			}
	}
	private void showOrHienLockButton(){
        // In landscape a hidden lock button is shown with the current lock state; otherwise the
        // button is hidden only when the screen is locked.
        if(!mPlayerLockBtnView.isVisible() && isLandscape()){
            mPlayerLockBtnView.show(isLock);
        }else{
            if(isLock){
                hidenLockButton();
            }
        }
        }
    /*
         * @Description: 显示声音调整面板
         */
    private void showVolumePanel(){
        // Brightness is hidden first so that only one of the two side panels is on screen.
        if(brightnessCtrlPanel != null){
            brightnessCtrlPanel.hidenBrightnessPanel();
        }
        if(volumeCtrlPanel != null){
            volumeCtrlPanel.showVolumePanel(playType);
        }
    }

    /*
         * @Description: 显示亮度面板
         */
    private void showBrightnessPanel(){
        if(brightnessCtrlPanel != null){
            brightnessCtrlPanel.showBrightnessPanel();
        }
        if(volumeCtrlPanel != null){
            volumeCtrlPanel.hidenVolumPanel();
        }
    }
    /*
         * @Description: 退出播放页面
         */
    private void exit(){
        // Finishing the host activity ends the fragment, and onStop and onDestroy then release the
        // controller.
        hidenWait();

        mContext.finish();
    }
    /*
         * @Description: 拖动进度条，更新播放进度
         */
    private void seekMediaPlayProgress(){
        // Debounce: each gesture step pushes the seek back, so steps 300 ms apart produce a single
        // seek one second after the last one.
        handler.removeMessages(MSG_SEEK_MEDIAPLAY_PROGRESS);
        handler.sendEmptyMessageDelayed(MSG_SEEK_MEDIAPLAY_PROGRESS, 1000);
    }
    /*
     * @Description: 实现播放／暂停
     */
    public boolean pressPause(View v){
		// Pushed video (DLNA controller present, preview GONE) toggles through the DLNA control
		// view. Local video either pauses a running stream or resumes or rebuilds a stopped one.
		if(DLNAManager.getInstance().getMediaController() != null
				&& mPreview.getVisibility() == View.GONE){
			mDLNAControllorView.playerPouseBtnPress();
		} else {

			timingForHidenPanel();
			if (mediaControler.isPlaying() && !mediaControler.isPause()) {
				mediaControler.pause();
				progressCtrlPanel.setPauseButtonPortraitBg(R.drawable.btn_play);
                hidenProgressWait();
            } else if (!mediaControler.isPlaying()) {
				progressCtrlPanel.setPauseButtonPortraitBg(R.mipmap.pause);

				bStart = true;
				// For live types, a channel that supports time-shift (getTtvSupport 1) and was
				// paused by the user resumes at the seekbar position through stopTrackingTouch.
				// Otherwise the old player is paused and released before resuming.
				if (playType == PlayType.VOB || playType == PlayType.DLNA_VOB || playType == PlayType.DELAY) { //是台播放
                if (userPressPauseTime != 0) {
					if (channelInfo != null) {
						if (channelInfo.getTtvSupport() == 1) {
							stopTrackingTouch(progressCtrlPanel.getSeekbarProgress());
							return true;
						}
					}
					}
					if (mediaControler != null && !mediaControler.isNullMediaPlayer()) {
						mediaControler.pause();
						mediaControler.release();
					}
				}

				// If the controller still has a media player it is resumed. Without one, the wait
				// overlay is shown: PLAYBACK and VOD restart at timeCode, while other types
				// restart from 0 via getPlayUrlSucess.
				if (!mediaControler.isNullMediaPlayer()) {
					mediaControler.resume();
                } else {
					if (IF_DEBUG)
						SKLog.d("initMediaPlayer");
					showWait(true);
					showPlayStatus(View.GONE);
					if (playType == PlayType.PLAYBACK || playType == PlayType.VOD) {
							mediaControler.playContinue(mobilePlayUrl, timeCode);
                    } else {
						getPlayUrlSucess();
                    }
                }
				userPressPauseTime = 0;
            }
        }
        return true;
    }

    /*
         * @Description: 返回键的事件处理
         */
    public boolean dispatchKeyEvent(KeyEvent event){//onkeydown and onkeyup
        // While locked, every key event is consumed and the lock button is shown. When unlocked,
        // only BACK key-down is handled, and the pending drag seek is dropped so it cannot fire
        // after leaving.
        boolean bHandle = true;
        if(isLock){
            SKToast.makeTextShort(mContext,"屏幕已锁定！");
            showLockButton();
        }else{

            int keyCode = event.getKeyCode();
            bHandle = false;
            switch(event.getAction()){
                case KeyEvent.ACTION_DOWN:
                    switch(keyCode){
                        case KeyEvent.KEYCODE_BACK:
                            handler.removeMessages(MSG_SEEK_MEDIAPLAY_PROGRESS);
                            exit();
                            bHandle = true;
                    }
                    break;
            }
        }
        return bHandle;
    }

	/**
	 * 
	 * @Description: 获取视频的总时长
	 */
	private void getVideoDuration() {

		if (IF_DEBUG) {
			SKLog.d("", "getVideoDuration");
		}

		// Runs on a worker thread because the controller may report 0 until the stream is ready;
		// each polling loop sleeps checkIntervalTime and stops when bExit is set. DELAY sends 0,
		// and VOB and DLNA_VOB wait for a nonzero current position instead of a duration.
		new Thread(new Runnable() {

			@Override
			public void run() {
				int duration = 0;
				switch (playType) {
					case VOD:
						duration = mediaControler.getDuration();
						while (duration == 0 && !bExit) {
							try {
								Thread.sleep(checkIntervalTime);
							} catch (InterruptedException e) {

							}
							duration = mediaControler.getDuration();
						}
						if (IF_DEBUG) {
							SKLog.d("getVideoDuration=" + duration);
						}
						break;
					case DELAY:
						break;

					case PLAYBACK:
						if (IF_DEBUG) {
							SKLog.d( "curShiftEnd:" + curShiftEnd + "_curShilfBigin:"
									+ curShilfBigin + "_shift:" + (curShiftEnd - curShilfBigin));
						}
						// The cast applies to the difference before the multiply, so the product
						// is int arithmetic: a 7200-second span gives 7,200,000.
						duration = (int) (curShiftEnd - curShilfBigin) * 1000;
						break;
					case VOB:

					case DLNA_VOB:

						duration = mediaControler.getCurrentPos();
						while (duration == 0 && !bExit) {
							try {
								Thread.sleep(checkIntervalTime);
							} catch (InterruptedException e) {
							}
							duration = mediaControler.getCurrentPos();
						}
							SKLog.d("duration=" + duration);
						break;
                        default:
                            duration = mediaControler.getDuration();
                            while (duration == 0 && !bExit) {
                                try {
                                    Thread.sleep(checkIntervalTime);
                                } catch (InterruptedException e) {

                                }
                                duration = mediaControler.getDuration();
                            }
                            if (IF_DEBUG) {
                                SKLog.d("getVideoDuration=" + duration);
                            }
                            break;
                }

				// The result always goes back as MSG_PLAY_START_INIT, so the progress bar is set
				// up on the handler's thread.
				Message mess = handler.obtainMessage();
				mess.what = MSG_PLAY_START_INIT;
				mess.arg1= Integer.valueOf(duration);
				handler.sendMessage(mess);
			}
		}).start()
			;
	}

	@Override
	public void onPlayStart() {
		if (IF_DEBUG)
			SKLog.d("~~> onPlayStart");
		// Ignored after onDestroy. The duration lookup leads to MSG_PLAY_START_INIT, which sets
		// bStart and starts the progress thread; clearing changeEciscode lets completion be
		// detected again for this item.
		if (!bExit) {

			showPlayStatus(View.GONE);
				getVideoDuration();

			progressCtrlPanel.setPauseButtonPortraitBg(R.drawable.btn_pause);

				changeEciscode = false;

		}

	}

	@Override
	public void onPlayPause() {
		if (IF_DEBUG)
			SKLog.d("~~> onPlayPause");

		// Posted rather than applied directly, so callbacks from any thread are safe for the
		// views; clearing bStart stops progress posting.
		Message msg = new Message();
		msg.what = MSG_UPDATE_PLAY_BUTTON_STATUS;
		msg.arg1 = 1;
		handler.sendMessage(msg);
		bStart = false;

	}

	@Override
	public void onPlayResume() {
		if (IF_DEBUG)
			SKLog.d("~~> onPlayResume");
		// Same button message with arg1 2 (pause icon, tip hidden); bStart lets the progress
		// thread resume posting.
		Message msg = new Message();
		msg.what = MSG_UPDATE_PLAY_BUTTON_STATUS;
		msg.arg1 = 2;
		handler.sendMessage(msg);
		bStart = true;

	}

	@Override
	public void onPlayStop() {
		if (IF_DEBUG)
			SKLog.d("~~> onPlayStop");
		bStart = false;

	}

	@Override
	public void onVolume() {
		if (IF_DEBUG)
			SKLog.d("~~> onVolume");
	}

	@Override
	public void onPlayCompletion() {
		if (IF_DEBUG)
			SKLog.d("~~> onPlayCompletion");
		// Live types call pressPause, which goes through its restart path once the controller is
		// no longer playing. PLAYBACK moves on with playNext. Any other type stops, and
		// showWait(false) shows the start button.
		switch (playType) {
			case VOB:

			case DLNA_VOB:

			case DELAY:
				pressPause(null);
				break;
			case PLAYBACK:
				playNext();
				break;
			default:
				bStart = false;
				showWait(false);
				break;
        }
    }



	@Override
	public void onPlayInit() {
		if (IF_DEBUG)
			SKLog.d("~~> onPlayInit");
        // VOB and DLNA_VOB show the wait overlay only on the first init, through isFirst. DELAY
        // shows nothing. PLAYBACK restores lastPlaybackTimeCode, and other types reset the bar to
        // 0 and 00:00:00.
        switch (playType) {
			case VOB:

			case DLNA_VOB:
				if (isFirst) {
					showWait(true);
					isFirst = false;
				}

				break;

			case DELAY:
				break;
			case PLAYBACK:
				showWait(true);
				progressCtrlPanel.setProgress(lastPlaybackTimeCode);
				break;
        default:
            showWait(true);
            progressCtrlPanel.setProgress(0);
            progressCtrlPanel.setDurationTextView("00:00:00");
            break;
        }
    }


    @Override
    public void onSeek() {
    }

    @Override
    public void onSeekComplete() {
		if (IF_DEBUG)
			SKLog.d("~~> onSeekComplete");
        // isSeeking is cleared one second after the controller reports the seek finished.
        handler.sendEmptyMessageDelayed(MSG_SEEK_FINISH, 1000);
    }

    public void playNext(){}

    public void playPrev(){}

    private boolean progressFF(int accumulation) {
		// The first step of a drag shows the centre overlay as "played/duration" and the status
		// tip. The step passed on is (accumulation + 4) / 4: 0 gives 1, 12 gives 4, and 120000
		// gives 30001, so a non-negative swipe always moves the bar.
		if (mSeekCenterTime.getVisibility() != View.VISIBLE) {
			mSeekCenterTime.setText(progressCtrlPanel.getPlayedTime() + "/" + progressCtrlPanel.getDurationTextView());
			mSeekCenterTime.setVisibility(View.VISIBLE);
			showPlayStatus(View.VISIBLE);
		}

		mPlayStatusTip.setImageResource(R.mipmap.player_forward_img);
		progressFFVod((accumulation + 4) / 4);
		seekMediaPlayProgress();
		return true;
	}

	private boolean progressFB(int accumulation) {

		if (mSeekCenterTime.getVisibility() != View.VISIBLE) {
			mSeekCenterTime.setText(progressCtrlPanel.getPlayedTime() + "/" + progressCtrlPanel.getDurationTextView());
			mSeekCenterTime.setVisibility(View.VISIBLE);
			showPlayStatus(View.VISIBLE);
		}

		// Mirrors progressFF with the backward icon and a negative step.
		mPlayStatusTip.setImageResource(R.mipmap.player_backrward_img);
		progressFBVod((accumulation + 4) / 4);
		seekMediaPlayProgress();
		return true;
	}


	private void progressFFVod(int accumulation) {
		SKLog.d("progressFFVod  accumulation == "+accumulation);
		// Moves the bar and copies it into timeCode. seekBarCount is reset in onDown and on
		// ACTION_UP, so onSeekbarProgressChange fires on steps 0, 5, 10 and so on of each drag.
		isTracking = true;
		if (!progressCtrlPanel.isVisible()) {
			showTitleProgressPanel();
		}
		progressCtrlPanel.getProgressBar().incrementProgressBy(accumulation);
		realSeekComplete = false; //seek信号为false
		timeCode =progressCtrlPanel.getSeekbarProgress();
		if(seekBarCount % 5 == 0){
			onSeekbarProgressChange(timeCode);
		}
		seekBarCount ++;
		isSeekBarChange = true;
	}

	private void progressFBVod(int accumulation) {
		SKLog.d( "progressFBVod  accumulation == " + accumulation);
		isTracking = true;
		if (!progressCtrlPanel.isVisible()) {
			showTitleProgressPanel();
		}
		// A negative increment; ProgressBar clamps the result at 0.
		progressCtrlPanel.getProgressBar().incrementProgressBy(-accumulation);
		realSeekComplete = false; //seek信号为false
        timeCode =progressCtrlPanel.getSeekbarProgress();
		if(seekBarCount % 5 == 0){
			onSeekbarProgressChange(timeCode);
		}
		seekBarCount ++;
		isSeekBarChange = true;
    }

    public void stopTrackingTouch(int progress) {
		VersionType type = VersionType.FFK;
		// In FFK builds a seek on pushed video (preview not visible) is flagged in shortInterrupte
		// before anything else.
		if (type.equals(BaseApplication.getInstance().getVersionType()) && mPreview.getVisibility() != View.VISIBLE) {//当前播放的是推送视频时
			shortInterrupte = true;
		}
		// A live channel without time-shift support (getTtvSupport 0) rejects the seek with a
		// toast and changes nothing.
		if (channelInfo != null) {  //台播放时
			if (playType == PlayType.VOB || playType == PlayType.DLNA_VOB) {
				if (channelInfo.getTtvSupport() == 0) {
					SKToast.makeTextShort(mContext,R.string.player_delay_not_support);
				return;
			}
		}
		}
			timeCode = progress;
            realSeekComplete = false; //seek信号为false
			switch (playType) {
				case DELAY:
				case VOB:
				case DLNA_VOB:
					if (SKTextUtil.isNull(curProgramInfo)) {
						onPlayStop();
                        SKToast.makeTextShort(mContext,R.string.player_no_program_tip);
                        return;
					}
					// Example: a program that began 3600 s ago with timeCode 3000 gives delay 600.
					// Because it is over 5, it becomes 595, so DELAY play starts 595 s behind now.
					// timeCode 3598 gives delay 2, which is kept as is.
					long startTime = SKDateUtil.dealTimeToMillis(curProgramInfo
							.getBeginTime()) / 1000;


					long nowTime = BaseApplication.getCurrentTimeMills() / 1000;
					delay = (int) (nowTime - startTime - timeCode);
					if (delay > 5) {
						delay = delay - 5;
					}
					// DELAY is set before the branch. With no positive delay the chosen position
					// is at or past now, so timeCode is pinned to now minus start and, since the
					// type is DELAY at this point, the stream restarts as VOB with delay 0.
					playType = PlayType.DELAY;
					if (delay > 0) {// 请求delay回看连接
						startPlay();

					} else { // timeshift
						timeCode = (int) (nowTime - startTime);// 符合跳到timeshift条件
						if (playType != PlayType.VOB && playType != PlayType.DLNA_VOB){//当前类型不是台类型时
							delay = 0;
							playType = PlayType.VOB;
							startPlay();
						} else { // 已是TTV
											delay = 0;
						}
					}

					break;
				case PLAYBACK:
					mediaControler.seek(timeCode);
					if (mediaControler.isPause()) {
						pressPause(null);
					}
					break;
				case VOD:
				case LOCAL:
					// VOD and LOCAL seek straight to the raw progress value.
					mediaControler.seek(progress);

					break;

				default:
					break;
			}

		VersionType type1 = VersionType.FFK;
        // For pushed FFK video the TV is kept in step. Playback seeks remotely; other types are
        // pushed again, or, in YaHa builds, switched to DELAY and seeked remotely.
        if (type1.equals(BaseApplication.getInstance().getVersionType()) && (mPreview.getVisibility() != View.VISIBLE)) {//当前播放的是推送视频时
            mDataInfo = null;
            if (playType == PlayType.PLAYBACK) {
                MMKPLayerControlerManager.getInstance().playSeek(progress);
            } else {
                if (!BaseApplication.isYaHa) {
                    pushToTV();
                } else {
					playType = PlayType.DELAY;
                    MMKPLayerControlerManager.getInstance().playSeek(progress);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The portrait button and the title area toggle orientation; every other click goes to
        // onClickVod.
        if(v.getId() == R.id.layout_chang_portrait
				|| v.getId() == R.id.title_menu){
            changeLayoutOrientation();
		}
		else {
			onClickVod(v);
		}
	}
    public void changeFlyseeOrientation(){
        // Hands orientation back to the sensor after a 3-second delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 3000);
    }


    private void onClickVod(View v){
			// While locked, only the lock button itself gets through; other clicks just show the
			// lock.
			if (isLock && v.getId() != R.id.lock) {
			SKToast.makeTextShort(mContext, " 屏幕已锁定！");
			showLockButton();
		} else if (v.getId() == R.id.play_status || v.getId() == R.id.play_button_portrait) {
				// Noting when the user pauses a running stream lets pressPause later resume a live
				// channel at its time-shift position.
				if (mediaControler.isPlaying() && !mediaControler.isPause()) {
					userPressPauseTime = BaseApplication.getCurrentTimeMills();
			}
			pressPause(v);
		} else if (v.getId() == R.id.start_play) {
			// Starting needs either local content or a known current program, because live starts
			// depend on program times.
			if(playType.equals(PlayType.LOCAL) || curProgramInfo != null) {
				showWait(true);
				startPlay();
			}else{
				SKToast.makeTextShort(mContext, R.string.player_no_program_tip);
			}
		}

	}

	@Override
	public void onProgress(int progress) {

	}

	public void onSeekbarProgressChange(int progress) {
		VersionType type = VersionType.FFK;
		// Progress is forwarded to the TV only in FFK builds, only for pushed video, and not for
		// VOB.
		if (type.equals(BaseApplication.getInstance().getVersionType()) && (mPreview.getVisibility() != View.VISIBLE)
				&& (playType != PlayType.VOB)) {
			MMKPLayerControlerManager.getInstance().playProgress(progress);
		}
	}

	protected boolean isScrollProgress = false;
	// 手势拖动感应逻辑类
	class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Counts scroll callbacks within one vertical gesture; volume and brightness change only
		 * on every third callback, which damps the rate. onDown resets it.
		 */
		int volumeCount = 0;
            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                if (IF_DEBUG)
                {
                    SKLog.d("---onSingleTapUp");
                }
                // Taps on a visible panel are left to that panel. Elsewhere, a tap hides the first
                // visible of progress, volume and brightness, or shows the panels when none is
                // visible.
                if (!isHideProgressTitlePanle(e))
                {
                    if (progressCtrlPanel.isVisible())
                    {
                        hidenTitleProgressAnimate();
                    }
                    else if (volumeCtrlPanel.isVisible())
                    {
                        volumeCtrlPanel.hidenVolumPanel();
                    }
					else if (brightnessCtrlPanel.isVisible())
					{
						brightnessCtrlPanel.hidenBrightnessPanel();
					}
					else
					{
						if (!progressCtrlPanel.isVisible())
						{
							showTitleProgressPanel();
						}
					}
                }
                return true;
            }

            /**
             * 判断点击位置是否落在可见的进度条或标题栏区域内
             *
             * @param e
             * @return
             */
            private boolean isHideProgressTitlePanle(MotionEvent e) {
                // Hit test on raw screen Y. With a 1080-pixel window and a 120-pixel bottom menu,
                // a tap below y = 960 hits the visible progress panel; a tap above the title
                // height hits a visible title.
                int playControlHeight = getWindowHight() - progressCtrlMenu.getHeight();// 底部进度条区域的上边界
				float clickY = e.getRawY();

                return (playControlHeight < clickY && progressCtrlPanel.isVisible())
                        || (clickY < mPlayerTitleView.getRootView().getHeight() && mPlayerTitleView.isVisible());
            }

            @Override
            public void onShowPress(MotionEvent e)
            {
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                    float distanceX, float distanceY)	//In touch mode, when you slide your finger in this view, the onScroll () method will be repeatedly called
                {
                // Swipes do nothing while locked or while the wait overlay is up.
                if (isLock || mWaitDialog.getVisibility() == View.VISIBLE) {
                    return true;
                }
				if (e1 != null && e2 != null) {
                    SKLog.d("onScroll");
                    SKLog.d("Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY() == "+(Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY())));
                    SKLog.d("e2.getX() < lastLocationX == "+e2.getX()+"   "+lastLocationX);
						// Horizontal when the horizontal travel from the gesture start exceeds the
						// vertical travel by more than 50 px. For example, dx 120 and dy 40 give
						// 80, which means seek. Once seeking, isScrollProgress keeps vertical
						// zones off until ACTION_UP.
						if (Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY()) > 50) {
							isScrollProgress = true;
							// Live channels without time-shift support reject horizontal seeking
							// with a toast.
							if (channelInfo != null && (playType == PlayType.VOB || playType == PlayType.DLNA_VOB)
									&& channelInfo.getTtvSupport() == 0) {
								SKToast.makeTextShort(mContext, R.string.player_delay_not_support);
								return true;
							}
                            if(e2.getX() < lastLocationX) {//往左滑动快退
                                // If the bar is not yet measured, the swipe position is recorded
                                // and this step is skipped, which avoids dividing by zero.
                                if (playWidth == 0 && progressCtrlPanel.getProgressBar() != null) {
                                    playWidth = progressCtrlPanel.getProgressBar().getMeasuredWidth();
                                    if (playWidth == 0) {
                                        lastLocationX = (int) e2.getX();
                                        lastLocationY = (int) e2.getY();
                                        return true;
                                    }
                                }
                                // max / playWidth is integer division. A max of 3,600,000 over a
                                // 900-pixel bar gives 4000 per pixel, so a 30-pixel step yields
                                // acc 120,000. When max is below playWidth the ratio is 0 and acc
                                // is 0.
                                int acc = (int) ((lastLocationX - e2.getX()) 
										* (progressCtrlPanel.getProgressBar().getMax() / playWidth));
                                if (playType != PlayType.DELAY
												&& playType != PlayType.VOB
												&& playType != PlayType.DLNA_VOB) { //点播
                                    progressFB(acc);
								} else {
                                    // Live types may move only while the position is more than 2 s
                                    // behind now. For a program that started 3600 s ago, timeCode
                                    // 3590 gives 8 and moves; 3599 gives -1 and is blocked.
                                    long startTime = SKDateUtil.dealTimeToMillis(curProgramInfo.getBeginTime()) / 1000;
                                    long nowTime = BaseApplication.getCurrentTimeMills() / 1000;
                                    delay = (int) (nowTime - startTime - timeCode -2);// -2防止耗时因素误差
                                  if(delay >0){
									progressFB(acc);
                                }

							}

                            } else {//往右滑动快进
                                if (playWidth == 0 && progressCtrlPanel.getProgressBar() != null) {
                                    playWidth = progressCtrlPanel.getProgressBar().getMeasuredWidth();
                                    if (playWidth == 0) {
                                        lastLocationX = (int) e2.getX();
                                        lastLocationY = (int) e2.getY();
                                        return true;
                                    }
                                }
                                // Forward steps use the same scale; in live types forward moves
                                // stop once the position comes within 2 s of now.
                                int acc = (int) ((e2.getX() - lastLocationX)
										* (progressCtrlPanel.getProgressBar().getMax() / playWidth));

                                if (playType != PlayType.DELAY
                                        && playType != PlayType.VOB
										&& playType != PlayType.DLNA_VOB){ //点播
									progressFF(acc);
								} else {    //delay
									long startTime = SKDateUtil.dealTimeToMillis(curProgramInfo.getBeginTime()) / 1000;
									long nowTime = BaseApplication.getCurrentTimeMills() / 1000;
                                    delay = (int) (nowTime - startTime - timeCode -2);// -2防止耗时因素误差
									if (delay > 0) {
										progressFF(acc);
                                }
								}
							}
						} else if (e1.getX() > volumeMinX && !isScrollProgress ) {//上下滑动在调节音量的范围
                            SKLog.d("========(lastLocationY===" + lastLocationY + "  " + "(volumeCount:===" + volumeCount);
                            // Only every third callback is considered, and only a move of more
                            // than 10 px from the anchor changes the volume by one step; the
                            // anchor then moves to the finger.
                            if (volumeCount % 3 == 0) {
                                SKLog.d("========(lastLocationY - e2.getY()):" + (lastLocationY - e2.getY()) + "(volumeCount% 5):" + volumeCount % 3);
                                if (lastLocationY > e2.getY() && lastLocationY - e2.getY() > 10) {
                                    showVolumePanel();
                                    if (volumeCtrlPanel != null) {
										volumeCtrlPanel.volumeUp(1,playType);
                                    }
                                    lastLocationX = (int) e2.getX();
                                    lastLocationY = (int) e2.getY();
                                } else if (e2.getY() - lastLocationY > 10) {
                                    showVolumePanel();
                                    if (volumeCtrlPanel != null) {
										volumeCtrlPanel.volumeDown(1,playType);
                                    }
                                    lastLocationX = (int) e2.getX();
                                    lastLocationY = (int) e2.getY();
                                }
                            }
                            volumeCount++;
                        } else if (e1.getX() < brightnessMaxX &&  !isScrollProgress){//亮度
                            SKLog.d("========(lastLocationY==" + lastLocationY + "  " + "(volumeCount===" + volumeCount);
                            if (volumeCount % 3 == 0) {
                              SKLog.d("========(lastLocationY - e2.getY()):" + (lastLocationY - e2.getY()) + "(volumeCount% 5):" + volumeCount % 3);
                                 if (lastLocationY > e2.getY() && lastLocationY - e2.getY() > 10) {
                                    showBrightnessPanel();
                                    if (brightnessCtrlPanel != null) {
                                        brightnessCtrlPanel.updateBrightness(15);
									}
									lastLocationX = (int) e2.getX();
									lastLocationY = (int) e2.getY();
								} else if (e2.getY() - lastLocationY > 10) {
	  								showBrightnessPanel();
									if (brightnessCtrlPanel != null) {
										brightnessCtrlPanel.updateBrightness(-15);
									}
									lastLocationX = (int) e2.getX();
									lastLocationY = (int) e2.getY();
								}
							}

							volumeCount++;
						}

	                // X is re-anchored on every callback, so the next seek step is measured from
	                // here.
	                lastLocationX = (int) e2.getX();
                }

                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Starts a fresh gesture: anchors and both step counters are reset unless locked
                // or waiting.
                if (isLock || mWaitDialog.getVisibility() == View.VISIBLE) {
                    return true;
                }
                lastLocationX = (int) e.getX();
				lastLocationY = (int) e.getY();
				volumeCount = 0;
				seekBarCount = 0;
                return true;
            }

			@Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                if (IF_DEBUG)
                {
                    SKLog.d("---onFling");
                }
                return true;
            }

            public boolean onSingleTapComfirmed(MotionEvent event)
            {
                return true;
            }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if(!isLock)
        {
            // The bar's screen position and size are measured lazily, because they are zero until
            // it has been laid out.
            if (playHeight == 0 || playWidth == 0 || location[0] == 0 || location[1] == 0)
            {
                progressCtrlPanel.getProgressBar().getLocationOnScreen(location);
                playHeight = progressCtrlPanel.getProgressBar().getMeasuredHeight();
                playWidth = progressCtrlPanel.getProgressBar().getMeasuredWidth();
            }
            // On finger lift the scroll mode ends, the hide countdown restarts for visible panels,
            // and the centre seek overlay is cleared.
            if(event.getAction() == MotionEvent.ACTION_UP) {//如果手指离开屏幕则取消显示
				seekBarCount = 0;
				if(isScrollProgress)
					isScrollProgress = false;
				if(progressCtrlPanel.isVisible() || volumeCtrlPanel.isVisible()){
					timingForHidenPanel();
				}

                if(mSeekCenterTime.getVisibility() == View.VISIBLE){
					mSeekCenterTime.setText("");
					mSeekCenterTime.setVisibility(View.GONE);
					showPlayStatus(View.GONE);
					mPlayStatusTip.setImageResource(R.mipmap.play_status_tip);
				}
			}


			// After a drag seek the lift schedules the debounced seek and is consumed, so the
			// gesture detector does not also treat it as a tap.
			if(event.getAction() == MotionEvent.ACTION_UP && isTracking == true){//如果拖动seekbar，手指离开屏幕后，刷新进度条
                seekMediaPlayProgress();
                return true;
            }
        }

        // Every other event, and all events while locked, go to the gesture detector, whose
        // listener handles lock and wait itself.
        return mGestureDetector.onTouchEvent(event);
    }


	protected void showPlayStatus(int visible){

		// Acts only when visibility actually changes. Hiding also clears the centre seek text and
		// restores the default tip icon.
		int vis = mPlayStatusTip.getVisibility();

		if(vis != visible) {
			mPlayStatusTip.setVisibility(visible);

			if(visible != View.VISIBLE){
				if(mSeekCenterTime.getVisibility() == View.VISIBLE){
					mSeekCenterTime.setText("");
					mSeekCenterTime.setVisibility(View.GONE);
					mPlayStatusTip.setImageResource(R.mipmap.play_status_tip);
				}
			}
		}
	}

	protected void showWait(boolean immediately) {

        // The overlay fills the parent in landscape and is winHeight tall in portrait.
        if (mWaitDialog.getVisibility() != View.VISIBLE) {
            mWaitDialog.setVisibility(View.VISIBLE);
			if(isLandscape()){
				mWaitDialog.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			}else{
				mWaitDialog.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, winHeight));
			}
        }

		 // true shows the spinner, hides the start button and, unless locked, brings up title and
		 // progress. false stops the spinner and shows the start button if it is hidden.
		 if(immediately){
			 mStartPlay.setVisibility(View.GONE);

			 mFlowViewCtrlPanel.startFlow();

                if (!isLock) {
                    if(mPlayerTitleView!=null)
					{
						if (mPreview.getVisibility() != View.VISIBLE) {
							mPlayerTitleView.show(true);
						} else {
							mPlayerTitleView.show(false);
						}
					}
                if (progressCtrlPanel != null) {
					progressCtrlPanel.showProgressCtrlPanel();
				}
			}
		 }else if(mStartPlay.getVisibility() != View.VISIBLE){
			 mFlowViewCtrlPanel.stopFlow();
             mStartPlay.setVisibility(View.VISIBLE);
         }
	}

	protected  void hidenWait()
	{
        // Does nothing when the overlay is already hidden; otherwise spinner, overlay and start
        // button all go away.
        if(mWaitDialog.getVisibility() == View.VISIBLE) {
            hidenProgressWait();
            mWaitDialog.setVisibility(View.GONE);
			mFlowViewCtrlPanel.stopFlow();
            mStartPlay.setVisibility(View.GONE);
		}

	}

    private int seekBarCount = 0 ;

    /**
     * Lets onPlayInit show the wait overlay only on the first init of a live stream.
     */
    boolean isFirst = true;

    private void showProgressWait()
    {
		if (mFlowViewCtrlPanel != null && !mFlowViewCtrlPanel.isVisible())
        {
			mFlowViewCtrlPanel.startFlow();
        }
    }

    protected void hidenProgressWait()
    {
		if(mFlowViewCtrlPanel != null && mFlowViewCtrlPanel.isVisible())
        {
			mFlowViewCtrlPanel.stopFlow();
        }
    }

	@Override
	public void BufferingUpdate(MediaPlayer mp, int percent) {
	}

	private int lastCurPos = 0;
	private int probability =0;

	// 播放位置长时间不前进时显示缓冲动画
	private void showBufferWait() {
		// Called once a second. On the first call lastCurPos is set 202 behind, so the 200
		// threshold is passed and the spinner is hidden. A gain under 200 counts as a stall: the
		// first stalled tick only raises probability to 1, and the second shows the spinner.
		// probability is then back at 1, so each further stall keeps it shown.
		int curPos = mediaControler.getCurrentPos();
		if (lastCurPos == 0) {
			lastCurPos = curPos - 202;
		}
		if (curPos - lastCurPos < 200) {
            if(probability %2 >0){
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


    @Override
    public void onSensorPushEvent() {
        // Disabling and re-enabling restarts sensor monitoring after a push gesture; the pull
        // gesture does the same.
        SensorMonitorFacade.getInstance().getmSensorMonitorService().disableSensor();
        SensorMonitorFacade.getInstance().getmSensorMonitorService().enableSensor();
    }

    @Override
    public void onSensorPullEvent() {
        SensorMonitorFacade.getInstance().getmSensorMonitorService().disableSensor();
        SensorMonitorFacade.getInstance().getmSensorMonitorService().enableSensor();
    }

	@Override
	public void onRecordBookMark(int timeCode) {
		addBookMark(timeCode);
	}


	protected void addBookMark(int timeCode) {
		int time = timeCode / 1000;
		if (time != 0 && !SKTextUtil.isNull(Session.getInstance()
				.getUserCode()==null)
				&& SKTextUtil.isNull(Session.getInstance()
				.getUserName()==null)) {
		}
	}

	public void updatePlayedTimeView() {
		// Turns the seekbar value into the played-time label and the centre overlay text. Non-live
		// types show progress/1000 as a duration, and live types show wall-clock time from the
		// program start.
		int progress = progressCtrlPanel.getSeekbarProgress();
		switch (playType) {
			default:
				String timePlayedPlayback = SKTimeUtils.convertTime(progress / 1000);

				VersionType type = VersionType.FFK;
				if (type.equals(BaseApplication.getInstance().getVersionType()) && mPreview.getVisibility() != View.VISIBLE) { //当前播放的是推送视频时
					// Pushed FFK video scales the program span by progress/10000. A 3600-second
					// span at progress 5000 gives 1800, shown as convertTime(1800).
					long duration = ((curShiftEnd - curShilfBigin) * progressCtrlPanel.getSeekbarProgress() / 10000);
					timePlayedPlayback = SKTimeUtils.convertTime((int) duration);

				}

				progressCtrlPanel.setPlayedTime(timePlayedPlayback);
				mSeekCenterTime.setText(timePlayedPlayback + "/" + progressCtrlPanel.getDurationTextView());
				break;
			case DELAY:
			case DLNA_VOB:
				case VOB:
					// Without a current program the stream is stopped, because wall-clock labels
					// need the program begin time.
					if (SKTextUtil.isNull(getCurProgramInfo())) {
						onPlayStop();
						SKToast.makeTextShort(mContext, R.string.player_no_program_tip);
						break;
					}

				long startTime = SKDateUtil.dealTimeToMillis(getCurProgramInfo().getBeginTime())/1000;
				// progress is added to the start in seconds, and the first 11 characters of the
				// formatted value are dropped.
				String timePlayedLive = SKTimeUtils.secondsToData(progress + startTime).substring(11);

				VersionType type1 = VersionType.FFK;
				if (type1.equals(BaseApplication.getInstance().getVersionType()) && mPreview.getVisibility() != View.VISIBLE && playType != PlayType.VOB && mDataInfo != null) {//当前播放的是推送视频时
					timePlayedLive = SKTimeUtils.convertTime((int) mDataInfo.getDelay() /1000);

				}
				progressCtrlPanel.setPlayedTime(timePlayedLive);
				mSeekCenterTime.setText(timePlayedLive+"/" + progressCtrlPanel.getDurationTextView());

				break;
		}
	}

	@Override
	public void changeBitRate(BitRate bitRate) {
		// Records the new bitrate, saves the position, pauses, shows the wait overlay and drops
		// queued progress refreshes before startPlay; getPlayUrlSucess later clears
		// isChangeBitrate.
		curBitRate = bitRate.getBitRate();
		fmt = bitRate.getBitRateType();
		isChangeBitrate = true;

		timeCode = progressCtrlPanel.getSeekbarProgress();
		mediaControler.pause();
		SKLog.d("====>changeBitRate:timecode:"+timeCode);
		showWait(true);
		handler.removeMessages(MSG_UPDATE_PROGRESS_VIEW);
		startPlay();
	}

	protected void pushToTV(){}

    @Override
    protected void hidenAllView() {
        super.hidenAllView();

        if(progressCtrlPanel != null){
            progressCtrlPanel.hidenProgressCtrlPanel();
        }

        if(mPlayerTitleView != null){
            mPlayerTitleView.hide();
        }

        if (volumeCtrlPanel != null) {
            volumeCtrlPanel.hidenVolumPanel();
        }

        if (brightnessCtrlPanel != null) {
            brightnessCtrlPanel.hidenBrightnessPanel();
        }

		if(mChangeProgramSourceView != null){
			mChangeProgramSourceView.hide();
		}
		if(mChannelListView != null){
			mChannelListView.hide();
		}
    }
	protected void registerVolumeReceiver() {

		// The volume broadcast is relayed to the handler, so the bar update runs on the handler's
		// thread.
		mVolumeReceiver = new MyVolumeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
		mContext.registerReceiver(mVolumeReceiver, filter);
	}

	protected void  unRegisterVolumeReceiver(){
		try{
			// Unregistering a receiver that was never registered throws IllegalArgumentException;
			// the exception is caught and logged.
			mContext.unregisterReceiver(mVolumeReceiver);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private class MyVolumeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
				handler.sendEmptyMessage(MSG_UPDATE_VOLUME_BAR);
			}
		}
	}
	public interface OnChangeChannleListener {
		public void changeChannel(ChannelInfo channelInfo);
	}
	public interface OnchangeEsicodeListener {
		public void turnToNextProgram(PlayType playType);
		public void changeProgram(ProgramInfo programInfo,int epgType);
	}
	public int getPlayerVolume() {
		return mediaControler.getVolume();
	}

	public int getPlayerBrightness() {

		// System SCREEN_BRIGHTNESS value, or 0 when the setting cannot be read.
		int i = 0;
		try {
			i =  Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}
	public int getPlayerProgress() {
		return progressCtrlPanel.getSeekbarProgress();
	}



	public void setCurProgramInfo(ProgramInfo programInfo) {
		// A null program is ignored. Otherwise the play type follows the program times: ending at
		// or after now gives VOB (live), and ending earlier gives PLAYBACK. Titles follow the same
		// landscape and portrait rules as the orientation methods.
		if(programInfo != null){
			curProgramInfo = programInfo;

			curShilfBigin = SKDateUtil.dealTimeToMillis(curProgramInfo.getBeginTime()) / 1000;  //获取节目单的开始时间
			curShiftEnd = SKDateUtil.dealTimeToMillis(curProgramInfo.getEndTime()) / 1000;
			long currentTime = BaseApplication.getCurrentTimeMills()/1000;
			if(currentTime <= curShiftEnd){
				playType = PlayType.VOB;
			}else{
				playType = PlayType.PLAYBACK;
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

			if(mChannelListView != null){
				mChannelListView.setmCurProgramStateInfo(programInfo);
			}
		}
	}

	public ProgramInfo getCurProgramInfo() {
		return curProgramInfo;
	}
	public void setChannelInfo(ChannelInfo info) {
		// Can run before onCreateView, so the source view and the progress panel are created here
		// when missing. The portrait title is the channel name.
		resourceCode = info.getResourceCode();
		channelInfo = info;
		if(mChangeProgramSourceView==null){
			mChangeProgramSourceView=new ChangeProgramSourceView(mContext,resourceCode);
		}
        mChangeProgramSourceView.setChannelInfo(info);
		mChangeProgramSourceView.setChannelResourceCode(resourceCode);
		if(progressCtrlPanel == null){
			progressCtrlPanel = new ProgressCtrlPanel(mContext);
			progressCtrlPanel.setMediaControl(AbsBaseVideoPlayer.this, mediaControler);
		}
		progressCtrlPanel.setChannelInfo(info);

		if(mChannelListView != null){
			mChannelListView.setChannelInfo(info);
		}
		if(showProgramLogoView!=null){
            showProgramLogoView.show(getChannelInfo().getChannelName());
        }
        if(mPlayerLockBtnView!=null){
            mPlayerLockBtnView.setChannelResourceCode(resourceCode);
        }
        if(!isLandscape()){
		mPlayerTitleView.setTittleString(info.getChannelName());
		}

	}

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}
	public void showChangeSourceView(){
		// Toggles the source picker; showing it hides every other panel first.
		if(mChangeProgramSourceView.isVisible()){
			mChangeProgramSourceView.hide();
		}else{
			hidenAllView();
			mChangeProgramSourceView.show(isLandscape());
		}
	}

	public void  playLive(boolean immediately,ProgramInfo tvProgramInfo){
		// When this same channel is open on a TV, status sync is stopped and the stream is pushed
		// again before local playback starts.
		setCurProgramInfo(tvProgramInfo);
		if(BaseApplication.getInstance().isHasOpendOnTV()
                && CommonUtils.isMMKPushedChannel()
                        && ((ChannelInfo)BaseApplication.getInstance().getCurOpendOnTVObj()).getResourceCode().equalsIgnoreCase(resourceCode)){
			MMKPLayerControlerManager.getInstance().stopSyncStatus();
			pushToTV();
		}
		startPlay();
	}

	public void playPlayBackSerial(boolean fromDetail, ProgramInfo tvProgramInfo) {
		// A null program is ignored; otherwise this follows the same TV and start steps as
		// playLive.
		if(!SKTextUtil.isNull(tvProgramInfo)) {
			setCurProgramInfo(tvProgramInfo);
			if (BaseApplication.getInstance().isHasOpendOnTV()
					&& CommonUtils.isMMKPushedChannel()
					&& ((ChannelInfo) BaseApplication.getInstance().getCurOpendOnTVObj()).getResourceCode().equalsIgnoreCase(resourceCode)) {
				MMKPLayerControlerManager.getInstance().stopSyncStatus();
				pushToTV();
			}
			startPlay();
		}
	}

	public interface OnChangeLayoutOrientationListener {
		public void changeLayoutOrientanLand(boolean land);
		public void openMMK();
		public void lookToBack();
		public void afterSendMsgToTV(boolean isOk);
	}
}
