/*
 * Fragment that shows and steers playback of a channel on a connected set-top box. It pushes the
 * current ResourceInfo to the box, sends play, pause, seek, progress and volume commands, and
 * pulls playback back to the phone. Buttons, the seek bar and swipes on the main panel mostly post
 * message codes to MyHandler, which builds command strings with FlyParams and sends them through
 * the STBManager singleton. Replies come back as EventBus events into onSendData, which updates
 * mDataInfo, the seek bar and the play button, or returns to local play through onPull. The seek
 * bar runs from 0 to 10000 as ten-thousandths of the resource duration, and its secondary progress
 * marks the live edge for time shift and live playback. onCreate builds the handler, onCreateView
 * binds views and reads the ResourceInfo argument, onResume fills the views and starts the first
 * push or status poll, and onPause detaches the handler from STBManager.
 */
package com.elvatro.flysee;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBRequestUtils;
import com.elvatro.STBUtils;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.been.ResourceInfo;
import com.elvatro.dlna.device.Device;
import com.elvatro.flysee.widget.SeekBar;
import com.elvatro.multiscreen.easysyn.FlyParams;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.CmdEnum;
import com.velrevel.enums.ControlTypeEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.PlayerStateEnum;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.ffk.player.IPlayerSub;
import com.velrevel.ffk.player.OnChangeLayoutOrientationListener;
import com.velrevel.ffk.player.OnchangeEsicodeListener;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.velrevel.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.UIUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlyControlPlayerFragment extends Fragment implements View.OnClickListener, IPlayerSub {

	/**
	 * How long the volume panel stays visible after the last volume change before MSG_DELAY_HIDEN
	 * hides it: 8 seconds.
	 */
	private static final long DELAY_HIDEN_DURATION = 8000;

	/**
	 * How long MSG_PLAY waits for a successful PLAY reply; if isPlayOnTV is still false when
	 * TV_PLAY_FAILED fires, playback is pulled back to the phone.
	 */
	private static final long MSG_TV_PLAY_FAILED_TIME = 8000;

    /**
     * Bound to the looper that ran onCreate. Box commands and most view updates driven by status
     * replies pass through it, and it is handed to STBManager while the fragment is resumed.
     */
    public MyHandler mHandler;

	/**
	 * Message codes handled by MyHandler: the MSG_CONTROL codes send commands to the box, and the
	 * CHANGE_PLAY_BUTTON codes apply the state the box reports.
	 */
	private static final int MSG_PLAY = 1000;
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
	private static final int TV_PLAY_FAILED = 1012;
	private static final int TIME_OUT = 30000;
	private static final int MSG_STATUS_VOLUME = 1016;
	private static final int MSG_STATUS_PROGRESS = 1017;
	protected static final int MSG_DELAY_HIDEN = 1018;
	private static final int MSG_GET_LIVE_STATE = 1019;

	/**
	 * Codes for the live (VOB) path, which uses its own play, status and volume commands instead
	 * of the EASYAPP control strings.
	 */
	private static final int MSG_EASYPLAY = 2010;
	private static final int MSG_EASYSTARTORS = 2011;
	private static final int MSG_EASYSETVOLUME = 2012;


	private int cmdType = 1;
	/**
	 * Resource being shown. Each decoded STATUS reply and each playProgram call replaces it as a
	 * whole, so fields set on an earlier instance do not carry over.
	 */
	private ResourceInfo mDataInfo;

	/**
	 * True once the box has confirmed it plays this resource, through a PLAY reply or initPlay
	 * finding it already there. Seek and progress commands are dropped while it is false, and the
	 * play-failed timeout pulls back only while it is false.
	 */
	private boolean isPlayOnTV = false;
	private android.widget.SeekBar mSeekBar = null;
	private Activity mContext = null;
	private ImageButton mPlayBtn = null;
	private Button mFlyBtn;// 飞屏按钮
	private Button mVolumeBtn = null;
	private String mSubID = "";
	/**
	 * Starting volume on the 0..100 scale; it seeds curVolume and the first icon level (50 gives
	 * level 10).
	 */
	private int mVolumeValue = 50;
	private RelativeLayout mTitleLayout;// 头标题
	private TextView mPlayedTime;// 播放的时间
	private TextView mMovieDuration;
	private TextView movie_name;// 节目名称
	private TextView device_connect_status;// 设备链接状态
	private TextView device_name;// 设备名称
	private Button btn_openontv_btn_for_mmk;// 拉回本地播放
	private ImageButton mLayoutChangPortrait;// 设置横竖屏
	private ImageButton mPlayerSharedBtn;//分享 功能
	private Button mBtnLookToBack;//点播回看位置
	private ProgramInfo curProgramInfo;// 当前节目信息
	private String mChannelName = "";
	private String mChannelLogo = "";
	private RelativeLayout mMainBodyLayout;
	private RelativeLayout mFlyseeVolumeMenu;// 音波菜单
	private ImageView mVolumeStatus;// 音量等级变化
	/**
	 * Keeps the screen bright while the fragment is resumed: acquired in onCreate and onResume,
	 * released in onPause.
	 */
	private PowerManager.WakeLock mWakeLock;
	/**
	 * X of the previous touch point, so onScroll can turn each scroll step into a seek-bar delta.
	 */
	private int lastLocationX = 0; // 上次touch的X坐标
	private ImageView backIcon;
	/**
	 * Full-scale volume used to convert between slider units and the percentage sent to or
	 * received from the box; at 100 the two are equal.
	 */
	private int maxVolumn = 100;
	/**
	 * Set when a seek or volume command is sent, so that the next status progress update is
	 * skipped once. This keeps a status snapshot taken before the command from snapping the bar
	 * back.
	 */
	private boolean shortInterrupte = false; //进度条和音量是否有时短间传输指令

	/**
	 * Send times keyed by command timestamp; onSendData looks up the timestamp of a STATUS reply
	 * here to log how long the command took.
	 */
	private ConcurrentHashMap<Long, Long> sendtimeMap = new ConcurrentHashMap<Long, Long>();
	/**
	 * Pending current-program request; it is cancelled before a new one starts, so only the latest
	 * reply moves the seek bar.
	 */
	private AsyncTask getChannelCurrentProAsyncTask;
	private int programsCount;
	private GestureDetector mGestureDetector;
	private TVDetailsActivity activity;
	/**
	 * Set by a horizontal swipe; the panel's ACTION_UP handler then sends the swiped position as a
	 * seek.
	 */
	boolean isScolled = false;
	long lastTouchTime;
	/**
	 * Timestamp passed to FlyParams.getStatus when a status poll is built.
	 */
	long timestamp;
	/**
	 * Throttle counters: seekBarCount lets one progress command out per five drag changes, and
	 * volumeCount lets one volume step out per three vertical scroll events.
	 */
	int seekBarCount, progressCount = 0, volumeCount = 0;

	/**
	 * Volume on 0..100 that the fragment believes the box has; volumeUpdate adds to it and STATUS
	 * replies overwrite it.
	 */
	private int curVolume = mVolumeValue;
	/**
	 * True while the user drags the seek bar. While it is set, status replies leave the bar alone
	 * and onProgressChanged sends progress commands.
	 */
	boolean isSeekBarChange = false;
	/**
	 * 声音监听器
	 */
	SeekBar.OnSeekBarChangeListener volumeBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			lastTouchTime = (int) ApplicationUtil.getCurrentTimeMills() / 1000;
			// Skip the next status progress update, which may predate this volume change.
			shortInterrupte = true;
			mVolumeBtn.setBackgroundResource(R.drawable.flysee_btn_volume);
			Message msg = Message.obtain();
			if(mDataInfo.getPlayType() == PlayTypeEnum.VOB.getValue()){
				msg.what = MSG_EASYSETVOLUME;
			}else{
				msg.what = MSG_CONTROL_VOLUME;
			}
			msg.arg1 = seekBar.getProgress();
			mHandler.sendMessage(msg);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}
	};

	public OnChangeLayoutOrientationListener onChangeLayoutOrientationListener;
	protected OnchangeEsicodeListener onchangeEsicodeListener;

	public void setOnChangeLayoutOrientationListener(
			OnChangeLayoutOrientationListener onChangeLayoutOrientationListener) {
		this.onChangeLayoutOrientationListener = onChangeLayoutOrientationListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the host to be TVDetailsActivity; activity is later used as a fallback
		// for the channel name and to publish program changes.
		activity = (TVDetailsActivity) getActivity();
		View fragview = inflater.inflate(R.layout.flysee_control_player,
				container, false);
		initViews(fragview);
		// Read after initViews, so view setup cannot rely on mDataInfo; the "ResourceInfo"
		// argument must hold a ResourceInfo.
		mDataInfo = (ResourceInfo) getArguments().get("ResourceInfo");
		return fragview;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The handler runs on the looper of the thread calling onCreate, the main thread for a
		// fragment, so handleMessage may touch views.
		mHandler = new MyHandler(Looper.myLooper(), mContext);
		// One wake lock per fragment instance; onResume acquires it again after onPause has
		// released it.
		if (mWakeLock == null){
			PowerManager pm = (PowerManager) mContext
					.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, "ContentValues");
			mWakeLock.acquire(); // 点亮屏幕
		}
		Device mCurrentDevice = STBManager.getInstance().getCurrentDevice();
		if(mCurrentDevice != null && !FFKDeviceType.MMKBOX.equals(mCurrentDevice.getDevType()) && !FFKDeviceType.XMPPBOX.equals(mCurrentDevice.getDevType())) {
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
		// The check is needed because onResume runs on every return to the foreground, while
		// unregistering happens only in onDestroy.
		if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
		// Refresh the views from mDataInfo first, then decide whether to push to the box or only
		// poll it.
		programsCount = 0;
		initGetData();
		initPlay();
	}


	/**
	 * 初始化要播放节目的数据
	 */
	private void initGetData() {
		// Seek-bar positions in this class are ten-thousandths of the resource duration.
		mSeekBar.setMax(10000);
		if (mDataInfo != null) {
			curProgramInfo = mDataInfo.getProgramInfo();
			// Non-live resources without a duration get one hour (3600000 ms), so the progress
			// formulas below have a positive divisor.
			if (mDataInfo.getPlayType() != PlayTypeEnum.VOB.getValue()) {
				if (mDataInfo.getDuration() <= 0) {

					int duration = mDataInfo.getDuration();
					if (duration <= 0) {
						duration = 60 * 60 * 1000;
					}
					mDataInfo.setDuration(duration); // 毫秒
				}
			}
			SKLog.d(mDataInfo.getChannelResourceCode() + "||"
					+ mDataInfo.getResourceName());
			if (mDataInfo.getPlayType() == PlayTypeEnum.DELAY.getValue()
					|| mDataInfo.getPlayType() == PlayTypeEnum.VOB.getValue()) {
				// For live, delay is how far now is past the shift start; a shift start 20 minutes
				// ago gives 1200000 ms.
				if (mDataInfo.getPlayType() == PlayTypeEnum.VOB.getValue()) {
					long delay = ApplicationUtil.getCurrentTimeMills()
							- (mDataInfo.getShiftTime());
					mDataInfo.setDelay(delay); // 毫秒
				}
				// 只显示时分秒
				mPlayedTime.setText(SKTimeUtils.secondsToData(
						(mDataInfo.getShiftTime() + mDataInfo.getDelay()) / 1000).substring(
						11));
				mMovieDuration.setText(SKTimeUtils.secondsToData(mDataInfo.getShiftEnd() / 1000).substring(
						11));
			} else {
				mPlayedTime.setText(SKTimeUtils.convertTime(mDataInfo
						.getDelay() / 1000));// 播放时间 秒
				mMovieDuration.setText(SKTimeUtils.convertTime(mDataInfo
						.getDuration() / 1000));// 影片长度 秒
			}
			if (mDataInfo.getPlayType() == PlayTypeEnum.DELAY.getValue()
					|| mDataInfo.getPlayType() == PlayTypeEnum.VOB.getValue()) {
				// Secondary progress marks the live edge: with the shift start 30 minutes ago and
				// a 60 minute duration, 1800000 * 10000 / 3600000 = 5000.
				if (mDataInfo.getDuration() > 0) {
					int curProgress = (int) ((ApplicationUtil
							.getCurrentTimeMills() - mDataInfo.getShiftTime())
							* 10000 / mDataInfo.getDuration());

					mSeekBar.setSecondaryProgress(curProgress);
					mSeekBar.setProgress(curProgress);
				}
			} else {
				mSeekBar.setSecondaryProgress(0);
			}
			// Replaces the progress set above with the played position, delay * 10 / duration in
			// seconds: a 900000 ms delay over 3600000 ms gives 9000000 / 3600 = 2500.
			if (mDataInfo.getDuration() > 0) {
				int curProgress = (int) ((mDataInfo.getDelay() * 10) / (long) (mDataInfo
						.getDuration() / 1000));
				mSeekBar.setProgress(curProgress);
			}

			mChannelName = mDataInfo.getChannelName();
			mChannelLogo = mDataInfo.getChannelLogoUrl();

			// Falls back to the host activity's channel name when the resource carries none.
			if (activity != null && activity.getChannelInfo() != null
					&& SKTextUtil.isNull(mChannelName))
				mChannelName = activity.getChannelInfo().getChannelName();
			// Landscape shows the channel and resource name, portrait only the channel name;
			// MSG_STATUS_PROGRESS and configurationAction repeat the same rule.
			if (SKTextUtil.isNull(mChannelName)) {
				movie_name.setText(mDataInfo.getResourceName());
			} else {
				if (isLandscape()) {
					movie_name.setText(mChannelName + ":"
							+ mDataInfo.getResourceName());
				} else {
					movie_name.setText(mChannelName);
				}
			}
			// Re-evaluated after the bars are set, because the look-back button depends on the gap
			// between progress and secondary progress.
			lookToBack();
			if(isLandscape()){
				mTitleLayout.setVisibility(View.VISIBLE);
			}else{
				mTitleLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化播放
	 */
	private void initPlay() {
		// Without a connected box this call only starts an 8 second device search and pushes
		// nothing.
		if (STBManager.getInstance().getCurrentDevice() == null) {
			STBManager.getInstance().searchDevice(8000);
            SKLog.v("searchDeviceWithTimeout...");
		} else {
			try {
				// STBManager delivers to this handler only while the fragment is resumed; onPause
				// clears it.
				STBManager.getInstance().setHandler(mHandler);
				mPlayBtn.setImageResource(R.drawable.btn_pause);
				// For a channel the box may already be playing, check whether it is; if so, start
				// status polling instead of pushing again.
				if (STBUtils.isMMKPushedChannel(mDataInfo
						.getChannelResourceCode())) {
					ResourceInfo resourceInfo = STBManager.getInstance().getmResourceInfo();
					// Live resource with nothing recorded in the manager: treat the box as already
					// on live and poll its state after 100 ms.
					if(resourceInfo == null && mDataInfo.getPlayType() == PlayTypeEnum.VOB.getValue()){
						SKLog.d("mDataInfo 2222 initPlay===="+mDataInfo.getPlayType());
						mHandler.removeMessages(MSG_GET_LIVE_STATE);
						mHandler.sendEmptyMessageDelayed(MSG_GET_LIVE_STATE, 100);
						isPlayOnTV = true;
						return;
					}
					
					// Same play type as the manager's recorded resource: live counts as already
					// playing, and other types only when the program ids match.
					if (resourceInfo != null
							&& resourceInfo.getChannelInfo() != null
							&& (mDataInfo.getPlayType() == resourceInfo.getPlayType())) {
						if(mDataInfo.getPlayType() == PlayTypeEnum.VOB.getValue()){
							mHandler.removeMessages(MSG_GET_LIVE_STATE);
							mHandler.sendEmptyMessageDelayed(MSG_GET_LIVE_STATE, 100);
							isPlayOnTV = true;
							return;
						}
						ProgramInfo programInfo = resourceInfo
								.getProgramInfo();
						ProgramInfo curProgramInfo = mDataInfo
								.getProgramInfo();
						if (programInfo != null
								&& curProgramInfo != null
								&& !SKTextUtil.isNull(programInfo
										.getProgramId())
								&& programInfo.getProgramId().equals(
										curProgramInfo.getProgramId())) {
							mHandler.sendEmptyMessage(MSG_GET_TV_STATE);
							isPlayOnTV = true;
							return;
						}
					}
				}
				// Anything not found already playing on the box is pushed.
				pushToTV();
			} catch (Exception e) {
				SKLog.e(e);
			}
			SKLog.v("initDevices + MSG_PLAY");
		}
	}

    /**
     * Records mDataInfo as the manager's current resource, starts playback on the box by play
     * type, then adds a bookmark for the channel. Live goes through MSG_EASYPLAY and a live-state
     * poll 100 ms later. Playback and time shift go through MSG_PLAY, which also arms the
     * play-failed timeout. An exception is logged and skips the remaining steps.
     */
    private void pushToTV() {
        try {
            STBManager.getInstance().setmResourceInfo(mDataInfo);
            mDataInfo.setChannelName(mChannelName);
            mDataInfo.setChannelLogoUrl(mChannelLogo);
			STBUtils.getInstance().setCurOpendOnTVObj(
					mDataInfo.getChannelInfo());
			SKLog.d("mDataInfo  initPlay===="+mDataInfo.getResourceName()+",mDataInfo  initPlay===="+mDataInfo.getPlayType());
			if (mDataInfo != null
					&& mDataInfo.getPlayType() == PlayTypeEnum.VOB.getValue()) {
				mHandler.sendEmptyMessage(MSG_EASYPLAY);
				mHandler.removeMessages(MSG_GET_LIVE_STATE);
				mHandler.sendEmptyMessageDelayed(MSG_GET_LIVE_STATE, 100);
			} else {
				if(mDataInfo.getPlayType() == PlayTypeEnum.PLAYBACK.getValue()){
					// Playback has no live edge to clamp to, so the secondary progress is cleared.
					mSeekBar.setSecondaryProgress(0);
					
				}
				mHandler.sendEmptyMessage(MSG_PLAY);
			}

			// The bookmark with the channel logo is added on each push, before any reply from the
			// box.
			BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(
					mDataInfo.getChannelInfo(), "0");
			if (bookMarkAndFavorite != null) {
				bookMarkAndFavorite.setLogoUrl(mChannelLogo);
				STBRequestUtils.getInstance().addBookmark(bookMarkAndFavorite);
			}
		} catch (Exception e) {
			SKLog.e(e);
		}
	}

    /**
     * In landscape the back action returns to portrait instead of leaving; in portrait it sends a
     * back key-down to the activity.
     */
    public void  keycodeBack (){

        if(isLandscape()){
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // changeLayoutOrientation also schedules the return to sensor orientation after 3
            // seconds.
            changeLayoutOrientation();
        }else {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_BACK);
            mContext.dispatchKeyEvent(event);
        }
    }

	/**
	 * Binds views and listeners. Visibility of the orientation, share and pull-back buttons
	 * follows the orientation at inflation time, and configurationAction sets it again on
	 * rotation.
	 */
	private void initViews(View v) {
		mTitleLayout = (RelativeLayout) v.findViewById(R.id.title);
		mPlayedTime = (TextView) v.findViewById(R.id.played_time);
		movie_name = (TextView) v.findViewById(R.id.movie_name);
		mFlyBtn = (Button) v.findViewById(R.id.fly_button);
		mFlyBtn.setOnClickListener(this);
		mFlyBtn.setVisibility(View.GONE);
		mMovieDuration = (TextView) v.findViewById(R.id.movie_duration);
		mPlayBtn = (ImageButton) v.findViewById(R.id.play_button);
		mVolumeBtn = (Button) v.findViewById(R.id.volume_button);
		mVolumeBtn.setOnClickListener(this);
		// The tag says which action the next tap sends: "play" sends pause, any other tag sends
		// play.
		mPlayBtn.setTag("play");
		mPlayBtn.setOnClickListener(this);
		mSeekBar = (android.widget.SeekBar) v.findViewById(R.id.progress_bar);
		mSeekBar.setOnSeekBarChangeListener(new SeekBarListenner());
		mGestureDetector = new GestureDetector(mContext,
				new PanelOnGestureListener());
		// Long press is disabled so a finger held before moving still produces scroll events for
		// seeking.
		mGestureDetector.setIsLongpressEnabled(false);
		mMainBodyLayout = (RelativeLayout) v
				.findViewById(R.id.main_container_layout);
        backIcon = (ImageView)v.findViewById(R.id.flysee_back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keycodeBack();
            }
        });

		// Checks for the end of a swipe first, then passes the event to the gesture detector for
		// scroll-based seek and volume.
		mMainBodyLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// A swipe ending at least 50 units (0.5% of the bar) from the last reported
					// progress sends a seek and asks for status; a null mDataInfo also sends.
					// Smaller moves are not sent.
					if (isScolled == true && (mDataInfo == null || Math.abs(mDataInfo.getProgress() - mSeekBar.getProgress()) >= 50)) {
						Message msg = Message.obtain();
						msg.what = MSG_CONTROL_SEEK;
						msg.arg1 = mSeekBar.getProgress();
						mHandler.sendMessage(msg);
						mHandler.sendEmptyMessage(MSG_GET_TV_STATE);
					}
					break;
				}
				return mGestureDetector.onTouchEvent(event);
			}
		});
		device_connect_status = (TextView) v
				.findViewById(R.id.device_connect_status);
		device_name = (TextView) v.findViewById(R.id.device_name);
		device_name.setVisibility(View.VISIBLE);
		// The device name is shown only if a box is already connected when the view is built.
		if (STBManager.getInstance().getCurrentDevice() != null) {
			device_connect_status
					.setText(R.string.titlebar_has_opend_ontv_str);
			device_name.setText(STBManager.getInstance().getCurrentDevice()
					.getName());
		}
		btn_openontv_btn_for_mmk = (Button) v
				.findViewById(R.id.btn_openontv_btn_for_mmk);
		btn_openontv_btn_for_mmk.setOnClickListener(this);
		// 横竖屏切换
		mLayoutChangPortrait = (ImageButton) v
				.findViewById(R.id.layout_chang_portrait);
		mLayoutChangPortrait.setOnClickListener(this);
		mPlayerSharedBtn = (ImageButton) v.findViewById(R.id.player_shared_btn);
		mPlayerSharedBtn.setOnClickListener(this);
		if(isLandscape()){
			mLayoutChangPortrait.setVisibility(View.GONE);
			mPlayerSharedBtn.setVisibility(View.VISIBLE);
			btn_openontv_btn_for_mmk.setVisibility(View.VISIBLE);
		}else{
			mLayoutChangPortrait.setVisibility(View.VISIBLE);
			mPlayerSharedBtn.setVisibility(View.GONE);
			btn_openontv_btn_for_mmk.setVisibility(View.GONE);
		}
		mBtnLookToBack= (Button) v.findViewById(R.id.btn_look_to_back);
		mBtnLookToBack.setOnClickListener(this);
		// 音量
		mFlyseeVolumeMenu = (RelativeLayout) v
				.findViewById(R.id.flysee_volume_menu);
		mVolumeStatus = (ImageView) v.findViewById(R.id.iv_volume_status);
		//初始化音量图标等级
		mVolumeStatus.setImageLevel(getVolumeLevel(mVolumeValue));
	}

	/**
	 * 回退 飞屏变成直接播放
	 * 
	 */
	private void backLocalPlay() {
		if (mDataInfo.getPlayType() == PlayTypeEnum.VOB.getValue()){
			mHandler.removeMessages(MSG_GET_LIVE_STATE);
		}
		final ResourceInfo info = mDataInfo;
		onPull(info);
	}
	/**
	 * 更新音量
	 */
	private void volumeUpdate(int updateValue) {
		showVolumePanel();
		lastTouchTime = (int) ApplicationUtil.getCurrentTimeMills() / 1000;
		// Skip the next status progress update, which may predate this change.
		shortInterrupte = true;
		mVolumeBtn.setBackgroundResource(R.drawable.flysee_btn_volume);
		Message msg = Message.obtain();
		if(mDataInfo.getPlayType() == PlayTypeEnum.VOB.getValue()){
			msg.what = MSG_EASYSETVOLUME;
		}else{
			msg.what = MSG_CONTROL_VOLUME;
		}
		int volume = curVolume + updateValue;
		if(volume > 100){
			volume = 100;
		}else if(volume < 0){
			volume = 0;
		}
		curVolume = volume;
		SKLog.d("curVolume:"+curVolume);
		mVolumeStatus.setImageLevel(getVolumeLevel(volume));//音量变化图标等级变化
		msg.arg1 = volume;
		mHandler.sendMessage(msg);
		if(volume == 0){
			mFlyseeVolumeMenu.setBackgroundResource(R.mipmap.volume_mute_bg);
		}else{
			mFlyseeVolumeMenu.setBackgroundResource(R.mipmap.volume_bg);
		}
	}

	/**
	 * Turns a live resource into time shift in place. It stops live polling, switches the play
	 * type to DELAY, recomputes both bars and sends MSG_PLAY for the time-shift command. It does
	 * nothing for other play types.
	 */
	private void dvbLiveToDelay() {
		if (mDataInfo.getPlayType() == PlayTypeEnum.VOB.getValue()){
			mHandler.removeMessages(MSG_GET_LIVE_STATE);
			mDataInfo.setPlayType(PlayTypeEnum.DELAY.getValue());// 可以回看的切换
			lookToBack();
			long curProgress = 0;
			if(mDataInfo.getDuration() != 0){
				// Same position formula as initGetData: delay * 10 / duration in seconds.
				curProgress = (mDataInfo.getDelay() * 10)/(long) (mDataInfo.getDuration() / 1000);
			}else{
				SKLog.e("mDataInfo.getDuration() is null");
			}
			mSeekBar.setProgress((int)curProgress);
			if (mDataInfo.getPlayType() == PlayTypeEnum.DELAY.getValue()) {
				if (mDataInfo.getDuration() > 0) {
					int curSecondaryProgress = (int) ((ApplicationUtil
							.getCurrentTimeMills() - mDataInfo.getShiftTime())
							* 10000 / mDataInfo.getDuration());
					mSeekBar.setSecondaryProgress(curSecondaryProgress);
				}
			}
			mHandler.sendEmptyMessage(MSG_PLAY);
			isSeekBarChange = false;
			cmdType = 2;

		}
	}


    /**
     * Inverse of the progress formula: delay in ms = duration in seconds * progress / 10, so 3600
     * s at progress 2500 gives 900000 ms. Time shift shows the clock time of shift start plus that
     * delay; other types show elapsed time.
     */
    private void updatePlayedTimeView(){
        int progress = mSeekBar.getProgress();
        int delay = mDataInfo.getDuration()/1000*progress/10;
        
        if (mDataInfo.getPlayType() == PlayTypeEnum.DELAY.getValue()) {
            mPlayedTime.setText(SKTimeUtils.secondsToData((mDataInfo.getShiftTime() + delay ) / 1000).substring(11));
		} else {
            mPlayedTime.setText(SKTimeUtils.convertTime(delay/1000));

        }

    }
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_button:
			// The icon flips with the tag here; later status replies set it from the box's
			// reported state.
			if(mDataInfo.getPlayType() != PlayTypeEnum.VOB.getValue()){//vob的点播状态不相应播放暂停按钮
				if (v.getTag().equals("play")) {
					mHandler.sendEmptyMessage(MSG_CONTROL_PAUSE);
					v.setTag("pause");
					mPlayBtn.setImageResource(R.drawable.btn_pause);
				} else {
					mHandler.sendEmptyMessage(MSG_CONTROL_PLAY);
					v.setTag("play");
					mPlayBtn.setImageResource(R.drawable.btn_play);
				}
			}
			break;
		case R.id.volume_button:
			break;
		case R.id.fly_button:
			// With no device, or when already playing on the box, this starts a device search;
			// otherwise it starts playback on the box for the current play type.
			if (STBManager.getInstance().getCurrentDevice() == null) {
				showDecviceDialog();
			} else if (isPlayOnTV == false) {
				if (mDataInfo.getPlayType() == PlayTypeEnum.VOB.getValue()) {
					mHandler.removeMessages(MSG_EASYPLAY);
					mHandler.sendEmptyMessage(MSG_EASYPLAY);
				} else {
					mHandler.sendEmptyMessage(MSG_PLAY);
				}
			} else {
				showDecviceDialog();
			}
			break;
		case R.id.layout_chang_portrait:
			changeLayoutOrientation();
			
			break;

		case R.id.player_shared_btn:
			EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_SHARED_BTN_CLICKRD));
			break;
		case R.id.btn_look_to_back:
			if (mDataInfo != null) {
				// The button stays disabled until a later lookToBack call re-evaluates it, so
				// repeated taps do not start more requests.
				mBtnLookToBack.setClickable(false);
				mBtnLookToBack.setEnabled(false);
				getChannelCurrentPrograms(mDataInfo.getChannelResourceCode());
			}
			break;
		case R.id.btn_openontv_btn_for_mmk:

			// The pull-back message is queued, so it runs after backLocalPlay has already posted
			// the switch to local play.
			mHandler.sendEmptyMessage(MSG_PULLBACK);
			backLocalPlay();
			break;
		}
	}

	/**
	 * Asks the server for the channel's current program and moves the view to its live edge. If it
	 * is the program already shown, the box is seeked there. Otherwise syncing stops and a live
	 * ResourceInfo for the new program is posted as a look-back event. Replies that fail
	 * checkResult or have no current program are only logged.
	 */
	private void getChannelCurrentPrograms(String resourceCode) {
		GetChannelCurrentProgramsParameters parameters = new GetChannelCurrentProgramsParameters();
		parameters.setChannelResourceCode(resourceCode);

		if (getChannelCurrentProAsyncTask != null) {
			if (getChannelCurrentProAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
				getChannelCurrentProAsyncTask.cancel(true);
			}
		}
		SKLog.i("============getChannelProgram===============flyControlPlayerFragment getChannelCurrentPrograms");
		getChannelCurrentProAsyncTask = SKManager.getInstance().getChannelCurrentPrograms(parameters,
						new RequestListener() {
							@Override
							public void onComplete(BaseJsonBean jsonBean) {
								super.onComplete(jsonBean);
								if (!SKTextUtil.isNull(jsonBean)) {
									boolean bol = BaseJsonBean
											.checkResult(jsonBean);
									if (bol) {
										ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson) jsonBean;
										if (!SKTextUtil
												.isNull(channelCurrentProgramInfoListJson)) {
											if (channelCurrentProgramInfoListJson
													.getCurrentProgram() != null) {

												ProgramInfo programInfo = channelCurrentProgramInfoListJson
														.getCurrentProgram();
												ChannelInfo channelInfo = mDataInfo.getChannelInfo();
												
												if(programInfo == null){
													programInfo = mDataInfo.getProgramInfo();
												}
												long lend = SKDateUtil
														.dealTimeToMillis(programInfo.getEndTime());
												long lbegin = SKDateUtil
														.dealTimeToMillis(programInfo.getBeginTime());
												int duration = (int) (lend - lbegin);
												// Position of now within the program: 45 minutes
												// into a 60 minute program gives 2700000 * 10 / 3600
												// = 7500.
												int currProgress = (int) ((ApplicationUtil.getCurrentTimeMills() - lbegin) * 10/ (duration / 1000));
													
												// Same program as shown: seek the box to now.
												if (mDataInfo.getEventId().equals(programInfo.getProgramId())) {
													mSeekBar.setSecondaryProgress(currProgress);
													mSeekBar.setProgress(currProgress);
													mPlayedTime.setText(SKTimeUtils.secondsToData((mDataInfo.getShiftTime() + mDataInfo.getDelay()) / 1000).substring(11));
													Message msg = Message.obtain();
													msg.what = MSG_CONTROL_SEEK;
													msg.arg1 = currProgress;
													mHandler.sendMessage(msg);
													
												} else {
													// Different program: build a live resource for it,
													// with zero delay, for the look-back handler.
													ResourceInfo resourceInfo = new ResourceInfo(
															channelInfo,
															PlayTypeEnum.VOB, programInfo);
													STBManager.getInstance().stopSyncStatus();
													resourceInfo.setDelay(0);
													mDataInfo.setProgramInfo(programInfo);
													mSeekBar.setSecondaryProgress(currProgress);
													mSeekBar.setProgress(currProgress);
													EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_LOOKTOBACK_BTN_CLICKRD, resourceInfo));
												}
											}else{
												SKLog.e("", "channelCurrentProgramInfoListJson.getCurrentProgram() == null " + " onPause");
											}
										}else{
											SKLog.e("", "channelCurrentProgramInfoListJson == null " + " onPause");
									
										}
									}
								}
							}

							@Override
							public void onStart() {
								super.onStart();

							}

							@Override
							 public void onError(SKError error) {
					            super.onError(error);
					            SKLog.e(error.getRetInfo());
					        }
						});
	}

	// 隐藏音量面板
	private void hidenVolumePanel() {
		if (mFlyseeVolumeMenu.getVisibility() == View.VISIBLE) {
			mFlyseeVolumeMenu.setVisibility(View.GONE);
		}
	}

	// 显示音量面板
	private void showVolumePanel() {
		if (mFlyseeVolumeMenu.getVisibility() != View.VISIBLE) {
			mFlyseeVolumeMenu.setVisibility(View.VISIBLE);
		}
		timingForHidenPanel();
	}

	/**
	 * Restarts the hide timer, so the panel closes 8 seconds after the last volume change.
	 */
	private void timingForHidenPanel() {
		mHandler.removeMessages(MSG_DELAY_HIDEN);
		mHandler.sendEmptyMessageDelayed(MSG_DELAY_HIDEN,
				DELAY_HIDEN_DURATION);// 延时隐藏布局
	}

	/**
	 * Runs box commands and status-driven view updates on the handler's looper. Cases that find no
	 * device or fail a precondition return before reaching super.handleMessage.
	 */
	class MyHandler extends Handler {
		private Context context;
		public MyHandler(Looper looper,Context c) {
			super(looper);
			context = c;
		}
		
		@Override
		public void handleMessage(Message msg) {
			Map map = new HashMap();
			switch (msg.what) {
			case MSG_STATUS_VOLUME:
				mVolumeStatus.setImageLevel(getVolumeLevel(msg.arg1));//音量变化图标等级变化
				if(msg.arg1 == 0){
					mFlyseeVolumeMenu.setBackgroundResource(R.mipmap.volume_mute_bg);
				}else{
					mFlyseeVolumeMenu.setBackgroundResource(R.mipmap.volume_bg);
				}
				break;
			case MSG_STATUS_PROGRESS:
				// arg1 is the progress reported by the box, in the bar's 0..10000 units.
				int currentPlayTime = msg.arg1;
				// Dropped once after a local seek or volume command, since it may predate that
				// command.
				if (shortInterrupte) {
					shortInterrupte = false;

				} else {
					// Ignored while the user is dragging the bar.
					if (isSeekBarChange == false) {
						if(mPlayBtn.getVisibility() == View.GONE){
							mPlayBtn.setVisibility(View.VISIBLE);
						}
						
						// Without a duration the position has no meaning, so the rest of the
						// update is skipped.
						if (mDataInfo.getDuration() <= 0) {
							return;
						}
						mSeekBar.setProgress(currentPlayTime);

						if (mDataInfo.getPlayType() == PlayTypeEnum.DELAY
								.getValue()) {
							if (mDataInfo.getDuration() > 0) {
								int curSecondaryProgress = (int) ((ApplicationUtil
										.getCurrentTimeMills() - mDataInfo
										.getShiftTime()) * 10000 / mDataInfo
										.getDuration());
								mSeekBar.setSecondaryProgress(curSecondaryProgress);
							}

							mPlayedTime.setText(SKTimeUtils.secondsToData((mDataInfo.getShiftTime() + mDataInfo.getDelay()) / 1000).substring(11));
							mMovieDuration.setText(SKTimeUtils.secondsToData(mDataInfo.getShiftEnd() / 1000).substring(11));
						} else {
							if (mDataInfo.getDuration() > 0&&mDataInfo.getDuration() != mSeekBar.getMax()) {
								mMovieDuration.setText(SKTimeUtils
										.convertTime(mDataInfo.getDuration() / 1000));// 影片长度 秒
							}
							mSeekBar.setSecondaryProgress(0);
							mPlayedTime.setText(SKTimeUtils
									.convertTime(mDataInfo.getDelay() / 1000));// 播放时间 秒
						}
						
						if(SKTextUtil.isNull(mChannelName)){
							movie_name.setText(mDataInfo.getResourceName());
						}else{
							if(isLandscape()){
								movie_name.setText(mChannelName + ":" + mDataInfo.getResourceName());
							}else{
								movie_name.setText(mChannelName);
							}
							
						}
						lookToBack();
					}
				}
				break;
			case MSG_DELAY_HIDEN:
				hidenVolumePanel();
				break;
			case MSG_PLAY:
				if (STBManager.getInstance().getCurrentDevice() == null) {
					ToastUtils.showLongToast(mContext
							.getString(R.string.mmk_remote_no_reponse));
					return;
				}
				IDFProtocolData data;
				String easyflyToTv;
				// Playback sends the channel, shift start, shift end and delay, so the box starts
				// at the same point.
				if (mDataInfo.getPlayType() == PlayTypeEnum.PLAYBACK.getValue()) {// 回看
					isPlayOnTV = false;
					easyflyToTv = FlyParams.getDvbPlayBackJson(
							mDataInfo.getChannelResourceCode(),
							mDataInfo.getShiftTime(), mDataInfo.getShiftEnd(),
							mDataInfo.getDelay());
					SKLog.i("提交11.4 启动示例云回看指令： " + easyflyToTv);
					data = new IDFProtocolData(ActionEnum.EASYAPP,
							CmdEnum.PLAY, easyflyToTv);
					STBManager.getInstance().sendMessage(data);

				} else if (mDataInfo.getPlayType() == PlayTypeEnum.DELAY
						.getValue()) {// 时移
					isPlayOnTV = false;
					// For time shift the offset is now minus (shift start + delay): a shift start
					// 60 minutes ago with a 20 minute delay gives 2400000 ms.
					long seektime = ApplicationUtil.getCurrentTimeMills()
							- (mDataInfo.getShiftTime() + mDataInfo.getDelay());
					easyflyToTv = FlyParams.getDvbDelayJson(
							mDataInfo.getChannelResourceCode(), seektime);
					SKLog.i("提交11.4 启动示例云回看指令： " + easyflyToTv);
					data = new IDFProtocolData(ActionEnum.EASYAPP,
							CmdEnum.PLAY, easyflyToTv);
					STBManager.getInstance().sendMessage(data);
				} else {
					ToastUtils.showLongToast("示例平台只支持时移和回看");
				}
				// Every MSG_PLAY restarts the 8 second failure timer, including the
				// unsupported-type case that sends nothing.
				mHandler.removeMessages(TV_PLAY_FAILED);
				mHandler.sendEmptyMessageDelayed(TV_PLAY_FAILED,
						MSG_TV_PLAY_FAILED_TIME);
				break;
			case MSG_PULLBACK:
				// Live resources are never pulled here; only other types clear the manager's
				// resource, send PULL and stop syncing.
				if(mDataInfo.getPlayType() != PlayTypeEnum.VOB.getValue()){//vob回到本地播放
					STBManager.getInstance().setmResourceInfo(null);// 结束的时候改变下resourinfo
					String pull = FlyParams.getPull();
					SKLog.i("提交退出（拉回）： " + pull);
					data = new IDFProtocolData(ActionEnum.EASYAPP, CmdEnum.PULL, pull);
					STBManager.getInstance().sendMessage(data);
					STBManager.getInstance().stopSyncStatus();// 手机端全屏播放退出飞屏
				}
				break;
			case MSG_CONTROL_PAUSE:
				
				if (STBManager.getInstance().getCurrentDevice() != null) {
					String pause = FlyParams.getPlayControl(
							ControlTypeEnum.PAUSE.getValue(), null, null);
					SKLog.i("暂停： " + pause);
					playControl(pause);
					
				} else {
					return;
				}
				break;
			case MSG_CONTROL_PLAY:
				if (STBManager.getInstance().getCurrentDevice() != null) {
					String play = FlyParams.getPlayControl(
							ControlTypeEnum.PLAY.getValue(), null, null);
					SKLog.i("播放： " + play);
					playControl(play);
				} else {
					return;
				}
				break;
			case MSG_CONTROL_STOP:
				if (STBManager.getInstance().getCurrentDevice() != null) {
					String stop = FlyParams.getPlayControl(
							ControlTypeEnum.STOP.getValue(), null, null);
					SKLog.i("停止： " + stop);
					playControl(stop);

				} else {
					return;
				}
				break;
			case MSG_CONTROL_PROGRESS:
				if (STBManager.getInstance().getCurrentDevice() != null) {
					// Progress and seek need the box to be playing this resource and a non-zero
					// duration.
					if(!isPlayOnTV){
						SKLog.e("isPlayOnTV is false is not progress");
						return;
					}
					if(mDataInfo.getDuration() == 0){
						return;
					}
					String progress = FlyParams.getPlayControl(
							ControlTypeEnum.PROGRESS.getValue(), msg.arg1, null);
					SKLog.i("设置progress值： " + progress);
					playControl(progress);

				} else {
					return;
				}
				break;
			case MSG_CONTROL_SEEK:
				if (STBManager.getInstance().getCurrentDevice() != null) {
					if(!isPlayOnTV){
						SKLog.e("isPlayOnTV is false is not seek");
						return;
					}
					if(mDataInfo.getDuration() == 0){
						return;
					}
					SKLog.i("设置seek值：" + msg.arg1);
					String seek = FlyParams.getPlayControl(
							ControlTypeEnum.SEEK.getValue(), msg.arg1, null);
					SKLog.i("设置seek值： " + seek);
					playControl(seek);
					lookToBack();
				} else {
					return;
				}
				break;
			case MSG_CONTROL_VOLUME:
				if (STBManager.getInstance().getCurrentDevice() != null) {
					// Converts slider units to percent; with maxVolumn at 100, 40 stays 40.
					int precent = msg.arg1 * 100 / maxVolumn;
					SKLog.i("设置音量值为：" + precent);
					String volume = FlyParams.getPlayControl(
							ControlTypeEnum.VOLUME.getValue(), null, precent);
					SKLog.i("设置音量volume值： " + volume);
					playControl(volume);
				} else {
					return;
				}

				break;
			case MSG_GET_LIVE_STATE:
			case MSG_GET_TV_STATE:
				if (STBManager.getInstance().getCurrentDevice() != null) {
					// The status string is only logged. The poll itself is startSyn with the
					// EASYAPP action, and its replies return through onDataSynEvent.
					String status = FlyParams.getStatus(timestamp);
					ActionEnum action = ActionEnum.EASYAPP;
					SKLog.i("状态同步： " + status);

					STBManager.getInstance().startSyn(action);
				}
				break;
			case CHANGE_PLAY_BUTTON_PAUSE:
				mPlayBtn.setImageResource(R.drawable.btn_play);
				break;
			case CHANGE_PLAY_BUTTON_PLAY:
				mPlayBtn.setImageResource(R.drawable.btn_pause);
				break;
			case CHANGE_PLAY_BUTTON_STOP:
				mPlayBtn.setVisibility(View.VISIBLE);
				ToastUtils.showShortToast(mContext.getString(R.string.flysee_playerstate_stop));
				backLocalPlay();
				break;
			// Fires 8 seconds after MSG_PLAY. A successful PLAY reply will have set isPlayOnTV, so
			// this pulls back only when no such reply arrived.
			case TV_PLAY_FAILED:
				if (!isPlayOnTV) {
					mHandler.sendEmptyMessage(MSG_PULLBACK);
					ToastUtils.showLongToast(mContext
							.getString(R.string.flysee_play_failed));
					backLocalPlay();
				}
				break;
			case MSG_EASYSTARTORS://飞屏端状态同步
				if (STBManager.getInstance().getCurrentDevice() == null) {
					ToastUtils.showShortToast(mContext.getString(R.string.mmk_remote_no_reponse));
					return;
				}
				String easystatus=FlyParams.getEasystatus();
				SKLog.i("终端状态同步： " + easystatus);
				IDFProtocolData easyStatusData  = new IDFProtocolData(ActionEnum.EASYSTATUS, CmdEnum.STATUS,
								easystatus);
				STBManager.getInstance().sendMessage(easyStatusData );
				break;
			case MSG_EASYPLAY://飞屏端播放指令
				int networkId=mDataInfo.getNetworkId();
				int tSID=mDataInfo.getTSID();
				int serviceid=mDataInfo.getServiceid();
				// Live play needs a network id, TSID and service id.
				if(SKTextUtil.isNull(networkId) || SKTextUtil.isNull(tSID) || SKTextUtil.isNull(serviceid)){
					ToastUtils.showShortToast("networkId、TSID、serviceid 都不能为空");
					return;
				}
				String easyplay=FlyParams.getDvbDelayJson(networkId,tSID,serviceid, mDataInfo.getChannelResourceCode());
				SKLog.i("提交 飞终端直播： " + easyplay);
				IDFProtocolData easyPlayData  = new IDFProtocolData(ActionEnum.EASYAPP,CmdEnum.PLAY,easyplay);
				STBManager.getInstance().sendMessage(easyPlayData);
				break;
			case MSG_EASYSETVOLUME: {
				if (STBManager.getInstance().getCurrentDevice() == null) {
					ToastUtils.showShortToast(mContext.getString(R.string.mmk_remote_no_reponse));
					return;
				}
				// The percent is sent as a setVolume= parameter wrapped by FlyParams.getEasySet.
				int precent = msg.arg1 * 100/ maxVolumn;
				String setStr ="setVolume="+precent;
				String easysetVolume = FlyParams.getEasySet(setStr);
				SKLog.i("设置终端音量： " + easysetVolume);
				IDFProtocolData data1  = new IDFProtocolData(ActionEnum.EASYSET, CmdEnum.EASYSET,easysetVolume);
				STBManager.getInstance().sendMessage(data1);
				break;
			}
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Only starts an 8 second device search.
	 */
	private void showDecviceDialog() {
		STBManager.getInstance().searchDevice(8000);
	}

	/**
	 * Handles a reply from the box and ignores CONNECT and UNKNOWN. Any result other than "0" is a
	 * failure, and a failed PLAY or STATUS pulls back to the phone. A successful PLAY marks the
	 * resource as on the box, and PULL switches to local play. STATUS refreshes mDataInfo, volume,
	 * progress and play state.
	 */
	public void onSendData(IDFProtocolData protocolData) {
		if (protocolData != null) {
			 CmdEnum cmd = protocolData.getCmd();
			if (cmd != CmdEnum.CONNECT && cmd != CmdEnum.UNKNOWN) {
				try {
					String result = protocolData.getResult();
					if (SKTextUtil.isNull(result) || !"0".equals(result)) {
						SKLog.e("status failed!!");
						if (cmd == CmdEnum.PLAY) {
							mHandler.sendEmptyMessage(MSG_PULLBACK);
							ToastUtils.showShortToast(mContext
									.getString(R.string.flysee_play_failed));
							backLocalPlay();
						} else if (cmd == CmdEnum.STATUS) {
							ToastUtils.showShortToast(mContext
									.getString(R.string.flysee_play_failed));
							mHandler.sendEmptyMessage(MSG_PULLBACK);
							backLocalPlay();
						}
						return;
					}		
					String param = protocolData.getParam();
					if (cmd == CmdEnum.PLAY) { // 飞屏回执
						onPlay();
					} else if (cmd == CmdEnum.PULL) { // 飞屏回执
						backLocalPlay();
					} else if (cmd == CmdEnum.STATUS ) {
						// STATUS replies that arrive after syncing stopped are ignored.
						if (!STBManager.getInstance().isStartSyn()) {
							return;
						}
						if (SKTextUtil.isNull(param)) {
							return;
						}
						ResourceInfo info = ResourceInfo.decoding(param);
						if (info == null) {
							return;
						}
						// Live resource while the box reports it is no longer on live: switch to
						// local play.
						if(mDataInfo.getPlayType() == PlayTypeEnum.VOB.getValue()){
							if("notlive".equals(info.getStbState())){
								onPull(info);
								return;
							}
						}
						// Keep the local channel name and logo when the reply leaves them out.
						if (SKTextUtil.isNull(info.getChannelName())) {// 下层接口的channelName 为空
							info.setChannelName(mChannelName);
						}
						if (SKTextUtil.isNull(info.getChannelLogoUrl())) {// 下层接口的channelLogoUrl 为空
							info.setChannelLogoUrl(mChannelLogo);
						}					
						// The program changed on the box: update the host activity and broadcast
						// the new program with position -1.
						if(mDataInfo != null && !mDataInfo.getEventId().equals(info.getEventId())){//判断当前播放的子节目是否改变
							ProgramInfo pro = info.getProgramInfo();
							activity.setCurProgramInfo(info.getProgramInfo());
							activity.setPlayType(PlayTypeEnum.getEnum(info.getPlayType()));
							activity.setChannelInfo(info.getChannelInfo());
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("programInfo", pro);
							map.put("position",-1);
							EventBus.getDefault().post(new EventAction(EventAction.MMK_CHANGE_PROGRAM, map));
						}
						int volume = info.getVolume();
						int progress = info.getProgress();
						int playerstate = info.getPlayerState();

						curVolume = volume;
						// The decoded reply replaces the whole resource, so play type, delay and
						// duration now follow the box.
						mDataInfo = info;
						SKLog.d("mDataInfo  onSendData===="+mDataInfo.getResourceName());
						Message msgVolume = new Message();
						msgVolume.what = MSG_STATUS_VOLUME;
						// Converts the reported percentage back to slider units before the handler
						// updates the icon.
						msgVolume.arg1 = maxVolumn*volume/100;
						mHandler.sendMessage(msgVolume);

						Message msgProgress = new Message();
						msgProgress.what = MSG_STATUS_PROGRESS;
						msgProgress.arg1 = progress;
						mHandler.sendMessage(msgProgress);

						onGetStatus(mDataInfo, playerstate);
						// A timestamp with no entry in sendtimeMap throws on unboxing, and that is
						// only logged here.
						try {
							if (SKTextUtil.isNull(sendtimeMap) == false
									&& SKTextUtil.isNull(mDataInfo.getTimestamp()) == false) {
								long cmdTime = sendtimeMap.get(mDataInfo.getTimestamp()).longValue();
								if (cmdTime > 0) {
									cmdTime = ApplicationUtil.getCurrentTimeMills() - cmdTime;
									SKLog.i("命令耗时" + cmdTime + "毫秒");
								}
							}
						} catch (Exception e) {
							SKLog.e(e);
						}
					}
				} catch (Exception e) {
					SKLog.e(e.getMessage());
				}
			}
		}
	}

	/**
	 * Ends status syncing and the play-failed timer, restores name and logo on mDataInfo, and
	 * posts it as a push-or-pull event for the host to carry on playback.
	 */
	private void onPull(ResourceInfo info) {
		SKLog.i("onPull success!");

		STBManager.getInstance().stopSyncStatus();
		mHandler.removeMessages(TV_PLAY_FAILED);
		mDataInfo.setChannelName(mChannelName);
		mDataInfo.setChannelLogoUrl(mChannelLogo);
		EventBus.getDefault().post(new EventAction(EventAction.MMK_PUSHORPULL,mDataInfo));
	}

	/**
	 * Called on a successful PLAY reply. If the bar is more than 50 units (0.5%) from the reported
	 * progress, the box is seeked to the bar and polled a second later. Otherwise it is polled at
	 * once.
	 */
	private void onPlay() {
		SKLog.d("onPlay success!");
		isPlayOnTV = true;
		mHandler.removeMessages(MSG_GET_TV_STATE);
		if (Math.abs(mSeekBar.getProgress() - mDataInfo.getProgress()) > 50) {
			Message msg = Message.obtain();
			msg.what = MSG_CONTROL_SEEK;
			msg.arg1 = mSeekBar.getProgress();
			mHandler.sendMessage(msg);
			mHandler.sendEmptyMessageDelayed(MSG_GET_TV_STATE, 1000);
		} else {
			mHandler.sendEmptyMessage(MSG_GET_TV_STATE);
		}

	}

	/**
	 * Maps the reported player state to a play-button message, and a stop or completion also
	 * switches back to local play. Any queued message of the same kind is removed first, so only
	 * the latest applies.
	 */
	private void onGetStatus(final ResourceInfo info, int playerstate) {
		PlayerStateEnum mPlayerState = PlayerStateEnum
				.getPlayerState(playerstate);
		switch (mPlayerState) {
		case PLAY:
			mHandler.removeMessages(CHANGE_PLAY_BUTTON_PLAY);
			Message msgPlay = mHandler.obtainMessage();
			msgPlay.what = CHANGE_PLAY_BUTTON_PLAY;
			mHandler.sendMessage(msgPlay);
			break;
		case PAUSE:
			mHandler.removeMessages(CHANGE_PLAY_BUTTON_PAUSE);
			Message msgPause = mHandler.obtainMessage();
			msgPause.what = CHANGE_PLAY_BUTTON_PAUSE;
			mHandler.sendMessage(msgPause);
			break;
		case STOP:
		case COMPLETE:
			mHandler.removeMessages(CHANGE_PLAY_BUTTON_STOP);
			Message msgStop = mHandler.obtainMessage();
			msgStop.what = CHANGE_PLAY_BUTTON_STOP;
			mHandler.sendMessage(msgStop);
			break;
		default:
			SKLog.e("mPlayStateUNKNOWN >>>" + playerstate);
			break;
		}

		SKLog.d("ContentValues", "get server play status:" + "ResourceName="
				+ info.getResourceName() + " " + "ResourceCode="
				+ info.getChannelResourceCode() + " " + "NetworkId="
				+ info.getNetworkId() + " TSID=" + info.getTSID()
				+ " Serviceid=" + info.getServiceid());
	}

	@Override
	public void onPause() {
		// STBManager stops delivering to this handler while the fragment is paused.
		STBManager.getInstance().setHandler(null);
		if (mWakeLock != null) {
			// Releasing a lock that is not held throws; that case is swallowed.
			try {
				mWakeLock.release();
			} catch (Throwable th) {
				// wakeLock 可能已经释放
			}
		} else {
			SKLog.e("Wakelock reference is null");
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Pairs with the guarded register in onResume. Removing TV_PLAY_FAILED keeps the timeout
		// from pulling back after the fragment is gone.
		EventBus.getDefault().unregister(this);
		mHandler.removeMessages(TV_PLAY_FAILED);
		super.onDestroy();

	}
	/**
	 * Runs on the main thread; EASYAPP and EASYPLAY messages from the box both go to onSendData.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(EventAction eventAction) {
		if(eventAction != null){
			int action = eventAction.getAction();
			if(action == EventAction.MMK_MSG_EASYAPP){
				IDFProtocolData data = (IDFProtocolData) eventAction.getObject();
				onSendData(data);
			}else if(action == EventAction.MMK_MSG_EASYPLAY){
				IDFProtocolData data = (IDFProtocolData) eventAction.getObject();
				onSendData(data);
			}
		}
		
	}


	/**
	 * Sends a CONTROL command only while the current heartbeat is "easyheartbeat"; otherwise the
	 * command is dropped without notice.
	 */
	private void playControl(String cmd) {
		String msgType = STBManager.getInstance()
				.getmCurrentHeartbeat(); // 只在easyheartbeat心跳下发送控制指令
		if ("easyheartbeat".equals(msgType)) {
			IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYAPP,
					CmdEnum.CONTROL, cmd);
			STBManager.getInstance().sendMessage(data);
		}
	}

	@Override
	public ProgramInfo getCurProgramInfo() {
		return curProgramInfo;
	}

	@Override
	public PlayTypeEnum getPlayType() {
		// VOB is reported when no resource is set.
		PlayTypeEnum playType = PlayTypeEnum.VOB;
		if(mDataInfo != null){
			playType = PlayTypeEnum.getEnum(mDataInfo.getPlayType());
		}
		
		return playType;
	}

	@Override
	public void setCurProgramInfo(ProgramInfo programInfo) {
		// Live resources take the new program. Both bars then move to the live edge from the shift
		// start: 30 minutes into a 60 minute window gives 5000. mDataInfo must be non-null here.
		if(mDataInfo != null && mDataInfo.getPlayType() == PlayTypeEnum.VOB.getValue()){
			mDataInfo.setProgramInfo(programInfo);
		}
		curProgramInfo = programInfo;
		
		if (mDataInfo.getDuration() > 0) {
			int curSecondaryProgress = (int) ((ApplicationUtil
					.getCurrentTimeMills() - mDataInfo
					.getShiftTime()) * 10000 / mDataInfo
					.getDuration());
			mSeekBar.setSecondaryProgress(curSecondaryProgress);
			mSeekBar.setProgress(curSecondaryProgress);
		}
		
	}

	@Override
	public ChannelInfo getChannelInfo() {
		return null;
	}
	@Override
	public void playPlayBackSerial(boolean isresetZoomLayout,
			ProgramInfo programInfo) {
	}

	@Override
	public void playLive(boolean isresetZoomLayout, ProgramInfo programInfo) {

	}

	@Override
	public void setOnchangeEsicodeListener(
			OnchangeEsicodeListener onchangeEsicodeListener) {
		this.onchangeEsicodeListener = onchangeEsicodeListener;
	}

	/**
	 * 改变全屏 与默认的朝向
	 */
	public void changeLayoutOrientation() {

		if (!isLandscape()) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {

					mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

				}
			});
		} else {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			});
		}
		// 三秒后 转向随感应
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}, 3000);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SKLog.d("[ onConfigurationChanged ]");
		super.onConfigurationChanged(newConfig);
        // Re-applies the orientation-dependent title, buttons and full-screen state.
        configurationAction();
	}

    /**
     * Landscape shows the title, share and pull-back buttons, hides the orientation button and
     * enters full screen; portrait reverses that. The listener is told which case applies, and the
     * look-back button is re-evaluated.
     */
    protected void configurationAction(){
        if(SKTextUtil.isNull(mChannelName)){
            movie_name.setText(mDataInfo.getResourceName());
        }else{
            if(isLandscape()){
                movie_name.setText(mChannelName + ":" + mDataInfo.getResourceName());
            }
            else{
                movie_name.setText(mChannelName);
            }
        }
        lookToBack();
        if(isLandscape()){
            mTitleLayout.setVisibility(View.VISIBLE);
            mPlayerSharedBtn.setVisibility(View.VISIBLE);
			btn_openontv_btn_for_mmk.setVisibility(View.VISIBLE);
            UIUtils.setFullScreen(mContext);
            if(onChangeLayoutOrientationListener!=null){
                onChangeLayoutOrientationListener.changeLayoutOrientanLand(true);
            }

            btn_openontv_btn_for_mmk.setVisibility(View.VISIBLE);
            mLayoutChangPortrait.setVisibility(View.GONE);
        }else {
            mTitleLayout.setVisibility(View.GONE);
            mPlayerSharedBtn.setVisibility(View.GONE);
			btn_openontv_btn_for_mmk.setVisibility(View.GONE);
            UIUtils.quitFullScreen(mContext);
            if(onChangeLayoutOrientationListener!=null){
                onChangeLayoutOrientationListener.changeLayoutOrientanLand(false);
            }
            mLayoutChangPortrait.setVisibility(View.VISIBLE);
        }
    }
	protected boolean isLandscape() {
		int ori = Configuration.ORIENTATION_UNDEFINED;
		try {
			ori = getResources().getConfiguration().orientation;
		} catch (Exception e) {
		}
		// If reading the configuration throws, the orientation stays undefined and this returns
		// false.
		return ori == Configuration.ORIENTATION_LANDSCAPE;
	}
	//返回音量等级
		private int getVolumeLevel(float volume){
			float Percentage = volume/100f;
			int volumeLevel = 0;
			if(Percentage == 0f){
				volumeLevel = 0;
			}else if(Percentage <= 0.05f){
				volumeLevel = 1;
			}else if(Percentage <= 0.1f){
				volumeLevel = 2;
			}else if(Percentage <= 0.15f){
				volumeLevel = 3;
			}else if(Percentage <= 0.20f){
				volumeLevel = 4;
			}else if(Percentage <= 0.25f){
				volumeLevel = 5;
			}else if(Percentage <= 0.30f){
				volumeLevel = 6;
			}else if(Percentage <= 0.35f){
				volumeLevel = 7;
			}else if(Percentage <= 0.40f){
				volumeLevel = 8;
			}else if(Percentage <= 0.45f){
				volumeLevel = 9;
			}else if(Percentage <= 0.50f){
				volumeLevel = 10;
			}else if(Percentage <= 0.55f){
				volumeLevel = 11;
			}else if(Percentage <= 0.60f){
				volumeLevel = 12;
			}else if(Percentage <= 0.65f){
				volumeLevel = 13;
			}else if(Percentage <= 0.70f){
				volumeLevel = 14;
			}else if(Percentage <= 0.75f){
				volumeLevel = 15;
			}else if(Percentage <= 0.80f){
				volumeLevel = 16;
			}else if(Percentage <= 0.85f){
				volumeLevel = 17;
			}else if(Percentage <= 0.9f){
				volumeLevel = 18;
			}else if(Percentage < 1.0f){
				volumeLevel = 19;
			}else if(Percentage == 1.0f){
				volumeLevel = 20;
			}
			
			return volumeLevel;
		}
		
		
		/**
		 * Switches to another resource while on the box. It stops live polling and syncing,
		 * refreshes the views and pushes directly, skipping initPlay's already-playing checks.
		 */
		public void playProgram(ResourceInfo info){
			mDataInfo = info;
            SKLog.i("mDataInfo  playProgram===="+mDataInfo.getResourceName());
		    mHandler.removeMessages(MSG_GET_LIVE_STATE);
			STBManager.getInstance().stopSyncStatus();
			initGetData();
			if (STBManager.getInstance().getCurrentDevice() == null) {
				STBManager.getInstance().searchDevice(8000);
	            SKLog.v("searchDeviceWithTimeout...");
			} else {
				try {
					STBManager.getInstance().setHandler(mHandler);
					mPlayBtn.setImageResource(R.drawable.btn_pause);
					pushToTV();
				} catch (Exception e) {
					SKLog.e(e);
				}
			}
			
		}
		
		/**
		 * Turns swipes on the panel into seeks and volume steps; playWidth caches the bar's
		 * measured width on first use.
		 */
		class PanelOnGestureListener extends GestureDetector.SimpleOnGestureListener {
			private int playWidth ;
			private int acc ;
			

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				if (e2.getY() - e1.getY() < -200) {
					if (isPlayOnTV == false) {
					}

				}else if(e2.getY() - e1.getY() > 200) {
					if (isPlayOnTV == true) {
					}
				}

				return true;
			}
			
	        @Override
	        public boolean onDown(MotionEvent ev) {
	        	lastLocationX=(int) ev.getX();
	        	isSeekBarChange = false;
	            return true;
	        }
	        @Override
	        public boolean onSingleTapUp(MotionEvent e) 
	        {
	        	isSeekBarChange = false;
	        	return true;
	        }
	        
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// Mostly horizontal movement seeks; mostly vertical movement changes volume.
				if( Math.abs(e1.getX()- e2.getX())> Math.abs(e1.getY()- e2.getY())){
					// 横向滑动调节进度
					if(e2.getX() < lastLocationX)//向左滑动
					{
						if (playWidth == 0 && mSeekBar != null) {
		                    playWidth = mSeekBar.getMeasuredWidth();
		                    if (playWidth == 0) {
		                        return true;
		                    }
			            }
						// Pixels become bar units through integer division of max by width: a 1080
						// px bar gives 10000 / 1080 = 9 units per pixel, so a 40 px step moves
						// 360.
						acc = (int) ((lastLocationX - e2.getX()) * (mSeekBar.getMax() / playWidth));
						mSeekBar.incrementProgressBy(-acc);
						SKLog.v("acc value is  :"+acc);
					}
					else {
						if (playWidth == 0 && mSeekBar != null) {
		                    playWidth = mSeekBar.getMeasuredWidth();
		                    if (playWidth == 0) {
		                        return true;
		                    }
			            }
					acc = (int) ((e2.getX() - lastLocationX ) * (mSeekBar.getMax() / playWidth));
                    if( mDataInfo.getPlayType() == PlayTypeEnum.DELAY.getValue() || mDataInfo.getPlayType() == PlayTypeEnum.VOB.getValue()){
                        // Forward moves stop at the live edge for time shift and live.
                        if(mSeekBar.getProgress() + acc > mSeekBar.getSecondaryProgress()){
                            mSeekBar.setProgress(mSeekBar.getSecondaryProgress());
                        }else{
                            mSeekBar.incrementProgressBy(acc);
                        }
                    }else {
                        mSeekBar.incrementProgressBy(acc);
                    }

					SKLog.v("acc value is  :"+acc);
					}
					progressCount++;
					isScolled = true;
					isSeekBarChange = false;
					// Polling and syncing stop during the swipe so status replies do not move the
					// bar; ACTION_UP sends the seek.
					mHandler.removeMessages(MSG_GET_TV_STATE);
					mHandler.removeMessages(MSG_GET_LIVE_STATE);
					STBManager.getInstance().stopSyncStatus();
					updatePlayedTimeView(); 
					// Hides the volume panel at once while seeking.
					mHandler.sendEmptyMessage(MSG_DELAY_HIDEN); 
				}
				else{
					// 纵向滑动调节音量
					int volumeX = 800;
					if(!isLandscape()){
						volumeX = 500;
					}
					if(e1.getX() > volumeX){
						// Only every third vertical scroll event changes the volume, by 5; upward
						// movement raises it.
						if(volumeCount% 3 == 0){
							if(e1.getY() > e2.getY()){
								volumeUpdate(5);
							}else{
								volumeUpdate(-5);
							}
						}
						volumeCount++;
					}
				}
				
				// The next scroll delta is measured from here.
				lastLocationX = (int) e2.getX();
				return true;
			}
		}
	
	/**
	 * Live playback clamps the thumb to the live edge and sends nothing while dragging. Other
	 * types send throttled progress commands during a drag and a seek on release.
	 */
	class SeekBarListenner implements android.widget.SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(android.widget.SeekBar seekBar, int progress,
				boolean fromUser) {
			if (mDataInfo.getPlayType() == PlayTypeEnum.VOB.getValue()) {
				if (progress > seekBar.getSecondaryProgress()) {
					seekBar.setProgress(seekBar.getSecondaryProgress());

				}

			} else {
				if (isSeekBarChange == true) {// 用户拖拉play进度 seek
					mHandler.removeMessages(MSG_GET_TV_STATE);
					STBManager.getInstance().stopSyncStatus();
					if (mDataInfo.getPlayType() != PlayTypeEnum.VOB.getValue()) {
						if(mDataInfo.getPlayType() == PlayTypeEnum.DELAY.getValue()
								&& seekBar.getProgress() > seekBar.getSecondaryProgress()){
							seekBar.setProgress(seekBar.getSecondaryProgress());
						}else{
							// Sends on changes 0, 5, 10 and so on of a drag, so a long drag does
							// not flood the box; the counter resets on release.
							if(seekBarCount % 5 == 0){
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
			}

		}

		@Override
		public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
			isSeekBarChange = true;
		}

		@Override
		public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
			mHandler.sendEmptyMessage(MSG_GET_TV_STATE);
			lastTouchTime = seekBar.getProgress();
			// The next status progress update is skipped so it cannot move the thumb away from the
			// released position.
			shortInterrupte = true;
			seekBarCount = 0;
			Message msg = Message.obtain();
			msg.what = MSG_CONTROL_SEEK;
			msg.arg1 = seekBar.getProgress();
			mHandler.sendMessage(msg);
			isSeekBarChange = false;
		}

	}
	/**
	 * The look-back button shows only in landscape. It is disabled for live, and for time shift
	 * when the played position is within 100 units (1%) of the live edge; otherwise it is enabled.
	 * With no mDataInfo only the visibility changes.
	 */
	private void lookToBack(){
		if(isLandscape()){

			mBtnLookToBack.setVisibility(View.VISIBLE);
		}else{
			mBtnLookToBack.setVisibility(View.GONE);
		}
		if(mDataInfo!=null){
			int curprogress=mSeekBar.getProgress();
			int secondaryProgress=mSeekBar.getSecondaryProgress() ;
			if(mDataInfo.getPlayType()==PlayTypeEnum.VOB.getValue()){
				mBtnLookToBack.setClickable(false);
				mBtnLookToBack.setEnabled(false);
			}else if((mDataInfo.getPlayType() == PlayTypeEnum.DELAY.getValue())&&(Math.abs(secondaryProgress-curprogress) < 100)){
				mBtnLookToBack.setClickable(false);
				mBtnLookToBack.setEnabled(false);
			}else{
				mBtnLookToBack.setClickable(true);
				mBtnLookToBack.setEnabled(true);
			}
		}
	}
}
