/*
 * Keeps one shared controller that sends playback commands to the current remote device. It sends
 * through a SlideDataSendAndReceive bound at construction and runs a once-per-second status poll
 * on a timer thread. Stop, pause, play, progress, seek and volume each build a command with the
 * imported easysyn FlyParams, wrap it in a SynCommand, and send it only if a sender exists.
 * Starting the poll first stops any previous one, and stopping clears the stored ResourceInfo, so
 * set that info after starting. release tears this down and drops the singleton, so the next
 * getInstance binds to whichever device is current then.
 */
package com.belnelia.ffk.utils;

import android.os.Handler;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.easycontrol.syn.SynCommand;
import com.elvatro.multiscreen.easysyn.FlyParams;
import com.elvatro.multiscreen.easysyn.SlideDataSendAndReceive;
import com.elvatro.been.ResourceInfo;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.ControlTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * MOMOKAN发送控制消息
 * 
 */
public class MMKPLayerControlerManager {

	/**
	 * The sender exists only if a device is current at this moment. Otherwise slideSend stays
	 * null, every send does nothing, and startSyn returns early until release and a fresh
	 * getInstance.
	 */
	public MMKPLayerControlerManager() {
		if (!SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
			slideSend = new SlideDataSendAndReceive(STBManager.getInstance()
					.getCurrentDevice());
		}
	}

	private static volatile MMKPLayerControlerManager mMMKPLayerControlerManager = null;
	private Timer mTimer = null;
	private TimerTask mTask = null;

	/**
	 * 本指令主要是状态的同步和与易视通的连接
	 */
	public SlideDataSendAndReceive slideSend = null;

	private ResourceInfo mResourceInfo;

	/**
	 * Double-checked locking; the volatile field makes the fully built instance visible to other
	 * threads.
	 */
	public static MMKPLayerControlerManager getInstance() {
		if (mMMKPLayerControlerManager == null) {
			synchronized (MMKPLayerControlerManager.class) {
				if (mMMKPLayerControlerManager == null) {
					mMMKPLayerControlerManager = new MMKPLayerControlerManager();
				}
			}
		}
		return mMMKPLayerControlerManager;
	}

	public void release() {
		stopSyncStatus();
		if (slideSend != null) {
			slideSend.release();
			slideSend = null;
		}
		// Cleared last, so the stopSyncStatus call above still reached this instance through
		// getInstance.
		mMMKPLayerControlerManager = null;
	}

	public void setHandler(Handler handler) {
		// The handler goes into a static field, so every SlideDataSendAndReceive shares it, not
		// only this manager's.
		SlideDataSendAndReceive.mHandler = handler;
	}

	/**
	 * 进行状态同步控制
	 * 
	 * @param action
	 */
	public void startSyn(ActionEnum action) {
		if (STBManager.getInstance().getCurrentDevice() == null || slideSend == null) {
			return;
		}
		syncStatusWithRepeats2(slideSend, action);
	}

	public void syncStatusWithRepeats2(final SlideDataSendAndReceive slideSend, final ActionEnum action) {
		try {
			stopSyncStatus();
			mTask = new TimerTask() {
				@Override
				public void run() {
					// Uses the same monitor as stopSyncStatus, so a replaced or cancelled task
					// that still fires once cannot set the flag back to true.
					synchronized (MMKPLayerControlerManager.this) {
						if (mTask == this) {
							isStartSyn = true;
						}
					}
					// The device is reread on each tick, so ticks are skipped while none is
					// current. Sending still uses the sender captured when the poll started.
					Device remote = STBManager.getInstance().getCurrentDevice();
					if (remote != null) {
						if (ActionEnum.EASYAPP.getValue().equals(action.getValue())) {
							String jsonCommand = FlyParams.getStatus(ApplicationUtil.getCurrentTimeMills());
							SKLog.i("状态同步： " + jsonCommand);
							SynCommand sc = new SynCommand(jsonCommand, action.getValue());
							SKLog.i("slideSend.sendMsgToTV LivePlayerActivity 234 line");
							slideSend.sendMsgToTV(sc);
						} else if (ActionEnum.EASYPLAY.getValue().equals(action.getValue())) {
						}
					}
				}
			};
			// A daemon timer, so a running poll does not keep the process alive. Delay 0 sends the
			// first status at once, then every 1000 ms.
			mTimer = new Timer(true);

			// 每秒执行一次同步
			mTimer.schedule(mTask, 0, 1000);
		} catch (Exception e) {
			SKLog.e(e);
		}
	}

	public synchronized void stopSyncStatus() {
		isStartSyn = false;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}

		// syncStatusWithRepeats2 calls this first, so starting a poll also clears the
		// ResourceInfo.
		MMKPLayerControlerManager.getInstance().setmResourceInfo(null);

	}

	/**
	 * 
	 * 提交退出（拉回）
	 * 
	 */
	public void pullBack() {
		String jsonCommand = FlyParams.getPull();
		SKLog.i("提交退出（拉回）： " + jsonCommand);
		SynCommand sc = new SynCommand(jsonCommand);
		if (slideSend != null) {
			slideSend.sendMsgToTV(sc);
		}
	}

	/**
	 * 停止
	 */
	public void playStop() {
		String jsonCommand = FlyParams.getPlayControl(ControlTypeEnum.STOP.getValue(), null, null);
		SKLog.i("停止： " + jsonCommand);
		SynCommand sc = new SynCommand(jsonCommand);
		if (slideSend != null) {
			slideSend.sendMsgToTV(sc);
		}
	}

	/**
	 * 暂停
	 */
	public void playPause() {
		String jsonCommand = FlyParams.getPlayControl(ControlTypeEnum.PAUSE.getValue(), null, null);
		SKLog.i("暂停： " + jsonCommand);
		SynCommand sc = new SynCommand(jsonCommand);
		if (slideSend != null) {
			slideSend.sendMsgToTV(sc);
		}
	}

	/**
	 * 播放
	 */
	public void playRestart() {
		String jsonCommand = FlyParams.getPlayControl(ControlTypeEnum.PLAY.getValue(), null, null);
		SKLog.i("播放： " + jsonCommand);
		SynCommand sc = new SynCommand(jsonCommand);
		if (slideSend != null) {
			slideSend.sendMsgToTV(sc);
		}
	}

	/**
	 * 播放进度控制（同步指令有三个传参，进度， 进度位置，音量）
	 * 
	 * @param prog
	 */
	public void playProgress(int prog) {
		// Progress stops the poll and leaves it stopped, unlike playSeek, which restarts it after
		// sending.
		MMKPLayerControlerManager.getInstance().stopSyncStatus();
		String jsonCommand = FlyParams.getPlayControl(ControlTypeEnum.PROGRESS.getValue(), prog, null);
		SKLog.i("设置progress值： " + jsonCommand);
		SynCommand sc = new SynCommand(jsonCommand);
		if (slideSend != null) {
			slideSend.sendMsgToTV(sc);
		}
	}

	/**
	 * 进行跳转
	 * 
	 * @param prog
	 */
	public void playSeek(int prog) {
		SKLog.i("设置seek值：" + prog);
		String jsonCommand = FlyParams.getPlayControl(ControlTypeEnum.SEEK.getValue(), prog, null);
		SKLog.i("设置seek值： " + jsonCommand);
		SynCommand sc = new SynCommand(jsonCommand);
		if (slideSend != null) {
			slideSend.sendMsgToTV(sc);
		}
		// Restarting the EASYAPP poll also clears the stored ResourceInfo.
		MMKPLayerControlerManager.getInstance().startSyn(ActionEnum.EASYAPP);
	}

	/**
	 * 进行音量的seek
	 * 
	 * @param precent
	 */
	public void playVolumeSeek(int precent) {
		SKLog.i("设置音量值为：" + precent);
		String jsonCommand = FlyParams.getPlayControl(ControlTypeEnum.VOLUME.getValue(), null, precent);
		SKLog.i("设置音量seek值： " + jsonCommand);
		SynCommand sc = new SynCommand(jsonCommand);
		if (slideSend != null) {
			slideSend.sendMsgToTV(sc);
		}

	}

	public ResourceInfo getmResourceInfo() {
		return mResourceInfo;
	}

	public void setmResourceInfo(ResourceInfo mResourceInfo) {
		this.mResourceInfo = mResourceInfo;
	}

	/**
	 * Set true by the first tick of the current task and false by stopSyncStatus, so it reports
	 * whether a poll has actually run rather than merely been scheduled.
	 */
	private volatile boolean isStartSyn = false;

	public boolean isStartSyn() {
		return isStartSyn;
	}

	public void setStartSyn(boolean isStartSyn) {
		this.isStartSyn = isStartSyn;
	}
}
