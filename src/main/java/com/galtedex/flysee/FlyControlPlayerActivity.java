/*
 * Remote-controls playback of one resource on a connected set-top box and mirrors the box's state
 * on the phone. The resource arrives as a ResourceInfo extra; buttons, seek-bar drags and
 * horizontal swipes post message codes to mHandler, and each handler case builds a command string
 * with FlyParams and sends it as a SynCommand through slideSend. Replies come back through
 * onEventMainThread into onSendData: a successful PLAY starts the status sync loop, and each
 * STATUS reply replaces mDataInfo and posts volume, progress and play-state updates back to
 * mHandler. onResume must run initViews, initGetData and initPlay in that order, because the data
 * step writes into the views and initPlay reads mDataInfo; mPlayStarted keeps later resumes from
 * resending play. Every exit goes through backLocalPlay and onPull, which stop syncing, return
 * result code 98 with the current mDataInfo and finish.
 */
package com.galtedex.flysee;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.easycontrol.syn.SynCommand;
import com.galtedex.flysee.widget.SeekBar;
import com.galtedex.flysee.widget.VolumeCtrlPanel;
import com.galtedex.flysee.widget.VolumeCtrlProxy;
import com.galtedex.multiscreen.easysyn.SlideDataSendAndReceive;
import com.galtedex.multiscreen.momokan.IDFProtocolData;
import com.galtedex.multiscreen.momokan.ResourceInfo;
import com.belnelia.enums.Action;
import com.belnelia.enums.Cmd;
import com.belnelia.enums.ControlType;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.PlayerState;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.FlyParams;
import com.belnelia.ffk.utils.MMKPLayerControlerManager;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.ILog;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlyControlPlayerActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "FlyControlPlayerActivity";
	/**
	 * Message codes shared by the click listeners, the gesture listener and the protocol reply
	 * path; each code maps to one case in mHandler, so posting a code is the only way these parts
	 * trigger a command or a UI change.
	 */
	public static final int MSG_PLAY = 1000;
	private static final int TIME_OUT = 30000;
	private static final int MSG_PULLBACK = 1001;
	private static final int MSG_CONTROL_PAUSE = 1002;
	private static final int MSG_CONTROL_PLAY = 1003;
	private static final int MSG_CONTROL_STOP = 1004;
	private static final int MSG_CONTROL_PROGRESS = 1005;
	private static final int MSG_CONTROL_SEEK = 1006;
	private static final int MSG_CONTROL_VOLUME = 1007;
	private static final int MSG_GET_TV_STATE = 1008;
	private static final int CHANGE_PLAY_BUTTON_PAUSE = 1009;
	private static final int CHANGE_PLAY_BUTTON_PLAY = 1010;
	private static final int CHANGE_PLAY_BUTTON_STOP = 1011;
	private static final int MSG_TIME_OUT = 1013;
	private static final int MSG_STATUS_VOLUME = 1016;
	private static final int MSG_STATUS_PROGRESS = 1017;
	protected static final int MSG_DELAY_HIDEN = 1018;
	private static final int MSG_EASYPLAY = 2010;
	private static final int MSG_EASYSTARTORS = 2011;
	private static final int MSG_EASYSETVOLUME = 2012;

	private static final int MSG_GET_LIVE_STATE = 1019;
	
	
	private ImageView backIcon;// 返回按钮

	private int cmdType = 1;
	private ResourceInfo mDataInfo;
	private SlideDataSendAndReceive slideSend = null;

	private TextView movie_name;
	private TextView mPlayedTime;
	private TextView mMovieDuration;
	private android.widget.SeekBar mSeekBar = null;
	private SeekBar mVolumeSeekBar = null;
	private VolumeCtrlPanel volumeCtrlPanel = null;
	private VolumeCtrlProxy mVolumeCtrl;
	private Activity mContext = null;
	private Button mPlayBtn = null;
	private Button mVolumeBtn = null;
	private Button mFlyBtn;

	private String mSubID = "";
	private int mVolumeValue = 50;

	/**
	 * X position of the previous touch event; onDown sets it and onScroll overwrites it after
	 * every step, so each scroll step measures only the movement since the last event, not since
	 * the gesture began.
	 */
	private int lastLocationX = 0;
	private GestureDetector mGestureDetector;
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Maximum index of the music stream, used as the volume bar's range and as the divisor that
	 * turns a bar position into a percent (position 9 of max 15 gives 9*100/15 = 60).
	 */
	private int maxVolumn;
	private RelativeLayout mMainBodyLayout;
	// 为true时忽略下一次状态返回的进度
	private boolean shortInterrupte = false;
	// Set once play commands have been sent to the TV, so a later resume does not resend them.
	private boolean mPlayStarted = false;


	/**
	 * Maps a command timestamp to its send time in milliseconds; onSendData looks a status reply's
	 * timestamp up here to log how long the round trip took.
	 */
	private ConcurrentHashMap<Long, Long> sendtimeMap = new ConcurrentHashMap<Long, Long>();

	/**
	 * Created with the no-argument constructor during activity construction, so it runs on the
	 * main looper and every case may touch views directly. Cases that need a device check
	 * STBManager first; where they return early, super.handleMessage is skipped.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> map = new HashMap<String, Object>();
			switch (msg.what) {
			// The command depends on play type: PLAYBACK sends the channel code with the shift
			// start and end, DELAY sends the channel code with the current delay, and any other
			// type only shows a toast and sends nothing.
			case MSG_PLAY:
				Device mDevice = STBManager.getInstance().getCurrentDevice();
				if (mDevice == null) {
					SKToast.makeTextShort(mContext, "请先连接设备");
					return;
				} else {
					String param = "";
					if (mDataInfo.getPlayType() == PlayType.PLAYBACK.getValue()) {// 回看
						param = FlyParams.getDvbPlayBackJson(mDataInfo.getChannelResourceCode(), mDataInfo.getShiftTime(), mDataInfo.getShiftEnd());
						ILog.i("提交11.4 启动呀哈云回看指令： " + param);
						SynCommand p = new SynCommand(param);
						slideSend.sendMsgToTV(p);
					} else if (mDataInfo.getPlayType() == PlayType.DELAY.getValue()) {
						param = FlyParams.getDvbDelayJson(mDataInfo.getChannelResourceCode(), mDataInfo.getDelay());
						map.put("param", param);
						ILog.i("提交11.4 启动呀哈云回看指令： " + param);
						SynCommand p = new SynCommand(param);
						slideSend.sendMsgToTV(p);
					} else {
						SKToast.makeTextShort(mContext, "视客互动只支持时移和回看");
					}
				}
				break;
			// Addresses the stream by networkId, TSID and serviceid and tags the command with the
			// EASYPLAY action; if SKTextUtil.isNull reports any of the three, a toast is shown and
			// nothing is sent.
			case MSG_EASYPLAY:
				int networkId = mDataInfo.getNetworkId();
				int TSID = mDataInfo.getTSID();
				int serviceid = mDataInfo.getServiceid();
				if (SKTextUtil.isNull(networkId) || SKTextUtil.isNull(TSID) || SKTextUtil.isNull(serviceid)) {
					SKToast.makeTextShort(mContext, "networkId、TSID、serviceid 都不能为空");
					return;
				}
				String param1 = FlyParams.getDvbDelayJson(networkId, TSID, serviceid);
				ILog.i("飞终端直播： " + param1);
				SynCommand p = new SynCommand(param1, Action.EASYPLAY.getValue());
				slideSend.sendMsgToTV(p);
				break;
			// Only non-VOB types send the pull command here and stop status sync; for VOB nothing
			// is sent, and callers still run backLocalPlay afterwards, which stops sync itself.
			case MSG_PULLBACK:
				if (mDataInfo.getPlayType()!= PlayType.VOB.getValue()) {
					String paramSetScreen = FlyParams.getPull();
					ILog.i("提交退出（拉回）： " + paramSetScreen);
					SynCommand p1 = new SynCommand(paramSetScreen);
					slideSend.sendMsgToTV(p1);
	                MMKPLayerControlerManager.getInstance().stopSyncStatus();
				}
				break;
			case MSG_CONTROL_PAUSE:
				Device mDevice1 = STBManager.getInstance().getCurrentDevice();
				if (mDevice1 == null) {
					return;
				}
				String paramPause = FlyParams.getPlayControl(ControlType.PAUSE.getValue(), null, null);
				ILog.i("暂停： " + paramPause);
				SynCommand p1 = new SynCommand(paramPause);
				slideSend.sendMsgToTV(p1);
				break;
			case MSG_CONTROL_PLAY:
				Device mDevice2 = STBManager.getInstance().getCurrentDevice();
				if (mDevice2 == null) {
					return;
				}
				String paramPlay = FlyParams.getPlayControl(ControlType.PLAY.getValue(), null, null);
				ILog.i("播放： " + paramPlay);
				SynCommand p2 = new SynCommand(paramPlay);
				slideSend.sendMsgToTV(p2);
				break;
			case MSG_CONTROL_STOP:
				Device mDevice3 = STBManager.getInstance().getCurrentDevice();
				if (mDevice3 == null) {
					return;
				}
				String paramStop = FlyParams.getPlayControl(ControlType.STOP.getValue(), null, null);
				ILog.i("停止： " + paramStop);
				SynCommand p3 = new SynCommand(paramStop);
				slideSend.sendMsgToTV(p3);
				break;
			case MSG_CONTROL_PROGRESS:
				Device mDevice4 = STBManager.getInstance().getCurrentDevice();
				if (mDevice4 == null) {
					return;

				}
				// With a zero duration no progress command is sent; break rather than return lets
				// super.handleMessage still run.
				if (mDataInfo.getDuration() == 0) {
					break;
				}
				String paramProgress = FlyParams.getPlayControl(ControlType.PROGRESS.getValue(), msg.arg1, null);
				ILog.i("设置progress值： " + paramProgress);
				SynCommand p4 = new SynCommand(paramProgress);
				slideSend.sendMsgToTV(p4);
				break;
			// arg1 is the progress bar position on the bar's own scale (0 to 10000 for non-VOB
			// types), sent at the end of a drag and on every 20th swipe step.
			case MSG_CONTROL_SEEK:
				Device mDevice11 = STBManager.getInstance().getCurrentDevice();
				if (mDevice11 == null) {
					return;

				}
				if (mDataInfo.getDuration() == 0) {
					break;

				}
				ILog.i("设置seek值：" + msg.arg1);
				String paramSeek = FlyParams.getPlayControl(ControlType.SEEK.getValue(),msg.arg1, null);
				ILog.i("设置seek值： " + paramSeek);
				SynCommand p11 = new SynCommand(paramSeek);
				slideSend.sendMsgToTV(p11);
				break;
            case MSG_CONTROL_VOLUME:
                Device mDevice5 = STBManager.getInstance().getCurrentDevice();
                if (mDevice5 == null) {
                    return;
                }
                // Integer division truncates: position 7 of max 15 gives 700/15 = 46, not 47.
                int percent = (msg.arg1 * 100) / maxVolumn;
               
                ILog.i("设置音量值为："+percent);
                String paramVolume = FlyParams.getPlayControl(ControlType.VOLUME.getValue(), null, percent);
               
                ILog.i("设置音量volume值： " + paramVolume);
                SynCommand p5 = new SynCommand(paramVolume);
                slideSend.sendMsgToTV(p5);
                break;
			// Sends nothing itself; it starts the manager's sync loop with EASYSTATUS for VOB and
			// EASYAPP for other types, and the isStartSyn check keeps a second start from being
			// issued while one is running. paramStatus is only logged.
			case MSG_GET_TV_STATE:
				Device mDevice6 = STBManager.getInstance().getCurrentDevice();
				if (mDevice6 == null) {
					break;
				}

				String paramStatus = "";
				Action actionStatus = Action.EASYAPP;

				if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
					paramStatus = FlyParams.getEasystatus();
					actionStatus = Action.EASYSTATUS;
					map.put("param", paramStatus);
				}

				ILog.i("状态同步： " + paramStatus);
				
				if(STBManager.getInstance().getCurrentDevice() != null &&
					!MMKPLayerControlerManager.getInstance().isStartSyn()){
					MMKPLayerControlerManager.getInstance().startSyn(actionStatus);
				}
				break;
			// Posted by onGetStatus: when the box reports PLAY the button shows the pause
			// drawable, and when it reports PAUSE it shows the play drawable.
			case CHANGE_PLAY_BUTTON_PAUSE:
				mPlayBtn.setBackgroundResource(R.drawable.btn_pause);
				break;
			case CHANGE_PLAY_BUTTON_PLAY:
				mPlayBtn.setBackgroundResource(R.drawable.btn_play);
				break;
			case CHANGE_PLAY_BUTTON_STOP:
				// 0 is View.VISIBLE; a STOP or COMPLETE state from the box ends the session,
				// showing a toast and leaving through backLocalPlay.
				mPlayBtn.setVisibility(0);
				SKToast.makeTextShort(mContext, getString(R.string.flysee_playerstate_stop));
				backLocalPlay();
				break;
			// Posted by onTimeOut; shows a toast and leaves the screen through backLocalPlay.
			case MSG_TIME_OUT:
				SKToast.makeTextShort(mContext, "请求超时！");
				backLocalPlay();
				break;
			case MSG_STATUS_VOLUME:
				mVolumeSeekBar.setProgress(msg.arg1);
				break;
			// The first progress after a volume change or a seek is dropped through
			// shortInterrupte, and all progress is ignored while isSeekBarChange is set, so a
			// reply carrying an old position cannot pull the bar back.
			case MSG_STATUS_PROGRESS:
				if (shortInterrupte) {
					shortInterrupte = false;
					return;
				}
				if (!isSeekBarChange) {
					if (mPlayBtn.getVisibility() == View.GONE)
						mPlayBtn.setVisibility(0);
					// The duration label is rewritten only when the duration is positive and
					// differs from the bar's max.
					if (mDataInfo.getDuration() > 0 && mDataInfo.getDuration() != mSeekBar.getMax()) {
						mMovieDuration.setText(SKTimeUtils.convertTime(mDataInfo.getDuration() / 1000));
					}
					mSeekBar.setProgress(msg.arg1);
					movie_name.setText(mDataInfo.getResourceName());
					mPlayedTime.setText(SKTimeUtils.convertTime((int)mDataInfo.getDelay()/1000));
				}
				break;
			// Posted by timingForHidenPanel; since that removes any earlier copy first, the panel
			// hides 8000 ms after the latest opening.
			case MSG_DELAY_HIDEN:
				hidenVolumePanel();
				break;
				
			case	MSG_EASYSTARTORS:
				Device mDevice7 = STBManager.getInstance().getCurrentDevice();
				if (mDevice7 == null) {
					SKToast.makeTextShort(mContext, "请先连接设备");
					return; 
				}
				String param2 = FlyParams.getEasystatus();
				ILog.i("终端状态同步： " + param2);
				SynCommand p6 = new SynCommand(param2, Action.EASYSTATUS.getValue());
				slideSend.sendMsgToTV(p6);
				break;
			case MSG_EASYSETVOLUME:
                Device mDevice8 = STBManager.getInstance().getCurrentDevice();
                if (mDevice8 == null) {
                    SKToast.makeTextShort(mContext, "请先连接设备");
                    return; 
                    
                }
                
                // Same percent math as MSG_CONTROL_VOLUME, but wrapped as "setVolume=<percent>"
                // inside an EASYSET command, which the volume listener uses for VOB.
                int percent2 = (msg.arg1 * 100) / maxVolumn;
                String strparam = "setVolume=" + percent2 ;
                String param3 = FlyParams.getEasySet(strparam);
                
                ILog.i("设置终端音量： " + param3);
                SynCommand p7 = new SynCommand(param3, Action.EASYSET.getValue());
                slideSend.sendMsgToTV(p7);
                break;
                
				
			// 直播时每秒刷新进度和当前时间
			case MSG_GET_LIVE_STATE:
				// Delay is milliseconds since the shift start and the bar counts seconds: a shift
				// start 90 s ago gives delay 90000 and progress 90. The case reposts itself every
				// 1000 ms until backLocalPlay or dvbLiveToDelay removes it.
				long delay = BaseApplication.getCurrentTimeMills() - mDataInfo.getShiftTime();
				mDataInfo.setDelay(delay);
				mSeekBar.setProgress((int) (delay / 1000));
				lastTouchTime = delay / 1000;
				mPlayedTime.setText(SKTimeUtils.secondsToData(BaseApplication.getCurrentTimeMills() / 1000).substring(11));
				mHandler.sendEmptyMessageDelayed(MSG_GET_LIVE_STATE, 1000);
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Left empty; views and data are set up from onResume through initViews, initGetData and
	 * initPlay instead.
	 */
	@Override
	protected void initView() throws Exception {
	}

	@Override
	protected void initTitleBar() throws Exception {
	}

	@Override
	protected void setListener() throws Exception {
	}

	@Override
	protected void initData() throws Exception {
	}

	/**
	 * Acquires a screen-bright wake lock once and reads the stream maximum before initViews needs
	 * it. Only an MMKBOX device gets a slideSend; otherwise finish() here makes Android skip
	 * onStart and onResume, so initPlay never runs without a sender.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.flysee_control_player);
		mContext = this;
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
					TAG);
			mWakeLock.acquire();
		}
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		maxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		
		Device mCurrentDevice = STBManager.getInstance().getCurrentDevice();
		if((mCurrentDevice != null) && (FFKDeviceType.MMKBOX.equals(mCurrentDevice.getDevType()))) {
			if (slideSend == null) {
				slideSend = new SlideDataSendAndReceive(mCurrentDevice);
			}
		} else {
			finish();
		}
		
		super.onCreate(savedInstanceState);

	}

	/**
	 * Reacquires the wake lock that onPause released. The first resume builds the UI and sends
	 * play; later resumes only re-register mHandler, which onPause cleared, so status replies
	 * reach this screen again without replaying. If initPlay found no device, mPlayStarted stays
	 * false and the whole setup runs again on the next resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
		if (!mPlayStarted) {
			initViews();
			initGetData();
			initPlay();
		} else {
			MMKPLayerControlerManager.getInstance().setHandler(mHandler);
		}

	}

	/**
	 * Requires the "ResourceInfo" extra. A non-VOB resource with no positive duration gets
	 * 3600*1000 ms, one hour, so the 0 to 10000 bar scale has a divisor.
	 */
	private void initGetData() {
		mDataInfo = (ResourceInfo) getIntent().getExtras().get("ResourceInfo");
		
		if(mDataInfo.getPlayType() != PlayType.VOB.getValue()&& mDataInfo.getDuration() <= 0){
			int duration = mDataInfo.getDuration();
			if(duration <= 0 )
				duration = 3600*1000;
			mDataInfo.setDuration(duration);
		}
		
		SKLog.e(mDataInfo.getChannelResourceCode()+"||"+mDataInfo.getResourceName());
		
		curBitRate = getIntent().getStringExtra("curBitRate");
		
		movie_name.setText(mDataInfo.getResourceName());
		
		// For VOB the bar counts seconds up to duration/1000, and the labels show the current
		// clock time and the shift end time.
		if(mDataInfo.getPlayType() == PlayType.VOB.getValue()){
			mSeekBar.setMax((int) (mDataInfo.getDuration()/1000));
			mSeekBar.setProgress((int) (mDataInfo.getDelay()/1000));
			
			int shiftEndSec = (int) (mDataInfo.getShiftEnd()/1000);
			mPlayedTime.setText(SKTimeUtils.secondsToData(BaseApplication.getCurrentTimeMills() / 1000).substring(11));
			mMovieDuration.setText(SKTimeUtils.secondsToData(shiftEndSec).substring(11));
			
		}else{
			// Other types use a 0 to 10000 bar of the whole duration.
			mMovieDuration.setText(SKTimeUtils.convertTime(mDataInfo.getDuration() / 1000));
			mSeekBar.setMax(10000);
			
			mPlayedTime.setText(SKTimeUtils.convertTime((int)mDataInfo.getDelay()/1000));
			
			// delay*10 divided by duration in seconds equals delay*10000/duration: delay 900000 ms
			// of 3600000 gives (9000000+1)/3600 = 2500.0003, truncated to 2500, a quarter of the
			// bar.
			int curProgress = (int) (((mDataInfo.getDelay()*10L  + 1.0f)) / (mDataInfo.getDuration() / 1000));
			mSeekBar.setProgress(curProgress);
		}
	}

	/**
	 * Without a device it only starts a device search and leaves mPlayStarted false so a later
	 * resume retries. With a device it registers mHandler with the sync manager so status
	 * callbacks reach this screen, marks playback started, then VOB sends EASYPLAY and starts the
	 * one-second live tick while other types send MSG_PLAY.
	 */
	private void initPlay() {
		if (STBManager.getInstance().getCurrentDevice() == null) {//当前设备为空
			STBManager.getInstance().searchDevice(8000);
			SKLog.v(TAG, "searchDeviceWithTimeout...");
		} else {
			MMKPLayerControlerManager.getInstance().setHandler(mHandler);
			mPlayStarted = true;
			if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
				mHandler.sendEmptyMessage(MSG_EASYPLAY);
				mHandler.sendEmptyMessageDelayed(MSG_GET_LIVE_STATE, 1000);
			} else {
				mHandler.sendEmptyMessage(MSG_PLAY);
			}
			SKLog.v(TAG, "initDevices + MSG_PLAY");
		}
	}

	private String curBitRate;

	/**
	 * The fly button is wired but hidden. Touches on the main layout go to the gesture detector;
	 * long press is disabled because a detected long press would stop it from reporting the scroll
	 * moves that drive seeking.
	 */
	private void initViews() {
		mPlayedTime = (TextView) findViewById(R.id.played_time);
		movie_name = (TextView) findViewById(R.id.movie_name);
		mFlyBtn = (Button) findViewById(R.id.fly_button);// 飞终端
		mFlyBtn.setOnClickListener(this);
		mFlyBtn.setVisibility(View.GONE);
		mMovieDuration = (TextView) findViewById(R.id.movie_duration);
		mPlayBtn = (Button) findViewById(R.id.play_button);
		mVolumeBtn = (Button) findViewById(R.id.volume_button);
		mVolumeBtn.setOnClickListener(this);
		mPlayBtn.setTag("play");
		mPlayBtn.setOnClickListener(this);
		mSeekBar = (android.widget.SeekBar) findViewById(R.id.progress_bar);
		mVolumeSeekBar = (SeekBar) findViewById(R.id.volume_bar);
		volumeCtrlPanel = (VolumeCtrlPanel) findViewById(R.id.volume_menu);
		mVolumeCtrl = new VolumeCtrlProxy(volumeCtrlPanel);
		mVolumeSeekBar.setOnSeekBarChangeListener(volumeBarChangeListener);
		mSeekBar.setOnSeekBarChangeListener(new SeekBarListenner());
		
		mGestureDetector = new GestureDetector(mContext, new PanelOnGestureListener());
		mGestureDetector.setIsLongpressEnabled(false);
		mMainBodyLayout = (RelativeLayout) findViewById(R.id.main_container_layout);
		backIcon = (ImageView) findViewById(R.id.flysee_back_icon);
		backIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backLocalPlay();
			}
		});
		mMainBodyLayout.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mVolumeSeekBar.setMax(maxVolumn);
		mVolumeSeekBar.setProgress(mVolumeValue);
		findViewById(R.id.back_to_phone).setOnClickListener(this);
	}

	private void sendToTV(int playType) {
		SKLog.v(TAG, "sendTo TV");
	}

	/**
	 * Shared exit path: stops status sync, and for VOB cancels the self-reposting live tick so it
	 * does not keep running, then hands off to onPull, which finishes the activity.
	 */
	private void backLocalPlay() {
		MMKPLayerControlerManager.getInstance().stopSyncStatus();
		if( mDataInfo.getPlayType() == PlayType.VOB.getValue()){
			mHandler.removeMessages(MSG_GET_LIVE_STATE);
		}
		
		onPull(mDataInfo);
	}
	
	/**
	 * Runs only while the type is VOB and then changes it to DELAY, so repeat calls after the
	 * switch do nothing. The bar is rescaled from seconds to 0 to 10000: delay 600000 of duration
	 * 3600000 gives 600000*10000/3600000 = 1666.
	 */
	private void dvbLiveToDelay() {
		if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
			mDataInfo.setPlayType(PlayType.DELAY.getValue());

			mMovieDuration.setText(SKTimeUtils.convertTime(mDataInfo.getDuration() / 1000));
			mPlayedTime.setText(SKTimeUtils.convertTime((int)mDataInfo.getDelay()/1000));
			
			mSeekBar.setMax(10000);
			int curProgress = (int) ((mDataInfo.getDelay() * 10000) / (mDataInfo.getDuration()));
			mSeekBar.setProgress(curProgress);

			String param = "";
			param = FlyParams.getDvbDelayJson(mDataInfo.getChannelResourceCode(), mDataInfo.getDelay());
			ILog.i("提交11.4 启动呀哈云回看指令： " + param);
			SynCommand p = new SynCommand(param);
			ILog.i("dvbLiveToDelay SynCommand:" + param);
			
			// Clearing the drag flag lets status progress move the bar again once the delayed
			// stream reports back.
			isSeekBarChange = false ;
			this.cmdType = 2;
			slideSend.sendMsgToTV(p, mHandler);
			
			// After the DELAY command is sent, TV-state polling, the sync loop and the live tick
			// all stop, and the controls hidden for live playback are shown.
			mHandler.removeMessages(MSG_GET_TV_STATE);
			MMKPLayerControlerManager.getInstance().stopSyncStatus();
			mHandler.removeMessages(MSG_GET_LIVE_STATE);
			
			// 显示底部控制条以及进度条
			mSeekBar.setVisibility(View.VISIBLE);
			mPlayBtn.setVisibility(View.VISIBLE);
			mPlayedTime.setVisibility(View.VISIBLE);
			mMovieDuration.setVisibility(View.VISIBLE);

			
		}
	}

	/**
	 * Maps the 0 to 10000 bar back to seconds for the label: duration 3600000 ms at progress 2500
	 * gives 3600*2500/10000 = 900 s.
	 */
	private void updatePlayedTimeView() {
		int curProgress = mSeekBar.getProgress();
		int playerTime = (int) (mDataInfo.getDuration() / 1000 * curProgress / 10000);

		mPlayedTime.setText(SKTimeUtils.convertTime(playerTime));
	}

	/**
	 * The play button is ignored for VOB. For other types it flips its tag between "play" and
	 * "pause", sends the matching command and sets the drawable at once; status replies later set
	 * it from the box's real state through CHANGE_PLAY_BUTTON_*.
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.play_button) {
			if (mDataInfo.getPlayType() != PlayType.VOB.getValue()) {
				if (v.getTag().equals("play")) {
					// 暂停
					mHandler.sendEmptyMessage(MSG_CONTROL_PAUSE);
					v.setTag("pause");
					mPlayBtn.setBackgroundResource(R.drawable.btn_play);
				} else {
					// 播放
					mHandler.sendEmptyMessage(MSG_CONTROL_PLAY);
					v.setTag("play");
					mPlayBtn.setBackgroundResource(R.drawable.btn_pause);
				}
			}
		} else if (id == R.id.volume_button) {
			if (mVolumeCtrl.isVisible()) {
				hidenVolumePanel();
			} else {
				showVolumePanel();
			}
		} else if (id == R.id.fly_button) {// 飞手机/飞电视
			if (STBManager.getInstance().getCurrentDevice() == null) {
				showDecviceDialog();
			} else {
				if (!isPlayOnTV) {
					if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
						mHandler.sendEmptyMessage(MSG_EASYPLAY);
					} else {
						mHandler.sendEmptyMessage(MSG_PLAY);
					}
				} else
					showDecviceDialog();
			}
		} else if (id == R.id.back_to_phone) {// 拉回本地播放
			mHandler.sendEmptyMessage(MSG_PULLBACK);
			backLocalPlay();
		}
	}

	/**
	 * Super is not called; leaving through backLocalPlay sets result 98 with mDataInfo before
	 * finishing.
	 */
	@Override
	public void onBackPressed() {
		backLocalPlay();
	}
	
    private void hidenVolumePanel() {
		mVolumeCtrl.hide();
	}

	private void showVolumePanel() {
		mVolumeCtrl.show();
		timingForHidenPanel();
	}

	/**
	 * Removing the pending message first restarts the 8000 ms countdown instead of stacking a
	 * second hide.
	 */
	private void timingForHidenPanel() {
		mHandler.removeMessages(MSG_DELAY_HIDEN);
		mHandler.sendEmptyMessageDelayed(MSG_DELAY_HIDEN, DELAY_HIDEN_DURATION);
	}
	
	private static final long DELAY_HIDEN_DURATION = 8000;
    
	private void showDecviceDialog() {
		STBManager.getInstance().searchDevice(8000);
	}

	/**
	 * Only the end of a drag sends a command; intermediate positions are ignored. shortInterrupte
	 * drops the next status progress, and the bar position (0 to maxVolumn) goes in arg1, to
	 * MSG_EASYSETVOLUME for VOB and MSG_CONTROL_VOLUME otherwise.
	 */
	SeekBar.OnSeekBarChangeListener volumeBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			lastTouchTime = (int) BaseApplication.getCurrentTimeMills() / 1000;
			shortInterrupte = true;
			mVolumeBtn.setBackgroundResource(R.drawable.flysee_btn_volume);
			Message msg = Message.obtain();
			
			// 判断是否是直播, 执行正确的音量设置命令
			if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
				msg.what = MSG_EASYSETVOLUME;
			}  else {
				msg.what = MSG_CONTROL_VOLUME;
			}
            msg.arg1 = seekBar.getProgress();
            mHandler.sendMessage(msg);
            isVolumeChange = false ;
        }
		
		@Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isVolumeChange = true ;
        }
		
		@Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };
    long lastTouchTime;
	int seekBarCount;
	long timestamp;
	boolean isScolled = false;
	int progressCount = 0;
	/**
	 * True while the user drags the progress bar; it gates the progress commands in
	 * SeekBarListenner and suppresses status progress, and onDown, onSingleTapUp and onScroll
	 * clear it.
	 */
	boolean isSeekBarChange = false;
	private boolean isVolumeChange = false;
	
	boolean waitInit = true;
	
	/**
	 * A mostly horizontal scroll over the main area scrubs the progress bar, and a downward fling
	 * of more than 200 px while isPlayOnTV is set pulls playback back to the phone.
	 */
	class PanelOnGestureListener extends SimpleOnGestureListener {
		private int acc;
		/**
		 * Bar width in pixels, measured on the first scroll step; a zero width means the bar has
		 * not been laid out yet, and that step is dropped.
		 */
		private int playWidth;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e2.getY() - e1.getY() < -200) {
					if (!isPlayOnTV) {
						sendToTV(mDataInfo.getPlayType());
					}
			}else if (e2.getY() - e1.getY() > 200) {
				if (isPlayOnTV) {
					// 手指向下滑动飞回本地播放
					mHandler.sendEmptyMessage(MSG_PULLBACK);
					backLocalPlay();
				}
			}
			return true;
		}

		@Override
		public boolean onDown(MotionEvent ev) {
			lastLocationX = (int) ev.getX();
			isSeekBarChange = false;
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			isSeekBarChange = false;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			//x轴滑动的大
			if (Math.abs(e1.getX() - e2.getX()) > (Math.abs(e1.getY() - e2.getY()))) {
					if (e2.getX() < lastLocationX) {// 左移动，快退
						
						// A leftward swipe during VOB does not move the bar; it switches live
						// playback to DELAY.
						if( mDataInfo.getPlayType() == PlayType.VOB.getValue() ){
							//直播切换为时移
							dvbLiveToDelay();
							return true;
						}
						
						if(playWidth ==0 && mSeekBar != null){
							playWidth = mSeekBar.getMeasuredWidth();
							if(playWidth ==0 )
								return true;
						}
						//公式
						//当前手指与手指最后指向的距离差 * (滚动条最大值 / 滚动条宽度)
						 acc = (int) ((lastLocationX - e2.getX()) * (mSeekBar.getMax() / playWidth));
						mSeekBar.incrementProgressBy(-acc);
						SKLog.v(TAG, "acc value is  :" + (acc));
						
						
					} else {// 右移动，快进						
						
						if(playWidth ==0 && mSeekBar != null){
							playWidth = mSeekBar.getMeasuredWidth();
							if(playWidth ==0 )
								return true;
						}
    					acc = (int)((e2.getX() - lastLocationX) * (mSeekBar.getMax() / playWidth));
					    mSeekBar.incrementProgressBy(acc);
						SKLog.v(TAG, "acc value is  :" + (acc));
						
					}
					// Every 20th scroll step sends an interim SEEK with the current bar position,
					// which keeps commands to the box sparse during a long swipe; each step also
					// cancels a pending TV-state message.
					progressCount++;
					if (progressCount % 20 == 0) {
    					Message msg = Message.obtain();
    					msg.what = MSG_CONTROL_SEEK;
    					msg.arg1 = mSeekBar.getProgress();
    					mHandler.sendMessage(msg);
    					}
					isScolled = true;
					isSeekBarChange = false;
					mHandler.removeMessages(MSG_GET_TV_STATE);
				} else {// 上下滑动
					if (e1.getX() > 1100) {
						if (e1.getY() > e2.getY()) {
						} else {
						}
					}

				}
			lastLocationX = (int) e2.getX();
			return true;
		}

	}

	/**
	 * Maps a Cmd to a bracketed label for toasts; values without a branch give an empty string.
	 */
	private String cmd2Str(Cmd cmd) {
		String c = "";
		if (cmd == Cmd.CONNECT) {
			c = "【搜索设备】";
		} else if (cmd == Cmd.PLAY) {
			c = "【播放 】";
		} else if (cmd == Cmd.PULL) {
			c = "【拉回 】";
		} else if (cmd == Cmd.STATUS) {
			c = "【同步】";
		} else if (cmd == Cmd.CONTROL) {
			c = "【 播放控制 】";
		} else if (cmd == Cmd.KEYEVENT) {
			c = "【按键】";
		} else if (cmd == Cmd.HEARTBEAT) {
			c = "【 心跳】";
		} else if (cmd == Cmd.UNIVERSAL) {
			c = "【 万能命令】";
		}
		return c;
	}

	private void addLog(String log, Cmd cmd) {
		String pStr = "";
		Device device = STBManager.getInstance().getCurrentDevice();
		if (device == null) {
			pStr = "";
		}
		String cmdStr = "";
		cmdStr += cmd2Str(cmd);
		SKToast.makeTextShort(mContext, pStr + cmdStr + log);
	}

	/**
	 * Clears the application's on-TV object, returns result 98 with the current mDataInfo (which
	 * status replies may have replaced), forces portrait, records the stop time on the application
	 * and finishes.
	 */
	private void onPull(ResourceInfo rsp) {
		ILog.d(TAG, "onPull success!");
		BaseApplication.getInstance().setCurOpendOnTVObj(null);
		
		Intent intent = new Intent();
        intent.putExtra("mDataInfo", mDataInfo);
        setResult(98, intent);
		
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		BaseApplication.getInstance().stopMomokanTime = BaseApplication.getCurrentTimeMills();
		finish();
	}

	private boolean isPlayOnTV = false;

	/**
	 * Setting isPlayOnTV changes what the fly button and a downward fling do; removing before
	 * sending keeps exactly one MSG_GET_TV_STATE queued.
	 */
	private void onPlay() {
		ILog.d(TAG, "onPlay success!");
		isPlayOnTV = true;
		mHandler.removeMessages(MSG_GET_TV_STATE);
		mHandler.sendEmptyMessage(MSG_GET_TV_STATE);
	}

	/**
	 * Turns the reported state into one button message; removing pending copies of the same code
	 * keeps only the newest queued. Unknown states are only logged.
	 */
	private void onGetStatus(ResourceInfo rsp, int playState, int volume) {
		PlayerState state = PlayerState.getPlayerState(playState);
		switch (state) {
		case PLAY:
			mHandler.removeMessages(CHANGE_PLAY_BUTTON_PAUSE);
			Message playMsg = mHandler.obtainMessage();
			playMsg.what = CHANGE_PLAY_BUTTON_PAUSE;
			mHandler.sendMessage(playMsg);
			break;
		case PAUSE:
			mHandler.removeMessages(CHANGE_PLAY_BUTTON_PLAY);
			Message pauseMsg = mHandler.obtainMessage();
			pauseMsg.what = CHANGE_PLAY_BUTTON_PLAY;
			mHandler.sendMessage(pauseMsg);
			break;
		case STOP:
		case COMPLETE:
			mHandler.removeMessages(CHANGE_PLAY_BUTTON_STOP);
			Message stopMsg = mHandler.obtainMessage();
			stopMsg.what = CHANGE_PLAY_BUTTON_STOP;
			mHandler.sendMessage(stopMsg);
			break;
		default:
			ILog.e(TAG, "mPlayStateUNKNOWN >>>" + playState);
			break;
		}
		ILog.d(TAG, "get server play status:ResourceName=" + rsp.getResourceName() + " ResourceCode="
				+ rsp.getChannelResourceCode() + " NetworkId=" + rsp.getNetworkId() + " TSID=" + rsp.getTSID()
				+ " Serviceid=" + rsp.getServiceid());
	}

	/**
	 * Removing before sending collapses a burst of timeouts into one toast and one exit.
	 */
	public void onTimeOut(Cmd cmd) {// 操作超时
		ILog.d(TAG, "onTimeOut exception");
		mHandler.removeMessages(MSG_TIME_OUT);
		mHandler.sendEmptyMessage(MSG_TIME_OUT);
	}
	
	public void onConnectError(Device remote, SKError error) {// 连接错误
		ILog.e(TAG, "连接断开host:");
		error.getRet();
	}

	/**
	 * Detaching mHandler stops the sync manager from delivering to a paused screen; onResume
	 * attaches it again.
	 */
	@Override
	protected void onPause() {
		MMKPLayerControlerManager.getInstance().setHandler(null);
		if (mWakeLock != null) {
			try {
				mWakeLock.release();
			} catch (Throwable th) {
				// ignoring this exception, probably wakeLock was already
				// released
			}
		} else {
			ILog.e(TAG, "Wakelock reference is null");
		}
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		BaseApplication.eventBus.unregister(this);
		// Released only if still held, since onPause normally released it already.
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		super.onDestroy();
	}

	/**
	 * Both action codes handled here carry IDFProtocolData and go to onSendData the same way;
	 * other codes are ignored.
	 */
	@Override
	public void onEventMainThread(EventAction eventAction) {
		int action = eventAction.getAction();
		if (action == 7007) {
			IDFProtocolData protocolData = (IDFProtocolData) eventAction.getObject();
			onSendData(protocolData);
		} else if (action == 7008) {
			IDFProtocolData protocolData = (IDFProtocolData) eventAction.getObject();
			onSendData(protocolData);
		}
	}

	/**
	 * A result of exactly "0" counts as success. CONNECT and UNKNOWN replies are ignored; a failed
	 * PLAY or STATUS pulls playback back and leaves, and failures of other commands are only
	 * logged.
	 */
	public void onSendData(IDFProtocolData protocolData) {
		if (protocolData == null)
			return;
		Cmd cmd = protocolData.getCmd();
		if(cmd == Cmd.CONNECT || cmd == Cmd.UNKNOWN){
			return ;
		}
		
		try {
			String result = protocolData.getResult();
			if (SKTextUtil.isNull(result) || !"0".equals(result)) {
				ILog.e(TAG, "status failed!!");
				if (cmd == Cmd.PLAY) {
					mHandler.sendEmptyMessage(MSG_PULLBACK);
					SKToast.makeTextShort(mContext, getString(R.string.flysee_play_failed));
					backLocalPlay();
				} else if (cmd == Cmd.STATUS) {
					mHandler.sendEmptyMessage(MSG_PULLBACK);
					backLocalPlay();
				} 
			} else {//接收协议数据成功
				String paramJson = protocolData.getParam();
				try {
					if (cmd == Cmd.PLAY) {
						onPlay();
					} else if (cmd == Cmd.PULL) {
						backLocalPlay();
					} else if (cmd == Cmd.STATUS) {
						if (!SKTextUtil.isNull(paramJson)) {
							ResourceInfo rsp = ResourceInfo.decoding(paramJson);
							if(rsp == null){
								return ;
							}
							// A VOB session whose box reports "notlive" leaves through onPull
							// directly, without sending a pull command.
							if(mDataInfo.getPlayType() == PlayType.VOB.getValue() && "notlive".equals(rsp.getStbState())){
								onPull(rsp);
							}else{
								int volume = rsp.getVolume();
								int playProgress = rsp.getProgress();
								int playState = rsp.getPlayerState();
								
								// While playing, a reported delay within 5 s of the local one is
								// replaced by the local delay plus 1000: local 60000, reported
								// 62000 gives 61000, so the shown time moves one second per reply
								// instead of jumping.
								if(PlayerState.PLAY.getValue() == playState){
									long delay = rsp.getDelay() - mDataInfo.getDelay();
									if(- 5000 < delay && delay < 5000){
										delay = mDataInfo.getDelay() + 1000;
										rsp.setDelay(delay);
									}
								}
								// The reply replaces mDataInfo entirely, so later play-type and
								// duration checks use the box's report.
								mDataInfo = rsp;
								Message msg1 = new Message();
								msg1.what = MSG_STATUS_VOLUME;
								// Turns the reported percent back into a bar position: 60% of max
								// 15 gives 900/100 = 9.
								msg1.arg1 = (maxVolumn * volume) / 100;
								mHandler.sendMessage(msg1);
								
								if (mDataInfo.getPlayType() != PlayType.VOB.getValue()) {//非直播时刷新进度和播放状态
									Message msg2 = new Message();
									msg2.what = MSG_STATUS_PROGRESS;
									msg2.arg1 = playProgress;
									mHandler.sendMessage(msg2);
									onGetStatus(mDataInfo, playState, volume);
									
									try {
										// Looks up the send time stored under the reply's
										// timestamp and logs the elapsed milliseconds; any
										// exception here is only logged.
										if(!SKTextUtil.isNull(sendtimeMap) && !SKTextUtil.isNull(mDataInfo.getTimestamp())){
											long sendTime = sendtimeMap.get(mDataInfo.getTimestamp());
											if(sendTime > 0){
												long now = BaseApplication.getCurrentTimeMills();
												long timeLong = now - sendTime;
												ILog.i("命令耗时"+timeLong+"毫秒");
											}
										}
									} catch (Exception e) {
										SKLog.e(e.getMessage());
									}
								}
							}
						}
					} else if (cmd == Cmd.CONTROL) { // 播放控制协议不处理
					}
				} catch (Exception e) {
					ILog.e(e.getMessage());
				}
			}
		} catch (Exception e) {
			ILog.e(TAG, e.getMessage());
		}
	}

	// 进度条拖动
	class SeekBarListenner implements android.widget.SeekBar.OnSeekBarChangeListener {

		/**
		 * Acts only during a user drag: it stops polling and sync so replies cannot move the bar.
		 * For non-VOB types it sends a PROGRESS command on changes 0, 20, 40 and so on (the first
		 * change sends at once) and refreshes the played-time label.
		 */
		@Override
		public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
			if (isSeekBarChange) {// 拖动过程中不处理状态返回上来的进度条
				mHandler.removeMessages(MSG_GET_TV_STATE);
				MMKPLayerControlerManager.getInstance().stopSyncStatus();
                if (mDataInfo.getPlayType() != PlayType.VOB.getValue()) {
                    if (seekBarCount % 20 == 0) {
                        Message msg = Message.obtain();
                        msg.what = MSG_CONTROL_PROGRESS;
                        msg.arg1 = seekBar.getProgress();
                        mHandler.sendMessage(msg);
                    }
                    seekBarCount++;
                    updatePlayedTimeView();
                }
			}
		}

		@Override
		public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
			isSeekBarChange = true;
		}

		@Override
		public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
			// For VOB, elapsed is seconds since the shift start: with 300 s elapsed, releasing at
			// 250 switches to DELAY, while releasing at 300 or later resumes sync.
			if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {//直播时
				long delay = (BaseApplication.getCurrentTimeMills() - mDataInfo.getShiftTime()) / 1000;
				if(delay > seekBar.getProgress()){//时移值验证
					dvbLiveToDelay();
				} else {
					isSeekBarChange = false;
					mHandler.sendEmptyMessage(MSG_GET_TV_STATE);
				}
			
			} else {
				// Sync restarts before the final SEEK is queued; shortInterrupte drops the next
				// stale progress, and the counter reset makes the next drag send its first change
				// at once.
				mHandler.sendEmptyMessage(MSG_GET_TV_STATE);
				lastTouchTime = seekBar.getProgress();
				shortInterrupte = true;
				seekBarCount = 0;
				Message msg = Message.obtain();
				msg.what = MSG_CONTROL_SEEK;
				msg.arg1 = seekBar.getProgress();
				mHandler.sendMessage(msg);
				isSeekBarChange = false;
			}
		}
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// On every finger lift, stores the milliseconds since the shift start before normal
		// dispatch.
		if(ev.getAction() == MotionEvent.ACTION_UP  ){ 
    		lastTouchTime =BaseApplication.getCurrentTimeMills()-mDataInfo.getShiftTime();
	    }
		
		return super.dispatchTouchEvent(ev);
	}
}
