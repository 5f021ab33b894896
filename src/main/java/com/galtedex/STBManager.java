/*
 * Routes every set-top-box operation through one adapter, held in deviceManager. At construction
 * that adapter is picked from the app's version type: the FFK version gets MMKDeviceAdapter and
 * any other version gets SKDeviceAdapter. Most methods first re-run that choice if the field is
 * still null. They then test the adapter's concrete type with instanceof and return false or null
 * when that adapter has no matching call. Playing on the SK adapter also shows a toast and posts
 * event 5002, and disconnecting posts event 4005 one second later.
 */
package com.galtedex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.stbadapte.DLNADeviceAdapter;
import com.galtedex.stbadapte.DeviceAdapter;
import com.galtedex.stbadapte.MMKDeviceAdapter;
import com.galtedex.stbadapte.SKDeviceAdapter;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.List;
import java.util.Map;

/**
 * 机顶盒的所有操作入口
 * 
 * 
 * 
 * @Description: 机顶盒的所有操作入口
 */
public class STBManager {

	private static final String TAG = "STBManager";

	/**
	 * volatile is needed by the double-checked locking in getInstance, so another thread never
	 * sees a half-built instance.
	 */
	private static volatile STBManager stbManager = null;
	private List<Device> deviceList;// 设备列表

	/**
	 * Set only by initDevice and connectDevice, and never set back to null in this class, so once
	 * chosen the adapter stays for the life of the singleton.
	 */
	private DeviceAdapter deviceManager;

	/**
	 * Choosing the adapter here means deviceManager is normally non-null by the time getInstance
	 * returns.
	 */
	private STBManager() {
		initDevice();

	}

	/**
	 * 获取单例
	 * 
	 * @return STBManager
	 */
	public static STBManager getInstance() {
		// The unsynchronized check skips the lock once the instance exists, and the second check
		// inside the lock stops two threads that both saw null from each building one.
		if (stbManager == null) {
			synchronized (STBManager.class) {
				if (stbManager == null) {
					stbManager = new STBManager();
				}
			}
		}
		return stbManager;
	}

	/**
	 * 根据版本区分是那种类型的盒子的
	 * 
	 */
	private void initDevice() {
		VersionType versionValue = BaseApplication.getVersionType();
		if (versionValue == VersionType.FFK) {
			deviceManager = MMKDeviceAdapter.getInstance();
		} else {
			deviceManager = SKDeviceAdapter.getInstance();
		}
	}

	public void searchDevice(int timeOut) {

		if (deviceManager == null) {
			initDevice();
		}
		// 搜索设备，由各个版本实现
		deviceManager.searchDevice(timeOut);
	}

	/**
	 * 停止设备搜索
	 */
	public void stopSearchDevice() {
		// Only the SK adapter can stop a search, so for any other adapter this call does nothing.
		if (deviceManager instanceof SKDeviceAdapter) {
			((SKDeviceAdapter) deviceManager).stopSearchDevice();
		}
	}

	/**
	 * 连接设备，有具体的适配类执行
	 * 
	 * @param device
	 * @return
	 */
	public boolean connectDevice(Device device) {
		// Unlike initDevice, the device's own type decides the adapter here: SKBOX picks the SK
		// adapter and MMKBOX the MMK adapter, and any other type leaves the field as it was.
		if (deviceManager == null) {
			if (device.getDevType() == FFKDeviceType.SKBOX) {
				deviceManager = SKDeviceAdapter.getInstance();

			} else if (device.getDevType() == FFKDeviceType.MMKBOX) {
				deviceManager = MMKDeviceAdapter.getInstance();
			}

		}
		return deviceManager.connectDevice(device);
	}

	/**
	 * Returns false for any adapter other than SK, without calling anything.
	 */
	public boolean setSessionId(String sessionId) {
		if (deviceManager instanceof SKDeviceAdapter)
			return ((SKDeviceAdapter) deviceManager).setSessionId(sessionId);
		return false;
	}

	public boolean loadStbAppList() {
		if (deviceManager == null) {
			initDevice();
		}
		// 加载应用列表
		if (deviceManager instanceof SKDeviceAdapter)
			return ((SKDeviceAdapter) deviceManager).loadStbAppList();

		return false;
	}

	/**
	 * 启动机顶盒应用
	 * 
	 * @param context
	 * @param packageName
	 * @param appName
	 * @param checkSum
	 * @return
	 */
	public boolean startApp(Context context, String packageName, String appName, String checkSum) {
		// The MMK adapter also needs the Context, so the two adapter calls have different
		// signatures; other adapters give false.
		if (deviceManager == null) {
			initDevice();
		}
		// 启动应用
		if (deviceManager instanceof SKDeviceAdapter)
			return ((SKDeviceAdapter) deviceManager).startApp(packageName, appName, checkSum);
		else if (deviceManager instanceof MMKDeviceAdapter)
			return ((MMKDeviceAdapter) deviceManager).startApp(context, packageName, appName, checkSum);
		else {
			return false;
		}
	}

	/**
	 * 安装机顶盒应用
	 * 
	 * @param apkFileUrl
	 * @param packageName
	 * @param appName
	 * @param versionCode
	 * @return
	 */
	public boolean installApp(String apkFileUrl, String packageName, String appName, int versionCode) {

		if (deviceManager == null) {
			initDevice();
		}
		// 安装应用
		if (deviceManager instanceof SKDeviceAdapter)
			return ((SKDeviceAdapter) deviceManager).installApp(apkFileUrl, packageName, appName, versionCode);

		return false;
	}

	/**
	 * 卸载机顶盒应用
	 * 
	 * @param packageName
	 * @param checkSum
	 * @return
	 */
	public boolean unInstallApp(String packageName, String checkSum) {

		// Although unInstallApp is called through the adapter's general interface, it is only
		// reached when the adapter is the SK one.
		if (deviceManager == null) {
			initDevice();
		}
		// 卸载应用
		if (deviceManager instanceof SKDeviceAdapter)
			return deviceManager.unInstallApp(packageName, checkSum);

		return false;
	}

	/**
	 * 控制盒子，key值控制
	 * 
	 * @param keyValue
	 *            事件对应的key值
	 * @return 返回执行事件的结果
	 */
	public boolean doControl(String keyValue) {
		return doControl(keyValue, null);
	}

	/**
	 * 控制盒子，key值控制
	 * 
	 * @param keyValue
	 *            事件对应的key值
	 * @param deviceType
	 *            虚拟盒子的类型
	 * @return 返回执行事件的结果
	 */
	public boolean doControl(String keyValue, Integer deviceType) {

		SKLog.d(TAG, "doControl(String keyValue, Integer deviceType)");

		// A null deviceType falls back to the numeric value of the app's version type, which picks
		// the key-name-to-code map used for the lookup below.
		if (SKTextUtil.isNull(deviceType))
			deviceType = BaseApplication.getVersionType().getValue();
		Map<String, Integer> keyMap = KeyValue.getKeyValue(deviceType);

		// The key name passed in is turned into the numeric code that the adapter sends to the
		// box.
		int key = keyMap.get(keyValue);
		if (deviceManager == null) {
			initDevice();
		}
		// 发送按键
		return deviceManager.doControl(key);
	}

	/**
	 * 播放电影
	 * 
	 * @param packageName
	 * @param appName
	 * @param url
	 * @param cmd
	 * @param playType
	 * @param context
	 * @param playInfo
	 * @return
	 */
	public boolean play(String packageName, String appName, String url, String cmd, PlayType playType,
			Activity context, PlayInfo playInfo) {
		if (deviceManager == null) {
			initDevice();
		}

		// DLNA方式的结果不作为返回值
		if (deviceManager instanceof DLNADeviceAdapter) {
			((DLNADeviceAdapter) deviceManager).play(packageName, cmd, playType, context, playInfo);
		} else if (deviceManager instanceof MMKDeviceAdapter) {
			boolean isSuccess = ((MMKDeviceAdapter) deviceManager).play(playType, context, playInfo);

			return isSuccess;
		} else if (deviceManager instanceof SKDeviceAdapter) {
			boolean isSuccess = ((SKDeviceAdapter) deviceManager).play(packageName, appName, url, cmd,
					playType, context, playInfo);
			// The toast and event 5002 are only produced on success and when an Activity was
			// given.
			if (isSuccess && context != null) {
				SKToast.makeTextShort(context, R.string.channel_playing);
				BaseApplication.eventBus.post(new EventAction(5002));

			}

			return isSuccess;

		}

		// The DLNA branch also falls through to here, so that path returns false whatever its push
		// did.
		return false;

	}

	/**
	 * 获取机顶盒应用安装的状态
	 * 
	 * @param packageName
	 * @return
	 */
	public boolean getInstallStatus(String packageName) {

		if (deviceManager == null) {
			initDevice();
		}
		// 查询安装状态
		if (deviceManager instanceof SKDeviceAdapter)
			return ((SKDeviceAdapter) deviceManager).getInstallStatus(packageName);
		return false;
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a thread with a
	 * Looper; event 4005 is scheduled before the disconnect and is posted whether or not the
	 * disconnect succeeds.
	 */
	public boolean disconnectDevice() {

		if (deviceManager == null) {
			initDevice();
		}

		// 延迟1秒发送事件
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				BaseApplication.eventBus.post(new EventAction(4005));
			}
		}, 1000L);

		// 断开设备连接
		return deviceManager.disconnectDevice();

	}

	/**
	 * 当前连接的设备
	 * 
	 * @return
	 */
	public Device getCurrentDevice() {
		// Each adapter keeps its own record of the chosen device, and the DLNA case reads it from
		// the DLNAManager singleton instead.
		if (deviceManager instanceof SKDeviceAdapter) {
			return ((SKDeviceAdapter) deviceManager).getCurrentDevice();
		} else if (deviceManager instanceof MMKDeviceAdapter) {
			return ((MMKDeviceAdapter) deviceManager).getChoiceDevice();
		} else if (deviceManager instanceof DLNADeviceAdapter) {
			return DLNAManager.getInstance().getCurrentDevice();
		}
		return null;
	}

	/**
	 * 支持投屏的设备列表
	 * 
	 * @return
	 */
	public List<Device> getDeviceList() {
		if (deviceManager instanceof SKDeviceAdapter) {
			return ((SKDeviceAdapter) deviceManager).getDeviceList();
		} else if (deviceManager instanceof MMKDeviceAdapter) {
			return ((MMKDeviceAdapter) deviceManager).getDeviceList();
		} else if (deviceManager instanceof DLNADeviceAdapter) {
			return DLNAManager.getInstance().getDLNADeviceList();
		}
		// Null, not an empty list, when the adapter matches none of the three types.
		return null;
	}

	// 拉回
	public boolean pullBack() {
		// Only the MMK adapter supports pulling playback back; others get false.
		if (deviceManager instanceof MMKDeviceAdapter) {
			return ((MMKDeviceAdapter) deviceManager).pullBack();
		}
		return false;
	}
}
