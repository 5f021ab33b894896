/*
 * Runs at most one background thread that checks, every 3 seconds, whether the current device is
 * still reachable, and disconnects or reconnects it. checkDeviceIsOnline(true, ...) stops any
 * running checker and starts a new one; passing false only stops it. In alarm mode the thread uses
 * the last heartbeat time and a ping. BoosLink devices use the time of the last 10089 heartbeat,
 * and other devices use whether DLNA reports a play status. Callers and the thread share mIsRun,
 * heartSendThread, mCheckCounter and isAlarm.
 */
package com.elvatro.stbadapte.util;

import com.elvatro.STBManager;
import com.elvatro.dlna.DLNAStatusManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.connectdevice.util.DeviceCheckUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

public class SKDeviceUtil {
	private static volatile  SKDeviceUtil skDeviceUtil = null;
	private boolean mIsRun;
	private volatile CheckDeviceThread heartSendThread = null;
	/**
	 * Consecutive-result threshold; which counter values trigger action differs by branch, as
	 * traced in run().
	 */
	private int CHECK_MAX_COUNTER = 2;// 检测次数
	private int mCheckCounter = 0;
	boolean isAlarm = false;
	public static SKDeviceUtil getInstance() {
		if (skDeviceUtil==null) {
			synchronized (SKDeviceUtil.class) {
				if(skDeviceUtil==null) {
					skDeviceUtil = new SKDeviceUtil();
				}
			}
		}
		return skDeviceUtil;
	}
	private SKDeviceUtil() {}
	
	/**
	 * 检测强弱连接         弱连接 传false  , 强连接传true
	 * @param isAlarm
	 */
	public void checkDeviceIsOnline(boolean isOnline ,boolean isAlarm) {
		// Set before the thread starts, because the running thread reads this field on every pass.
		this.isAlarm = isAlarm;
		startThread(isOnline);
	}
	
	/**
	 * 弱连接不告警环节
	 * @param isOnline
	 */
	public void checkDeviceIsOnline(boolean isOnline) {
		// Same as the two-argument form with alarm mode off.
		this.isAlarm = false;
		startThread(isOnline);
	}
	/**
	 * 开启线程
	 * @param isOnline
	 */
	private void startThread(boolean isOnline) {
		// Every restart begins counting consecutive results from zero.
		mCheckCounter = 0;
		if (heartSendThread != null) {
			SKLog.e("HeartbeatManager, heartSendThread exist");
			// Clearing mIsRun and nulling the reference both break the old thread's loop test. The
			// old thread still exits even if a new thread sets mIsRun true again, because
			// heartSendThread no longer points to it. The interrupt cuts short its 3-second sleep.
			mIsRun = false;
			try {
				heartSendThread.interrupt();
				heartSendThread = null;
				// The short pause gives the old thread time to leave its loop before a new one is
				// started.
				Thread.sleep(20);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With isOnline false the method stops here, which is how checking is turned off.
		if(isOnline) {
			try {
				if (heartSendThread == null) {
					mIsRun = true;
					heartSendThread = new CheckDeviceThread();
					heartSendThread.setPriority(Thread.NORM_PRIORITY + 3);
					heartSendThread.start();
				} else {
					SKLog.e("checkDeviceIsOnline heartSendThread no null ");
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class CheckDeviceThread extends Thread{

 		public void run(){
 			// The identity test lets a replaced thread end on its next pass even though mIsRun is
 			// shared.
 			while(mIsRun && heartSendThread == this) {
 				try {
 		 		Device device = STBManager.getInstance().getCurrentDevice(); 
 		 		if(device != null) {
 		 			// On every pass, any device other than SKBOX is disconnected through
 		 			// SKDeviceAdapter before the checks below.
 		 			if(device.getDevType() != FFKDeviceType.SKBOX) {
 		 				SKDeviceAdapter.getInstance().disconnectDevice();
 		 			}
 		 			try {
 		 				if (isAlarm) {
 		 					// A heartbeat within the last 5000 ms stops checking altogether.
 		 					// checkDeviceIsOnline(false) clears isAlarm and ends this thread's
 		 					// loop, and return leaves run at once.
 		 					if(System.currentTimeMillis() - DeviceHeartBeatThread.heartBeatSuccessTime <5 *1000) {
 		 						checkDeviceIsOnline(false);
 		 						return;
 		 					}
 		 					String ip = device.getIp();
 		 					// One ping packet with a 2-second deadline; exit code 0 from waitFor
 		 					// means a reply arrived.
 		 					String ping = "ping -c 1 -w 2 ";
 		 					Process proc = Runtime.getRuntime().exec(ping + ip);
 		 					int result;
 		 					try {
 		 						result = proc.waitFor();
 		 					} finally {
 		 						// The process is destroyed and its three streams closed even if
 		 						// waitFor throws.
 		 						proc.destroy();
 		 						proc.getOutputStream().close();
 		 						proc.getInputStream().close();
 		 						proc.getErrorStream().close();
 		 					}
 		 					SKLog.d("强连接情况下超过" + (System.currentTimeMillis() - DeviceHeartBeatThread.heartBeatSuccessTime) + "毫秒未接收到10088信息：" + ping + " 返回结果" + result + "(0成功，1失败)");
 		 					// Exit code 0 adds to the counter, and at 2 in a row the device is
 		 					// reconnected with its TV flag cleared. Any other exit code resets the
 		 					// counter and disconnects. The counter is reset only when a serial
 		 					// number is stored; otherwise it stays at 2 or more, and every later
 		 					// successful ping reconnects again.
 		 					if(result==0) {
 		 						mCheckCounter++;
 		 						if(mCheckCounter >= CHECK_MAX_COUNTER) {	 								
 		 							SKLog.i("强连接情况下IP地址连续三次都连接不成功不成功，主动断开连接;\r\n" + device.toString());
 		 							String deviceId = SKSharePerfance.getInstance().getString("boxSerialNumber", "");
 		 							if(!SKTextUtil.isNull(deviceId)) {
 		 								DeviceCheckUtil.checkDeviceOnline(deviceId);
 		 								mCheckCounter = 0;
 		 							}
 		 							device.setTVInstalled(false);
		 							STBManager.getInstance().connectDevice(device, true);
 		 						}
 		 					}
 		 					else {
 		 						mCheckCounter = 0;
 		 						STBManager.getInstance().disconnectDevice();
 		 					}
 		 				} else if(device.isBoosLink()){
		 					// Online means a 10089 heartbeat arrived within the last 30000 ms.
		 					boolean isOnline = (System.currentTimeMillis() - DeviceHeartBeatBoosLink.heartBeatTime10089 < 30000L) ? true : false;
		 					SKLog.d("弱连接情况下判断同STB的连接状态" + isOnline);
		 					if(isOnline) {
		 						mCheckCounter = 0;
		 					} else if(mCheckCounter++ >= CHECK_MAX_COUNTER) {
		 						SKLog.i("弱连接情况下IP地址连续三次都连接不成功不成功，主动断开连接;\r\n" + device.toString());
		 						if(isAlarm) {
		 							String deviceId = SKSharePerfance.getInstance().getString("boxSerialNumber", "");
		 							if(!SKTextUtil.isNull(deviceId)) {
		 								DeviceCheckUtil.checkDeviceOnline(deviceId);
		 							}
		 						} 
		 						STBManager.getInstance().disconnectDevice();
		 					}
		 				} else {
		 					boolean isOnline =false;
		 					// Any non-empty DLNA play status counts as online; null or empty
		 					// counts as a miss.
		 					String connectSta = DLNAStatusManager.getInstance().getCurrentPlayStatus();
		 					if (!SKTextUtil.isNull(connectSta)) {
		 						isOnline = true;
		 					}
		 					SKLog.d("弱连接情况下判断同STB的连接状态" + isOnline);
		 					if(isOnline) {
		 						mCheckCounter = 0;
		 					} else if(mCheckCounter++ >= CHECK_MAX_COUNTER) {
		 						SKLog.i("弱连接情况下IP地址连续三次都连接不成功不成功，主动断开连接;\r\n" + device.toString());
		 						if(isAlarm) {
		 							String deviceId = SKSharePerfance.getInstance().getString("boxSerialNumber", "");
		 							if(!SKTextUtil.isNull(deviceId)) {
		 								DeviceCheckUtil.checkDeviceOnline(deviceId);
		 							}
		 						} 
		 						STBManager.getInstance().disconnectDevice();
		 					}
		 				}
		 			} catch (Exception e) {
		 				SKLog.e(e);
		 			}
 		 		}
 				// An interrupt during this sleep lands in the catch below; the loop test then ends
 				// a stopped or replaced thread.
 				Thread.sleep(3000);
 				}catch (Exception e) {
 					e.printStackTrace();
 				}
 			}
		}
	}
}
