/*
 * Pushes images, audio and video from the phone to a DLNA renderer, then follows its playback.
 * Each play method gets a MediaController and RendererActionPoster on first use and takes the
 * target from DlnaDeviceManager. It then sets DIDL-Lite metadata and posts a "play" action. When
 * the public actionFinishedlistener is the listener passed in, a successful push starts a
 * one-second Timer. That timer polls the renderer's state, progress, duration and volume into
 * fields, and too many non-playing polls in a row mark an interrupt. Status changes reach the app
 * as event 5001 through mHandler. destoryDLNA clears this state and marks the session stopped
 * after 500 ms.
 */
package com.galtedex.dlna;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.galtedex.dlna.devicelist.DeviceUtils;
import com.galtedex.dlna.devicelist.DlnaDeviceManager;
import com.galtedex.dlna.service.DlnaService;
import com.galtedex.dlna.util.DlnaManager;
import com.galtedex.dlna.util.MediaHandleUtil;
import com.galtedex.dlna.util.RendererActionPoster;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.util.SKSharePerfance;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;

/**
 * @Description: dlna 推送管理
 */
public class DLNAManager implements IDLNAManager {

	private static DLNAManager manager;

	public static DLNAManager getInstance() {
		if (null == manager) {
			manager = new DLNAManager();
		}
		return manager;
	}

	/**
	 * Set from outside and cleared by destoryDLNA; nothing else in this class reads it.
	 */
	private PlayInfo curPushedPlayInfo;// 上次推送成功的数据
	private VideoThumbnailBean mBean;// 单个ITEM
	private int dlnaType;
	/**
	 * These values are what dlnaStatus holds; readers get them through getDlnaStatus after an
	 * event 5001.
	 */
	public static final String DLNA_STATUS_START_CONNECTTING = "DLNA_STATUS_START_CONNECTTING";
	public static final String DLNA_STATUS_START_SUCCESS = "DLNA_STATUS_START_SUCCESS";
	public static final String DLNA_STATUS_START_FAILURE = "DLNA_STATUS_START_FAILURE";
	public static final String DLNA_STATUS_PAUSE = "DLNA_STATUS_PAUSE";
	public static final String DLNA_STATUS_INTERRUPT = "DLNA_STATUS_INTERRUPT";
	public static final String DLNA_STATUS_STOP = "DLNA_STATUS_STOP";

	/**
	 * Filled only by the polling task while the renderer reports PLAYING. Past time and duration
	 * come from countMillionSeconds, so they are milliseconds, or -1 when unparsable.
	 */
	private int dlnaPastSec;
	private int dlnaDuration;
	private int dlnaCurrentVol;

	/**
	 * Action names given to poster.setMethod to choose which renderer command is posted.
	 */
	private final String DLNAPLAY = "play";
	private final String DLNAPAUSE = "pause";
	private final String DLNASTOP = "stop";
	private final String DLNASEEK = "seek";
	private final String DLNASETVOLUME = "setVolume";

	/**
	 * Codes that callers store with setDlnaType to record which page started the push.
	 */
	public final int DLNA_TYPE_VOB = 1;// VOB播放页面

	public final int DLNA_TYPE_LOCAL_VIDEO = 2;// 本地音视频播放页面

	public final int DLNA_TYPE_LOCAL_IMAGE = 3;// 本地图片播放页面

	public final int DLNA_TYPE_LOCAL_MUSIC = 4;// 本地音频播放页面

	private MediaController mediaController;
	private RendererActionPoster poster;
	private Device mDevice;
	/**
	 * Kept so that stopSearchService stops the same service Intent that startSearchService
	 * started.
	 */
	Intent intent;

	private String dlnaStatus = DLNA_STATUS_STOP;
	/**
	 * The interrupt threshold is 10 after each push result and drops to 2 once PLAYING is seen.
	 * The count starts at 0 and the first poll runs at once. With 10, the 11th straight
	 * non-playing poll, about 10 s in, raises the interrupt. With 2, the third one does.
	 */
	private int maxStopedCount = 10;
	private int stopedCount = 0;
	/**
	 * Polling period in milliseconds for the status Timer.
	 */
	private int SLEEP_TIME = 1 * 1000;
	private Timer mTimer = null;
	private TimerTask mTask = null;

	private final int MSG_DLNA_STATUS_UPDATE = 1;
	/**
	 * Created on the thread that first builds the singleton and needs that thread's Looper. The
	 * Timer thread sends messages here, so event 5001 is posted on this handler's thread.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_DLNA_STATUS_UPDATE:
				BaseApplication.eventBus.post(new EventAction(5001));// 通知DLNA状态更新
				break;
			default:
				break;

			}

		};
	};

	/**
	 * 时间格式为 时:分:秒 或 分:秒
	 * 
	 * @param pastTime
	 * @return 毫秒数，无法解析格式时为-1
	 */
	private static int countMillionSeconds(String pastTime) {
		// Returns -1 for null or for a count of segments other than 2 or 3. Non-numeric parts
		// also give -1. For example, "01:02:03" gives (3600 + 120 + 3) * 1000 =
		// 3723000 and "02:03" gives 123000. Values above about 596 hours overflow int.
		int intValue = -1;
		if (pastTime != null) {
			try {
				String tNum[] = pastTime.split(":");
				if (tNum.length == 3) {
					int h = Integer.parseInt(tNum[0]);
					int m = Integer.parseInt(tNum[1]);
					int s = Integer.parseInt(tNum[2]);
					intValue = (h * 3600 + m * 60 + s) * 1000;
				} else if (tNum.length == 2) {
					int m = Integer.parseInt(tNum[0]);
					int s = Integer.parseInt(tNum[1]);
					intValue = (m * 60 + s) * 1000;

				}
			} catch (NumberFormatException e) {
				intValue = -1;
			}
		}
		return intValue;
	}

	/**
	 * 搜索设备服务
	 */
	@Override
	public void startSearchService(Context context) {
		// Skipped for a null context or the FFK version. Otherwise the stored "dlna_enabled" flag
		// decides, with the app resource as its default.
		if (context != null && !VersionType.FFK.equals(BaseApplication.getVersionType())) {
			boolean dlnaProtocolbox = SKSharePerfance.getInstance().getBoolean("dlna_enabled",
					(context.getResources().getBoolean(R.bool.default_dlna_enabled)));
			if (dlnaProtocolbox) {
				if (intent == null) {
					intent = new Intent(context, DlnaService.class);
				}
				context.startService(intent);
			}
		}
	}

	@Override
	public void stopSearchService(Context context) {
		// Does nothing unless startSearchService created the Intent first.
		if (intent != null && context != null) {
			context.stopService(intent);
		}
	}

	@Override
	public void searchDevice() {
		// The old list is cleared before event 2002 asks for a new search, so stale devices are
		// not shown.
		DlnaDeviceManager.getInstance().clearDlnaList();
		// 发送搜索设备服务
		BaseApplication.eventBus.post(new EventAction(2002));
	}

	@Override
	public com.galtedex.dlna.device.Device getCurrentDevice() {
		return DlnaDeviceManager.getInstance().getChoiceDevice();
	}

	/**
	 * Same-device test: by MAC when the current device has a non-empty MAC, otherwise by both name
	 * and IP. A null choice skips the test and is always stored, which clears the selection.
	 */
	@Override
	public void setCurrentDevice(com.galtedex.dlna.device.Device choiceDevice) {

		// 与当前设备相同时不做处理
		if (choiceDevice != null) {
			if (getCurrentDevice() != null) {
				String mac = getCurrentDevice().getMac();
				String name = getCurrentDevice().getName();
				String ip = getCurrentDevice().getIp();
				if (!TextUtils.isEmpty(mac)) {
					if (mac.equals(choiceDevice.getMac())) {
						return;
					}
				} else {
					if (name != null && ip != null && name.equals(choiceDevice.getName())
							&& ip.equals(choiceDevice.getIp())) {
						return;
					}
				}
			}
		}
		DlnaDeviceManager.getInstance().setChoiceDevice(choiceDevice);
		// 设置DLNA虚拟设备
		DlnaDeviceManager.getInstance().setVirtualDlnaDevice(choiceDevice);
	}

	@Override
	public ArrayList<com.galtedex.dlna.device.Device> getDLNADeviceList() {
		return DlnaDeviceManager.getInstance().getDeviceList(DlnaDeviceManager.getInstance().getDlnaList());
	}

	@Override
	public boolean hasWifi(Context context) {
		return DeviceUtils.hasConnectWifi(context);
	}

	@Override
	public String getCurrentState() {
		// 控制器为空时视为已停止
		if (mediaController == null) {
			// "STOPPED" counts as a non-playing state in the polling task, so no controller moves
			// the count toward an interrupt.
			return "STOPPED";
		}
		return MediaHandleUtil.getDlanStateInfo(mDevice, mediaController);
	}

	@Override
	public int getCurrentVolume() {
		if (mediaController != null) {
			try {
				// A null reading gives 0. A non-numeric string makes Integer.valueOf throw, which
				// is caught, and that also gives 0.
				return MediaHandleUtil.getCurrentVolume(mDevice, mediaController) == null ? 0 : Integer
						.valueOf(MediaHandleUtil.getCurrentVolume(mDevice, mediaController));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public int getCurrentProgress() {
		if (mediaController == null) {
			return 0;
		}
		String pastTime = MediaHandleUtil.getCurrentTransportPosition(mDevice, mediaController);
		return countMillionSeconds(pastTime);
	};

	@Override
	public int getDuration() {
		if (mediaController == null) {
			return 0;
		}
		String duration = MediaHandleUtil.getTotalTransportPosition(mDevice, mediaController);
		return countMillionSeconds(duration);
	}

	public MediaController getMediaController() {
		return mediaController;
	}

	@Override
	public void dlna_image_play(Context mContext, String name, String path,
			RendererActionPoster.ActionFinishedListener actionFinishedlistener) {
		dlnaStatus = DLNA_STATUS_START_CONNECTTING;
		// The controller and poster are fetched once and reused until destoryDLNA sets the
		// controller back to null; only then does a new Context reach the poster.
		if (mediaController == null) {
			mediaController = DlnaManager.getInstance().getMediaController();
			poster = RendererActionPoster.getInstance();
			poster.setContext(mContext);
		}

		mDevice = DlnaDeviceManager.getInstance().getDlnaDevice();

		// With no target device or no path nothing is sent, and the listener is never called.
		if (mDevice != null && path != null) {
			mediaController.setMetadata(MediaHandleUtil.construct_didlLite(name, path, "object.item.imageItem",
					MediaHandleUtil.get_media_format("image", MediaHandleUtil.get_suffix(path))));
			poster.setMethod(DLNAPLAY, mDevice, path);
			poster.postAction(actionFinishedlistener);
		}

	}

	@Override
	public void dlna_music_play(Context mContext, String name, String path,
			RendererActionPoster.ActionFinishedListener actionFinishedlistener) {
		// Unlike the image and video pushes, this one leaves dlnaStatus unchanged.
		if (mediaController == null) {
			mediaController = DlnaManager.getInstance().getMediaController();
			poster = RendererActionPoster.getInstance();
			poster.setContext(mContext);
		}

		mDevice = DlnaDeviceManager.getInstance().getDlnaDevice();
		if (mDevice != null && path != null) {
			mediaController.setMetadata(MediaHandleUtil.construct_didlLite(name, path, "object.item.audioItem",
					MediaHandleUtil.get_media_format("audio", MediaHandleUtil.get_suffix(path))));
			poster.setMethod(DLNAPLAY, mDevice, path);
			poster.postAction(actionFinishedlistener);
		}
	}

	@Override
	public void dlna_video_play(Context mContext, String name, String path, int playTime,
			RendererActionPoster.ActionFinishedListener actionFinishedlistener) {
		dlnaStatus = DLNA_STATUS_START_CONNECTTING;
		if (mediaController == null) {
			mediaController = DlnaManager.getInstance().getMediaController();
			poster = RendererActionPoster.getInstance();
			poster.setContext(mContext);
		}

		mDevice = DlnaDeviceManager.getInstance().getDlnaDevice();

		if (mDevice != null && path != null) {
			// The suffix is everything after the last dot: "/a/b.mp4" gives "mp4", and a path with
			// no dot gives lastIndexOf -1, so the whole path.
			int num = path.lastIndexOf(".");
			String suffix = path.substring(num + 1, path.length());
			// A failure building the metadata is only logged, and the play action is still posted.
			try {
				mediaController.setMetadata(MediaHandleUtil.construct_didlLite(name, path, "object.item.videoItem",
						MediaHandleUtil.get_media_format("video", suffix)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			poster.setMethod(DLNAPLAY, mDevice, path);
			poster.postAction(actionFinishedlistener);

		}
	}

	@Override
	public void destoryDLNA() {
		// Only runs after a play method has created the poster. The Timer is stopped before the
		// controller is cleared.
		if (poster != null) {
			poster.delContext();
			poster.delListener();
			stopSyncStatus();
			mediaController = null;
			setCurPushedPlayInfo(null);
			setmBean(null);
			// The STOPPED status and its event 5001 are sent 500 ms after teardown.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					DLNAManager.this.dlnaStatus = DLNA_STATUS_STOP;
					mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
				}
			}, 500);

		}
	}

	public RendererActionPoster.ActionFinishedListener actionFinishedlistener = new RendererActionPoster.ActionFinishedListener() {
		@Override
		public void onActionDone(Object object) {
			// Results that are not Boolean are ignored, so the status stays at whatever it was.
			if (object instanceof Boolean) {
				boolean result = (Boolean) object;
				if (result) {
					stopedCount = 0;
					maxStopedCount = 10;
					// Resets the interrupt count and threshold, then starts polling. The first
					// poll runs at once on the Timer thread, possibly before dlnaStatus is set on
					// the next line.
					syncStatusWithRepeats();
					dlnaStatus = DLNA_STATUS_START_SUCCESS;
					mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
				} else {
					Log.e("", "dlnaState  actionFinishedlistener  投屏失败");
					stopedCount = 0;
					maxStopedCount = 10;
					stopSyncStatus();
					dlnaStatus = DLNA_STATUS_START_FAILURE;
					mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
				}
			}
		}
	};

	@Override
	public void playDLNA() {
		// Control actions need the poster and mDevice set by an earlier play method, and are
		// dropped silently otherwise. The null listener means no result is reported.
		if (poster != null && mDevice != null) {
			poster.setMethod(DLNAPLAY, mDevice);
			poster.postAction(null);
		}
	}

	@Override
	public void pauseDLNA() {
		if (poster != null && mDevice != null) {
			poster.setMethod(DLNAPAUSE, mDevice);
			poster.postAction(null);
		}
	}

	@Override
	public void stopDLNA() {
		if (poster != null && mDevice != null) {
			poster.setMethod(DLNASTOP, mDevice);
			poster.postAction(null);
		}
	}

	@Override
	public void seekProgressDLNA(String progress) {
		if (poster != null && mDevice != null) {
			// Seeks with the ABS_TIME unit; the progress string is passed to the poster as given.
			poster.setMethod(DLNASEEK, mDevice, "ABS_TIME", progress);
			poster.postAction(null);
		}
	}

	@Override
	public void seekVolumeDLNA(int volume) {
		if (poster != null && mDevice != null) {
			poster.setMethod(DLNASETVOLUME, mDevice, volume);
			poster.postAction(null);
		}
	}

	public int getDlnaType() {
		return dlnaType;
	}

	public void setDlnaType(int dlnatype) {
		this.dlnaType = dlnatype;
	}

	public VideoThumbnailBean getmBean() {
		return mBean;
	}

	public void setmBean(VideoThumbnailBean mBean) {
		this.mBean = mBean;
	}

	public PlayInfo getCurPushedPlayInfo() {
		return curPushedPlayInfo;
	}

	public void setCurPushedPlayInfo(PlayInfo curPushedPlayInfo) {
		this.curPushedPlayInfo = curPushedPlayInfo;
	}

	public int getDlnaPastSec() {
		return dlnaPastSec;
	}

	public int getDlnaDuration() {
		return dlnaDuration;
	}

	public String getDlnaStatus() {
		return dlnaStatus;
	}

	public int getDlnaCurrentVol() {
		return dlnaCurrentVol;
	}

	/**
	 * Both the Timer and its task are cancelled and nulled, so calling this again, or with nothing
	 * running, is harmless.
	 */
	public void stopSyncStatus() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
	}

	/**
	 * Stopping first ensures only one polling Timer runs at a time.
	 */
	public void syncStatusWithRepeats() {
		stopSyncStatus();
		mTask = new TimerTask() {
			public void run() {
				// Polling does nothing once the controller is null, as after destoryDLNA.
				if (DLNAManager.getInstance().getMediaController() != null) {
					String dlnaState = DLNAManager.getInstance().getCurrentState();
					System.out.println("=========dlnaState:" + dlnaState);
					if ("PLAYING".equals(dlnaState)) {
						dlnaPastSec = DLNAManager.getInstance().getCurrentProgress();
						dlnaDuration = DLNAManager.getInstance().getDuration();
						dlnaCurrentVol = DLNAManager.getInstance().getCurrentVolume();
						// After PLAYING has been seen, a shorter run of non-playing polls is
						// enough to declare an interrupt.
						maxStopedCount = 2;
						stopedCount = 0;
						dlnaStatus = DLNA_STATUS_START_SUCCESS;
					} else if ("PAUSED_PLAYBACK".equals(dlnaState)) {
						dlnaStatus = DLNA_STATUS_PAUSE;
					} else if (!"PLAYING".equals(dlnaState) && !"PAUSED_PLAYBACK".equals(dlnaState)) {
						// 连续多次非播放状态时视为中断
						if (stopedCount == maxStopedCount) {

							// Resetting here means a later push starts counting from zero.
							stopedCount = 0;
							stopSyncStatus();
							dlnaStatus = DLNA_STATUS_INTERRUPT;
							mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
							stopSyncStatus();
						} else {
							stopedCount++;
						}
					}
				}

			}
		};
		// A daemon Timer, so its thread does not keep the process alive.
		mTimer = new Timer(true);

		mTimer.schedule(mTask, 0, SLEEP_TIME);
	}

}
