/*
 * Plays a selected local video either on the phone's VideoView or by casting it over DLNA to the
 * current set-top device, and switches between the two views as casting status changes. Casting
 * status arrives as EventBus events, which post a message to mHandler; mHandler reads
 * DLNAStatusManager and either hides the local player (startDLNA) or restores it (exitDLNA). While
 * casting succeeds, a background thread asks mHandler once a second to copy the remote position
 * into the shared seek bar. Locally, a Timer task does the same from the VideoView. The play
 * button's tag and stopUpdateProgressCount are shared by the click, seek and update paths.
 */
package com.velrevel.ffk.usercenter.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvatro.STBManager;
import com.elvatro.been.VideoThumbnailBean;
import com.elvatro.dlna.DLNAStatusManager;
import com.elvatro.dlna.util.MediaHandleUtil;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.usercenter.panel.LocalBottomView;
import com.velrevel.ffk.usercenter.util.LocalDLANUtil;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.view.ChangeDeviceView;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalVideoPlayActivity extends BaseActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private final String TAG = "【本地视频】";
	private final String TAG_PLAY = "play";
	private final String TAG_PAUSE = "pause";

	/**
	 * Local player; its visibility is the test used throughout for local mode (VISIBLE) versus
	 * cast mode (GONE).
	 */
	private VideoView mVideoView;
	private VideoThumbnailBean mVideoBean;
	private RelativeLayout mLocalDlnaLayout;
	private TextView mTvDlANStatus;
	private TextView mTvDeviceName;
	private TextView mTvRetry;
	private SeekBar mSeeKBar;
	private ImageButton mRbPlayStatus;
	private TextView mTvPlayedTime;
	private TextView mTvTotalTime;
	private LocalBottomView mBottomView;
	/**
	 * Last value the seek bar reported, normally in milliseconds; onStopTrackingTouch uses it as
	 * the seek target.
	 */
	private int curProgress;
	private ChangeDeviceView mChangeDeviceView = null;
	/**
	 * 记录dlna投屏seek更新结束次数
	 */
	private int stopUpdateProgressCount = 0;
	private final int MSG_DLNA_STATU_CHANGE = 345;
	private final int MSG_UPDATE_DLNA_PROGRESS = 456;
	/**
	 * Position in milliseconds saved by onPause and restored by onResume, so local playback
	 * resumes where it left off.
	 */
	private int mLastPosition;
	/**
	 * Runs on the main thread, so both status changes and progress ticks from the background
	 * thread touch views here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_DLNA_STATU_CHANGE:
					// Re-read at every message rather than carried in the message, so each message
					// reflects the newest status.
					String mCurDlnaStatus = DLNAStatusManager.getInstance().getCurrentStatus();
					SKLog.d(TAG, "DLNA状态返回值=" + mCurDlnaStatus);
					// A stopped cast hands playback back to the local player; every other status
					// keeps the cast view shown.
					if (mCurDlnaStatus.equals("DLNA_STATUS_STOP")) {
						exitDLNA();
					} else {
						startDLNA();
						if (mCurDlnaStatus.equals("DLNA_STATUS_START_CONNECTING")) {
							mTvRetry.setVisibility(View.GONE);
							mTvDeviceName.setVisibility(View.VISIBLE);
							mTvDlANStatus.setText(R.string.on_connecting);
							if (STBManager.getInstance().getCurrentDevice() != null) {
								mTvDeviceName.setText(STBManager.getInstance().getCurrentDevice().getName());
							}
						} else if (mCurDlnaStatus.equals("DLNA_STATUS_START_SUCCESS")) {
							// Only a successful connection starts the per-second progress
							// messages; the thread is not duplicated if one is alive.
							startUpdateDlnaSeekThread();
							mTvRetry.setVisibility(View.GONE);
							mTvDeviceName.setVisibility(View.VISIBLE);
							mTvDlANStatus.setText(R.string.titlebar_has_opend_ontv_str);
							if (STBManager.getInstance().getCurrentDevice() != null) {
								mTvDeviceName.setText(STBManager.getInstance().getCurrentDevice().getName());
							}
							showImPlayStatusByTag(TAG_PLAY);
						} else if (mCurDlnaStatus.equals("DLNA_STATUS_START_FAILURE")) {
							mTvRetry.setVisibility(View.VISIBLE);
							mTvDeviceName.setVisibility(View.GONE);
							mTvDlANStatus.setText(R.string.connection_failed);
						} else if (mCurDlnaStatus.equals("DLNA_STATUS_PAUSE")) {
							showImPlayStatusByTag(TAG_PAUSE);
							mTvDlANStatus.setText(R.string.connection_paused);
						} else if (mCurDlnaStatus.equals("DLNA_STATUS_INTERRUPT")) {
							mTvRetry.setVisibility(View.VISIBLE);
							mTvDeviceName.setVisibility(View.GONE);
							mTvDlANStatus.setText(R.string.connection_interrupt);
						} else if (mCurDlnaStatus.equals("DLNA_STATUS_COMPLITE")) {
							mTvRetry.setVisibility(View.GONE);
							mTvDeviceName.setVisibility(View.VISIBLE);
							mTvDlANStatus.setText(R.string.dlna_play_complite);

							// Finished casts stop the progress loop, so the bar keeps its final
							// position.
							stopUpdateDlnaSeekThread();

						}
					}

					break;
				case MSG_UPDATE_DLNA_PROGRESS:
					updateDLNASeekValue();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_local_video);
		mVideoBean = getIntent().getParcelableExtra("local_selected_video");

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mLocalDlnaLayout = (RelativeLayout) findViewById(R.id.layout_dlan_play);
		mTvDlANStatus = (TextView) findViewById(R.id.tv_dlan_status);
		mTvDeviceName = (TextView) findViewById(R.id.tv_device_name);
		mTvRetry = (TextView) findViewById(R.id.tv_retry);
		mSeeKBar = (SeekBar) findViewById(R.id.video_seek_bar);
		mRbPlayStatus = (ImageButton) findViewById(R.id.iv_video_play_status);
		mTvPlayedTime = (TextView) findViewById(R.id.tv_played_time);
		mTvTotalTime = (TextView)findViewById(R.id.tv_play_total_time);
		mBottomView = (LocalBottomView)findViewById(R.id.layout_local_bottom);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
		mTitleBar.setRemoteVisible(View.VISIBLE);
		mTitleBar.setTvTitleText(getString(R.string.video_show_tv));
	}

	private Timer mTimer = new Timer();
	/**
	 * Runs once a second from initData; while the user holds the bar it writes nothing, so
	 * dragging is not overridden.
	 */
	TimerTask mTimerTask = new TimerTask() {
		public void run() {
			try {
				if (!mSeeKBar.isPressed()) {
					if (mVideoView != null && mVideoView.isPlaying()) {
						mSeeKBar.setProgress(mVideoView.getCurrentPosition());
					}else if (mLocalDlnaLayout != null && mLocalDlnaLayout.getVisibility() == View.VISIBLE) {

					}
				}
			} catch (Exception e) {
				SKLog.e(e);
			}
		}
	};

	@Override
	protected void initData() throws Exception {
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}

		//资源加载
		mVideoView.setVideoPath(mVideoBean.getFile());

		//进度显示定时器
		mTimer.schedule(mTimerTask, 0, 1000);
		//信息显示
		mBottomView.setVideoBean(mVideoBean);

		//自动DLNA投屏
		//本地视频是否正在投屏
		if(LocalDLANUtil.getInstance().isPushing(mVideoBean)){
			ToastUtils.showShortToast("该视频正在投屏");
		}else{

			if(SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())){
				pupUpDeviceList();
			}else{
				LocalDLANUtil.getInstance().sendDLAN(this,mVideoBean);
			}
		}
	}

	@Override
	protected void setListener() throws Exception {
		mRbPlayStatus.setOnClickListener(this);
		mSeeKBar.setOnSeekBarChangeListener(this);
		mTvRetry.setOnClickListener(this);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// Local progress is in milliseconds, so the bar's max is the duration in
				// milliseconds; cast mode uses the same unit.
				mSeeKBar.setMax(mVideoView.getDuration());
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {

				showImPlayStatusByTag(TAG_PAUSE);
				mSeeKBar.setProgress(0);

				ToastUtils.showShortToast("视频播放结束");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While casting, posting the status event makes onDataSynEvent refresh the cast view when
		// the user returns; locally the saved position is restored instead.
		if(mVideoView.getVisibility() == View.GONE){
			//发送通知（可操作播放状态）
			EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_DLNA_STATUS_UPDATE));
		}else{
			mSeeKBar.setProgress(mLastPosition);
			mVideoView.seekTo(mLastPosition);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mVideoView.getVisibility() == View.VISIBLE){
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				// Saved only when the local video was actually playing; otherwise mLastPosition
				// keeps its earlier value.
				mLastPosition = mVideoView.getCurrentPosition();

				showImPlayStatusByTag(TAG_PAUSE);
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Retry uses the same rule as initData: no device opens the picker, otherwise the
			// video is sent again.
			case R.id.tv_retry:
				if(SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())){
					pupUpDeviceList();
				}else{
					LocalDLANUtil.getInstance().sendDLAN(this, mVideoBean);
				}
				break;
			//播放-暂停
			case R.id.iv_video_play_status:

				// The tag is flipped first, then the player is driven to match the new tag.
				if(mRbPlayStatus.getTag() == TAG_PAUSE){
					showImPlayStatusByTag(TAG_PLAY);
				}else if(mRbPlayStatus.getTag() == TAG_PLAY){
					showImPlayStatusByTag(TAG_PAUSE);
				}

				if(mVideoView.getVisibility() == View.VISIBLE){
					if (TAG_PLAY.equals(mRbPlayStatus.getTag())) {
						//启动
						mVideoView.start();
					} else if (TAG_PAUSE.equals(mRbPlayStatus.getTag())) {
						//暂停
						mVideoView.pause();
					}
				}else{
					// Pausing or playing while casting also skips the next three one-second progress
					// updates, so the bar stays put while the device changes state.
					stopUpdateProgressCount = 3;

					// When casting, a connected cast is paused and any other status asks the
					// device to play.
					if(DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_START_SUCCESS")){
						DLNAStatusManager.getInstance().pauseDLNA();
					}else {
						DLNAStatusManager.getInstance().playDLNA();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(EventAction eventAction) {
		super.onDataSynEvent(eventAction);
		int action = eventAction.getAction();
		// Events can arrive from other screens or the title bar; this screen handles only the
		// three actions below after the base class sees them.
		if (action == EventAction.ACTION_SHOW_DLNA_LIST) {
			//弹出设备列表
			pupUpDeviceList();
		}else if(action == EventAction.PLAYER_ACTION_DLNA_STATUS_UPDATE){
			//可操作播放状态
			mHandler.sendEmptyMessage(MSG_DLNA_STATU_CHANGE);
			mBottomView.initData();
		} else if(action == EventAction.PLAYER_ACTION_DLNA_EXIT_DLNA){
			// Exiting the cast closes this screen only when the bean is marked as a network video.
			if(mVideoBean != null && PlayTypeEnum.NETWORK_VIDEO.getValue() == mVideoBean.getPlayType()){
				finish();
			}


		}

	}

	/**
	 * The icon shows the action a tap will take: a playing state shows the pause icon and stores
	 * TAG_PLAY; the other branch shows the play icon and stores TAG_PAUSE.
	 */
	private void showImPlayStatusByTag(String tag){
		if(tag.equals(TAG_PLAY)){
			mRbPlayStatus.setImageResource(R.mipmap.pause);
			mRbPlayStatus.setTag(TAG_PLAY);
		}else if(TAG_PAUSE.equals(TAG_PAUSE)){
			mRbPlayStatus.setImageResource(R.mipmap.play);
			mRbPlayStatus.setTag(TAG_PAUSE);
		}
	}

	private void pupUpDeviceList(){

		// The picker is built once on the content layout and reused on later calls.
		if(mChangeDeviceView == null){
			RelativeLayout rootView = (RelativeLayout)findViewById(R.id.layout_content);
			mChangeDeviceView = new ChangeDeviceView(this,rootView);
		}
		// The device is given an HTTP address made from the local file path, together with the
		// item class and the video title.
		mChangeDeviceView.show("object.item.videoItem",mVideoBean.getTitle(),MediaHandleUtil.generateHttp(mVideoBean.getFile()));
	}

	// 更新dlna进度
	private void updateDLNASeekValue() {
		// Skips while the user holds the bar; after a user seek or play/pause, the next three
		// ticks only decrement the counter, so a count of 3 holds the bar still for about three
		// seconds.
		if (!mSeeKBar.isPressed()) {
			if (stopUpdateProgressCount > 0) {
				stopUpdateProgressCount--;
				return;
			}

			SKLog.d(TAG + " DLNA状态下的进度值 =" + DLNAStatusManager.getInstance().getDlnaPastSec());
			if("DLNA_STATUS_START_SUCCESS".equals(DLNAStatusManager.getInstance().getCurrentStatus())){

				mSeeKBar.setProgress(DLNAStatusManager.getInstance().getDlnaPastSec());
				// The max follows the remote duration; it is reset only when the two differ, so an
				// unchanged duration leaves the bar alone.
				if (mSeeKBar.getMax() != DLNAStatusManager.getInstance().getDlnaDuration()) {
					mSeeKBar.setMax(DLNAStatusManager.getInstance().getDlnaDuration());
				}
				// Durations are in milliseconds; anything under one second leaves the total label
				// untouched. For example, 125000 ms gives convertTime(125).
				if (DLNAStatusManager.getInstance().getDlnaDuration() / 1000 != 0) {
					String totalTime = SKTimeUtils.convertTime(DLNAStatusManager.getInstance()
							.getDlnaDuration() / 1000);
					mTvTotalTime.setText(totalTime);
				}
				// The played label is updated only while the position does not pass the duration.
				if (DLNAStatusManager.getInstance().getDlnaPastSec() <= DLNAStatusManager.getInstance()
						.getDlnaDuration()) {
					mTvPlayedTime.setText(SKTimeUtils.convertTime(DLNAStatusManager.getInstance()
							.getDlnaPastSec() / 1000));
				}
			}else if("DLNA_STATUS_PAUSE".equals(DLNAStatusManager.getInstance().getCurrentStatus())){
				showImPlayStatusByTag(TAG_PAUSE);
			}
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

		// Runs for both user drags and code updates, so the labels track the timer and cast
		// updates too; 65000 ms shows convertTime(65).
		curProgress = progress;
		String timePlayedPlayback = SKTimeUtils.convertTime(progress / 1000);
		mTvPlayedTime.setText(timePlayedPlayback);
		// The total label is rewritten only when its text differs from the bar's max in seconds.
		if (!mTvTotalTime.getText().toString().equals(SKTimeUtils.convertTime(seekBar.getMax()/1000))) {
			mTvTotalTime.setText(SKTimeUtils.convertTime(seekBar.getMax()/1000));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(mVideoView.getVisibility() == View.GONE){
			if(!DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_STOP")){
				// Cast seeks take an hh:mm:ss string: 3725000 ms becomes 3725 s, which gives hour
				// 1, minute 62-60=2 and second 5, so the string is 01:02:05.
				curProgress = curProgress / 1000;
				int hour = curProgress/3600;
				int minute = curProgress/60 - hour*60;
				int second = curProgress%60;
				DLNAStatusManager.getInstance().seekProgressDLNA(String.format("%02d:%02d:%02d",hour,minute,second));
			}
			// Set even when the cast is stopped, so the next three progress ticks do not pull the
			// bar back before the device reports the new position.
			stopUpdateProgressCount = 3;
		}else{
			// Local seeks use the raw millisecond value.
			mVideoView.seekTo(curProgress);
		}


	}

	private void exitDLNA(){
		SKLog.d(TAG,"显示本地播放器,关闭DLNA投屏视图");
		mVideoView.setVisibility(View.VISIBLE);
		mLocalDlnaLayout.setVisibility(View.GONE);

		stopUpdateDlnaSeekThread();

		// Local playback restarts from the VideoView's own state, and the button shows the playing
		// icon to match.
		mVideoView.start();
		showImPlayStatusByTag(TAG_PLAY);
	}

	private void startDLNA(){
		SKLog.d(TAG,"关闭本地播放器,显示DLNA投屏视图");
		if(mVideoView != null){
			// Local playback is stopped before the view is hidden, so the video does not play
			// under the cast view.
			mVideoView.stopPlayback();
		}
		mVideoView.setVisibility(View.GONE);
		mLocalDlnaLayout.setVisibility(View.VISIBLE);
	}

	private boolean isUpdateDLNASeek;

	private UpdateSeekThread updateSeekThread;

	class UpdateSeekThread extends Thread{
		@Override
		public void run() {
			// Loops until stopUpdateDlnaSeekThread clears the flag, posting one progress message
			// to mHandler about every second.
			while (isUpdateDLNASeek) {
				mHandler.sendEmptyMessage(MSG_UPDATE_DLNA_PROGRESS);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Synchronized with the alive check, so repeated success statuses start at most one running
	 * thread.
	 */
	private synchronized void startUpdateDlnaSeekThread() {
		if (updateSeekThread == null || !updateSeekThread.isAlive()) {
			isUpdateDLNASeek = true;
			updateSeekThread = new UpdateSeekThread();
			updateSeekThread.start();
		}
	}

	private void stopUpdateDlnaSeekThread() {
		// The flag is cleared before the interrupt, so a thread woken early by the interrupt
		// leaves its loop instead of posting again.
		isUpdateDLNASeek = false;
		if(updateSeekThread != null && updateSeekThread.isAlive()){
			updateSeekThread.interrupt();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		// The progress thread and timer are stopped so neither keeps posting to or reading views
		// after the activity is gone.
		stopUpdateDlnaSeekThread();

		try {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;
			}
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
		} catch (Exception e) {
			SKLog.e(e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open device picker, and leaves the screen only when no picker is
		// showing.
		if(keyCode == KeyEvent.KEYCODE_BACK && mChangeDeviceView != null && mChangeDeviceView.isVisible()){
			mChangeDeviceView.hide();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
