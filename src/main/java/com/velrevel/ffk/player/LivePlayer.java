/*
 * Drives a live, time-shift, delay and playback video screen on top of AbsBaseVideoPlayer.
 * onCreateView reads play parameters from the inherited intent, builds the network error view,
 * chooses between normal playback and a logo-only mode, and registers for EventBus events.
 * startPlay releases any current player and asks mChangeProgramSourceView for a URL that matches
 * playType. The base class calls updateProgress repeatedly to move the progress bar, and it posts
 * PLAYER_TURN_TO_NEXT_PROGRAM when a program runs out. onDataSynEvent handles bus actions on the
 * main thread, and the methods share state through playType, the shift bounds
 * curShilfBigin/curShiftEnd (in seconds), timeCode, realSeekComplete and updateProgressCount.
 */
package com.velrevel.ffk.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ksyun.media.player.IMediaPlayer;
import com.elvatro.been.ResourceInfo;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.enums.VideoTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.player.view.PlayerNetworkErrorView;
import com.velrevel.ffk.player.view.ShowProgramLogoView;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePlayer extends AbsBaseVideoPlayer {

	/**
	 * Raw string from the "customerTypes" intent extra. Only contains("1") is tested, and it
	 * decides between a network check alone and switching to the logo view.
	 */
	private String customerTypes;
	private PlayerNetworkErrorView mPlayerNetworkErrorView;
	/**
	 * Counts updateProgress ticks in which the position still equals timeCode while a seek is
	 * unconfirmed. Once it passes 40 the bar updates anyway and the count goes back to 0.
	 */
	private int updateProgressCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The intent is read first, so that playType, resourceCode and the shift bounds are
		// already set when the base view is built and when initLiveViews runs.
		handleIntent(intent);
		View fragview = super.onCreateView(inflater, container,
				savedInstanceState);
		initLiveViews();
		showWait(false);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		FrameLayout mNetworkLayout = (FrameLayout) fragview
				.findViewById(R.id.network_status_layout);
		mPlayerNetworkErrorView = new PlayerNetworkErrorView(mContext,
				mNetworkLayout);
		Integer type;
		// With "1" in customerTypes only the network is checked. Otherwise the video surface is
		// hidden and the logo view is shown, which also switches playType to DLNA_VOB.
		if (customerTypes != null && customerTypes.contains("1")) {
			type = NetworkUtil.getNetworkType(mContext);
			if (type == null) {
				mPlayerNetworkErrorView.show(2);
			} else if (type == 0) {
				mPlayerNetworkErrorView.show(1);
			}
		} else {
			showProgramLogoView();
		}

		// The network is checked again whichever branch ran. A null type shows error state 2, type
		// 0 shows state 1, and any other value leaves the error view as it was.
		type = NetworkUtil.getNetworkType(mContext);
		if (type == null) {
			mPlayerNetworkErrorView.show(2);
		} else if (type == 0) {
			mPlayerNetworkErrorView.show(1);
		}
		// The ChannelInfo extra is optional, and setChannelInfo runs only when it is present.
		ChannelInfo channelInfo = (ChannelInfo) intent
				.getSerializableExtra("ChannelInfo");
		if (channelInfo != null) {
			setChannelInfo(channelInfo);
		}
		return fragview;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Builds other than FFK restart playback after 800 ms only if the preview is visible, a
		// player exists, a resource code is known, the player is neither playing nor paused, and
		// no network error is showing.
		if (!VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
			if (mPreview.getVisibility() == View.VISIBLE && mediaControler != null
					&& resourceCode != null && !mediaControler.isPlaying() && !mediaControler.isPause()
					&& !mPlayerNetworkErrorView.isVisible()) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						startPlay();
					}
				}, 800);
			}

		} else if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
			// FFK builds always schedule this. When mobilePlayUrl is already set, playback is
			// toggled through pressPause; otherwise a new URL is requested.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mobilePlayUrl != null) {
						pressPause(null);
					} else {
						startPlay();
					}
				}
			}, 800);
		}
		// Cleared after scheduling; the delayed restart, onError and the STARTPLAY event all
		// consult this flag.
		isActivityStoped = false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The program-loading task is cancelled only if it has not finished, so it cannot deliver
		// results after the fragment is gone. Unregistering then pairs with the registration in
		// onCreateView.
		if (getChannelCurrentProgramsAsynTask != null) {
			if (getChannelCurrentProgramsAsynTask.getStatus() != AsyncTask.Status.FINISHED) {
				getChannelCurrentProgramsAsynTask.cancel(true);
			}
		}
		EventBus.getDefault().unregister(this);
	}

	public void initLiveViews() {
		/** 推送按钮 */
		if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
		mPlayerLockBtnView.setPlayerPushBtnVisibility(View.VISIBLE);
		mPlayerLockBtnView
				.setPlayerPushBtnOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The push payload carries a delay multiplied by 1000: timeCode for
						// PLAYBACK and delay for every other type. For example, a delay of 30 is
						// sent as 30000.
						ResourceInfo resourceInfo = new ResourceInfo(
								channelInfo, playType, curProgramInfo);
						if (playType == PlayTypeEnum.PLAYBACK) {
							resourceInfo.setDelay(timeCode * 1000);
						} else {
							resourceInfo.setDelay(delay * 1000);
						}
						EventBus.getDefault().post(
								new EventAction(
										EventAction.MMK_PUSHORPULL,
										resourceInfo));
					}
				});
		}
	}

	public static LivePlayer newInstance(ChannelInfo channelInfo,
			ProgramInfo mProgramInfo, PlayTypeEnum playType) {
		// Both channelInfo and mProgramInfo are dereferenced, so neither may be null. The video
		// type is always HD, and the keys match the names handleIntent reads from the intent.
		LivePlayer fragment = new LivePlayer();
		Bundle bundle = new Bundle();
		bundle.putString("curChannelResourceCode", channelInfo.getResourceCode());
		bundle.putInt("videoType", VideoTypeEnum.HD.getValue());
		bundle.putString("beginTime", mProgramInfo.getBeginTime());
		bundle.putString("endTime", mProgramInfo.getEndTime());
		bundle.putInt("playType", playType.getValue());
		bundle.putInt("com.velrevel.ffk.live.network_id", channelInfo.getNetworkId());
		bundle.putInt("com.velrevel.ffk.live.ts_id", channelInfo.getTSID());
		bundle.putInt("com.velrevel.ffk.live.service_id", channelInfo.getServiceid());
		fragment.setArguments(bundle);

		return fragment;
	}

	/** 处理Intent 获取并初始化播放的相关参数 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			// A missing playType extra defaults to VOB. A null intent sets LOCAL, which
			// updateProgress handles in its default branch.
			playType = PlayTypeEnum.getEnum(intent.getIntExtra("playType",
					PlayTypeEnum.VOB.getValue()));
			customerTypes = intent.getStringExtra("customerTypes");
			boolean isScreenLock = intent.getBooleanExtra("isScreenLock", false);
			switch (playType) {
			case DLNA_VOB:
			case VOB:
				if (isScreenLock) {
					// The orientation change is posted to the handler rather than applied inline.
					handler.post(new Runnable() {

						@Override
						public void run() {
							mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
					});
				}
				resourceCode = intent.getStringExtra("curChannelResourceCode");
				// The lock button view may not exist yet, so it is null-checked before it receives
				// the code.
				if (mPlayerLockBtnView != null) {
					mPlayerLockBtnView.setChannelResourceCode(resourceCode);
				}
				videoType = VideoTypeEnum.getEnum(intent.getIntExtra(
						"videoType", VideoTypeEnum.SD.getValue()));

				break;
			case PLAYBACK:
				resourceCode = intent.getStringExtra("curChannelResourceCode");
				videoType = VideoTypeEnum.getEnum(intent.getIntExtra(
						"videoType", VideoTypeEnum.SD.getValue()));
				// The begin and end times are converted from milliseconds to int seconds; the
				// shift fields are compared with clock seconds everywhere else.
				curShilfBigin = (int) (SKDateUtil
						.dealTimeToMillis(intent.getStringExtra("beginTime")) / 1000);
				curShiftEnd = (int) (SKDateUtil
						.dealTimeToMillis(intent.getStringExtra("endTime")) / 1000);
				break;

			default:
				break;
			}
		} else {
			playType = PlayTypeEnum.LOCAL;
		}
	}

	/**
	 * 点击播放
	 */
	@Override
	public void startPlay() {
		// Nothing happens while the preview is hidden (logo mode). Otherwise the previous player
		// is paused and released before a new URL is requested.
		if (mPreview.getVisibility() == View.VISIBLE) {
			if (mediaControler != null) {
				mediaControler.pause();
				SKLog.d("", "getPlayUrl  release");
				mediaControler.release();
			}
			showWait(true);
			SKLog.d("", "startPlay  playType===" + playType.getValue());
			if (playType == PlayTypeEnum.VOB
					|| playType == PlayTypeEnum.DLNA_VOB) {
				mChangeProgramSourceView.getLivePlayUrl(curBitRate);
				if (progressCtrlPanel != null) {
					// Live position is the current time in seconds minus the program start. For
					// example, start 1000 and now 1600 put the bar at 600. The duration label
					// shows the formatted end time from index 11 onward.
					long nowTime = ApplicationUtil.getCurrentTimeMills() / 1000;
					long curPosition = nowTime - curShilfBigin;
					progressCtrlPanel.setProgress((int) curPosition);
					progressCtrlPanel.setDurationTextView(SKTimeUtils
							.secondsToData(curShiftEnd).substring(11));
				}
			} else if (playType == PlayTypeEnum.PLAYBACK) {
				mChangeProgramSourceView.getPlayBackUrl(curShilfBigin,
						curShiftEnd, curBitRate);
				if (progressCtrlPanel != null) {
					// Duration is the program length times 1000, then divided back for the label.
					// For example, a 3600 s program becomes 3600000 and is shown as 3600 s.
					int duration = (int) (curShiftEnd - curShilfBigin) * 1000;
					progressCtrlPanel.setPlayedTime("00:00:00");
					progressCtrlPanel.setDurationTextView(SKTimeUtils
							.convertTime(duration / 1000));
				}
			} else if (playType == PlayTypeEnum.DELAY) {
				mChangeProgramSourceView.getDelayUrl(delay, curBitRate);
			}
		}
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int arg1, int arg2) {

	}

	@Override
	public void onError(int framework_err, int impl_err) {
		// The player switches to the next source only when framework_err is 0 in VOB mode, the
		// channel's custom type equals the WKL value, and the activity is not stopped.
		if (framework_err == 0 && playType == PlayTypeEnum.VOB) {
			if (getChannelInfo() != null
					&& getChannelInfo().getCustomType() == VersionTypeEnum.WKL
							.getValue()) {
				if (!isActivityStoped) {
					mChangeProgramSourceView.changeToNextSource();
				}
			}
		}
	}

	@Override
	public void playNext() {
		// Posts the same map shape that updateProgress posts, so a single subscriber can handle
		// both.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("programInfo", curProgramInfo);
		map.put("playType", playType.getValue());
		EventBus.getDefault().post(
				new EventAction(EventAction.PLAYER_TURN_TO_NEXT_PROGRAM, map));
	}

	/**
	 * 点播或直播，更新进度条
	 */
	@Override
	protected void updateProgress() {
		super.updateProgress();
		// Hides the wait indicator once playback runs. Updates to the bar are skipped entirely
		// while isTracking is set.
		if (mediaControler.isPlaying()) {
			hidenWait();
		}
		if (!isTracking) {
			switch (playType) {
			case VOB:
			case DLNA_VOB:
			case DELAY:
				// Runs in logo mode (preview hidden) as well as during real playback, so the bar
				// keeps moving without a player.
				if (mPreview.getVisibility() != View.VISIBLE
						|| mediaControler.isPlaying()) {
					if (SKTextUtil.isNull(curProgramInfo)) {
						onPlayStop();
						break;
					}
					long nowTime = ApplicationUtil.getCurrentTimeMills() / 1000;
					// Live modes update only before the program end; DELAY always updates.
					if (nowTime < curShiftEnd || playType == PlayTypeEnum.DELAY) {
						// 时移进度到达末尾时切换到下一个节目
						if (playType == PlayTypeEnum.DELAY
								&& progressCtrlPanel.getSeekbarProgress() >= progressCtrlPanel
										.getProgressBar().getMax()) {
							progressCtrlPanel.setProgress(0);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("programInfo", curProgramInfo);
							map.put("playType", playType.getValue());
							EventBus.getDefault().post(
									new EventAction(EventAction.PLAYER_TURN_TO_NEXT_PROGRAM, map));
							break;
						}
						long curPosition;
						// DELAY moves the bar one step per tick from its own value. Live modes
						// recompute the position from the clock and clear delay.
						if (playType == PlayTypeEnum.DELAY) {
							curPosition = progressCtrlPanel.getSeekbarProgress()
									+ 1;
						} else {
							delay = 0;
							curPosition = nowTime - curShilfBigin;
						}
						/** seek时更新进度条,否则该进度条会一直向前推移 */
						long difference = Math.abs(curPosition - timeCode);

						SKLog.d("========difference:" + difference);
						// A zero delay confirms the position at once, and a position that differs
						// from timeCode also confirms it. An unchanged position counts ticks
						// instead. For example, with delay 30 and the position stuck at timeCode,
						// the 41st tick forces the update.
						if (delay == 0) {
							realSeekComplete = true;
						} else if (difference != 0)
							realSeekComplete = true;
						else if (!realSeekComplete)
							updateProgressCount++;
						if (realSeekComplete || updateProgressCount > 40) {
							realSeekComplete = true;
							updateProgressCount = 0;

							// The bar maximum is the program length in seconds, and it is reset
							// only when that length changes.
							if (progressCtrlPanel.getProgressBar().getMax() != (int) (curShiftEnd - curShilfBigin))
								progressCtrlPanel.getProgressBar().setMax(
										(int) (curShiftEnd - curShilfBigin));
							if (playType == PlayTypeEnum.DELAY
									|| playType == PlayTypeEnum.VOB) {
								// Secondary progress marks how far the broadcast has advanced. For
								// example, a program that began 25 minutes ago gives 1500.
								ProgramInfo programInfo = getCurProgramInfo();
								if (programInfo != null) {
									long shiftTime = SKDateUtil
											.dealTimeToMillis(programInfo
													.getBeginTime());
									int secondaryProgress = (int) (ApplicationUtil
											.getCurrentTimeMills() - shiftTime) / 1000;
									progressCtrlPanel.getProgressBar()
											.setSecondaryProgress(
													secondaryProgress);
								}
							}

							progressCtrlPanel.setProgress((int) curPosition);
							progressCtrlPanel.setPauseButtonPortraitBg(R.drawable.btn_pause);
							progressCtrlPanel.setDurationTextView(SKTimeUtils
									.secondsToData(curShiftEnd).substring(11));
						}
					} else if (playType == PlayTypeEnum.VOB
							|| playType == PlayTypeEnum.DLNA_VOB) {
						// Past the program end in VOB or DLNA_VOB, the next program is requested.
						// In logo mode the channel id is set again so the logo view refreshes.
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("programInfo", curProgramInfo);
						map.put("playType", playType.getValue());
						EventBus.getDefault().post(
								new EventAction(
										EventAction.PLAYER_TURN_TO_NEXT_PROGRAM, map));
						if (showProgramLogoView != null) {
							if (showProgramLogoView.isVisible()) {
								showProgramLogoView.setChannelId(resourceCode);
							}
						}
					}
				}
				break;
			case PLAYBACK:
				// The playback position is the player position plus the offset kept in
				// lastPlaybackTimeCode.
				int curPosPlayback = mediaControler.getCurrentPos()
						+ lastPlaybackTimeCode;
				// This returns rather than breaks: with no program there is nothing to place on
				// the bar.
				if (curProgramInfo == null && playType == PlayTypeEnum.PLAYBACK) {
					return;
				}

				// This uses the same confirmation rule as the live modes, but without the
				// zero-delay shortcut.
				if (!isSeeking) {
					if (Math.abs(curPosPlayback - timeCode) != 0)
						realSeekComplete = true;
					else if (!realSeekComplete)
						updateProgressCount++;
					if (realSeekComplete || updateProgressCount > 40) {
						realSeekComplete = true;
						updateProgressCount = 0;

						if (mediaControler.isPlaying()) {
							progressCtrlPanel.setProgress(curPosPlayback);
						}
						if (progressCtrlPanel.getProgressBar()
								.getSecondaryProgress() != 0) {
							progressCtrlPanel.getProgressBar()
									.setSecondaryProgress(0);
						}
					}
				}

				// The seek ends once a target is set and the player reports a positive position;
				// timeCode is then cleared.
				if (timeCode > 0 && curPosPlayback > 0) {
					isSeeking = false;
					timeCode = 0;
				}
				break;

			default:
				int curPos = mediaControler.getCurrentPos();

				if (!isSeeking) {
					// Here the difference must be non-zero and below 5000 to confirm. For example,
					// timeCode 60000 with position 62000 confirms, while position 70000 only
					// counts a tick.
					int difference = Math.abs(curPos - timeCode);
					if (difference != 0 && difference < 5000)
						realSeekComplete = true;
					else if (!realSeekComplete)
						updateProgressCount++;
					if (realSeekComplete || updateProgressCount > 40) {
						realSeekComplete = true;
						updateProgressCount = 0;
						progressCtrlPanel.setProgress(curPos);
					}
				}
				if (timeCode > 0 && curPos > 0) {
					isSeeking = false;
					timeCode = 0;
				}
				break;
			}
		}
	}

	/************************* DLNA 手机播放相关 start ************************/

	private void showProgramLogoView() {
		/*********************** 隐藏播放器界面 start ********************************/
		mPreview.setOnTouchListener(null);
		// Stops and releases the player so the hidden surface plays nothing, then shows the logo
		// for resourceCode.
		mPreview.setVisibility(View.GONE);
		if (mediaControler != null) {
			mediaControler.stop();
			mediaControler.release();
		}

		/*********************** 隐藏播放器界面 end ********************************/
		if (showProgramLogoView == null) {
			showProgramLogoView = new ShowProgramLogoView(mContext,
					change_source_layout);
		}
		showProgramLogoView.setChannelId(resourceCode);
		showProgramLogoView.show(null);

		showPlayStatus(View.GONE);
		hidenWait();
		playType = PlayTypeEnum.DLNA_VOB;
		if (progressCtrlPanel != null) {
			progressCtrlPanel.setPlayType(playType);
		}
		if (mPlayerLockBtnView != null) {
			mPlayerLockBtnView.setPlayType(playType);
		}

		// The progress thread is started if it is not running, so updateProgress keeps ticking in
		// logo mode.
		bStart = true;
		if (updateProgressThread == null) {
			startUpdateProgressThread();
		}
	}

	private void hidenDLNAView() {
		// The preview must be visible again before startPlay, because startPlay does nothing while
		// it is hidden.
		mPreview.setOnTouchListener(this);
		mDLNALayout.setOnTouchListener(null);
		mPreview.setVisibility(View.VISIBLE);
		// Only WKL builds return to VOB here; other builds keep the current playType.
		if (VersionTypeEnum.WKL.equals(ApplicationUtil.getVersionType())) {
			playType = PlayTypeEnum.VOB;
		}
		if (progressCtrlPanel != null) {
			progressCtrlPanel.resetSeekBarChangeListener();
			progressCtrlPanel.setProgressBarVisibility(View.VISIBLE);
			progressCtrlPanel.setPlayType(playType);
		}

		if (mPlayerTitleView != null) {
			mPlayerTitleView.setChangeDeviceBtnVisibility(View.GONE);
		}

		if (mPlayerLockBtnView != null) {
			mPlayerLockBtnView.setPlayType(playType);
		}
		startPlay();
	}

	public void lookToBack() {
		// Forces live mode before restarting, then notifies the orientation listener.
		playType = PlayTypeEnum.VOB;
		startPlay();
		if (onChangeLayoutOrientationListener != null) {
			onChangeLayoutOrientationListener.lookToBack();
		}

	}

	@Override
	public boolean pressPause(View v) {
		return super.pressPause(v);
	}

	public void playProgram(ProgramInfo programInfo) {

		// All times here are in milliseconds. Programs that start in the future fall through and
		// are ignored.
		long shilfBigin = SKDateUtil
				.dealTimeToMillis(programInfo.getBeginTime());
		long endTime = SKDateUtil.dealTimeToMillis(programInfo.getEndTime());
		long nowTime = ApplicationUtil.getCurrentTimeMills();
		if (shilfBigin <= nowTime) {
			if (nowTime > endTime) {
				// 回看：频道不支持时提示
				if (getChannelInfo() != null
						&& getChannelInfo().getBtvSupport() == 1) {
					playPlayBackSerial(true, programInfo);
				} else {
					ToastUtils.showShortToast(R.string.player_playback_not_support);
				}
			} else { // 播放直播
				playLive(true, programInfo);
			}
		}
	}

	public void stopPlayer() {
		if (mediaControler != null) {
			mediaControler.pause();
			SKLog.d("", "getPlayUrl  release");
			mediaControler.release();
		}
	}

	/**
	 * Runs on the main thread, so view and player calls are allowed directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(EventAction eventAction) {
		if (eventAction != null) {
			int action = eventAction.getAction();
			if (action == EventAction.PLAYER_ACTION_BACKBTN_CLICKRD) {
				topBackBtnClicked();
			} else if (action == EventAction.PLAYER_ACTION_CHANNELLIST_CLICKRD) {
				hidenAllView();
				if (mChannelListView != null)
					mChannelListView.show();
			} else if (action == EventAction.PLAYER_ACTION_PROGRAMLIST_CLICKRD) {
				hidenAllView();
			} else if (action == EventAction.PLAYER_ACTION_DEVICELIST_CLICKRD) {
				// Sends the channel name and the current mobile URL to the device list.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", getChannelInfo().getChannelName());
				map.put("dlnaUrl", mobilePlayUrl);
				EventBus.getDefault().post(
						new EventAction(
								EventAction.PLAYER_ACTION_DEVICELIST_SHOW,
								map));
			} else if (action == EventAction.PLAYER_ACTION_RETRYPLAY) {
				// Only a null network type blocks the retry; type 0 still starts playback.
				Integer type = NetworkUtil.getNetworkType(mContext);
				if (type == null) {
					mPlayerNetworkErrorView.show(2);
				} else {
					startPlay();
				}
			} else if (action == EventAction.PLAYER_ACTION_PUSH_TO_TV_SUCCESS) {
				Integer type;
				// Repeats the same network and logo decision that onCreateView makes.
				if (customerTypes != null && customerTypes.contains("1")) {
					type = NetworkUtil.getNetworkType(mContext);
					if (type == null) {
						mPlayerNetworkErrorView.show(2);
					} else if (type == 0) {
						mPlayerNetworkErrorView.show(1);
					}
				} else {
					showProgramLogoView();
				}
				type = NetworkUtil.getNetworkType(mContext);
				if (type == null) {
					mPlayerNetworkErrorView.show(2);
				} else if (type == 0) {
					mPlayerNetworkErrorView.show(1);
				}

			} else if (action == EventAction.PLAYER_ACTION_STARTPLAY) {
				Log.e("", "player recive EventAction.PLAYER_ACTION_STARTPLAY");
				// The map supplies playUrl and the restartPlay flag; a true flag releases the
				// current player first.
				if (eventAction.getObject() instanceof Map) {
					HashMap<String, Object> map = (HashMap<String, Object>) eventAction
							.getObject();
					mobilePlayUrl = (String) map.get("playUrl");
					boolean restart = (boolean) map.get("restartPlay");
					if (restart) {
						if (mediaControler != null) {
							mediaControler.pause();
							mediaControler.release();
						}
					}
				}
				// Nothing happens while a network error is showing. A stopped activity only stops
				// the player; otherwise a visible, unpaused player is released and replayed
				// through getPlayUrlSucess.
				if (!mPlayerNetworkErrorView.isVisible()) {
					if (isActivityStoped) {
						if (mediaControler != null) {
							mediaControler.pause();
							mediaControler.stop();
						}

					} else {
						if (mPreview.getVisibility() == View.VISIBLE && mediaControler != null
								&& !mediaControler.isPause()) {
							mediaControler.pause();
							mediaControler.release();
							showWait(true);
							getPlayUrlSucess();
						}
					}
				}
			} else if (action == EventAction.PLAYER_ACTION_STARTPLAY_CHANNELINFO) {
				// Switching channel forces VOB. In logo mode only the logo's channel id changes;
				// otherwise playback restarts, but only if a player exists.
				if (eventAction.getObject() instanceof ChannelInfo) {
					ChannelInfo channelInfo = (ChannelInfo) eventAction
							.getObject();

					setChannelInfo(channelInfo);
					if (onChangeChannleListener != null) {
						onChangeChannleListener.changeChannel(channelInfo);
					}
					playType = PlayTypeEnum.VOB;

					if (showProgramLogoView != null) {
						if (showProgramLogoView.isVisible()) {

							showProgramLogoView.setChannelId(channelInfo
									.getResourceCode());
						} else {
							if (mediaControler != null) {
								mediaControler.pause();
								mediaControler.release();
								showWait(true);
								startPlay();
							}
						}
					} else {

						if (mediaControler != null) {
							mediaControler.pause();
							mediaControler.release();
							showWait(true);
							startPlay();
						}
					}
				}
			} else if (action == EventAction.CHANGE_NETWORK_STATE) { // 网络状态监听
				SKLog.d("LivePlayer.onEvent  CHANGE_NETWORK_STATE  1111111");
				// A null state releases the player and shows error 2, and 0 does the same with
				// error 1. A state of 1 hides the error and restarts an idle player; other values
				// are ignored.
				Integer wifiState = (Integer) eventAction.getObject();
				if (wifiState == null) { // 断网了
					if (mediaControler != null) {
						mediaControler.pause();
						mediaControler.release();
					}
					mPlayerNetworkErrorView.show(2);
				} else if (wifiState == 0) { // 没连接wifi
					if (mediaControler != null) {
						mediaControler.pause();
						mediaControler.release();
					}
					mPlayerNetworkErrorView.show(1);

				} else if (wifiState == 1) { // 连接了
					mPlayerNetworkErrorView.hide();
					if (mediaControler != null && resourceCode != null
							&& !mediaControler.isPlaying() && !mediaControler.isPause()) {
						startPlay();
					}

				}
			}

		}
	}

}
