/*
 * Keeps one shared controller for set-top boxes on the local network. It scans for boxes, keeps
 * the list it finds, connects to one, and passes app, playback and key commands to
 * STBHelperManager. Scan results and helper callbacks become EventAction posts on
 * BaseApplication.eventBus, which is how the rest of the app learns of changes. Connecting takes
 * two steps: connectDevice stores the target in tempDevice and clears currentDevice, and only a
 * "connected" status callback with status true sets currentDevice. Most commands go through
 * checkDevice, so they fail until that callback arrives.
 */
package com.galtedex.stbadapte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galtedex.dlna.device.Device;
import com.belnelia.device.DeviceRC;
import com.belnelia.device.ScanDeviceListener;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.download.bean.DownloadInfo;
import com.belnelia.ffk.app.download.db.DownLoadManager;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ChannelSource;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.request.GetChannelSrcParameters;
import com.belnelia.transport.iepg.response.ChannelSrcJson;
import com.belnelia.tvengine.STBHelperManager;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.tvengine.listener.AppInfoListener;
import com.belnelia.tvengine.listener.InstallListener;
import com.belnelia.tvengine.listener.STBhelperListener;
import com.belnelia.util.ILog;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设备控制管理器
 * 
 * @Title: SKDeviceAdapter.java
 */
public class SKDeviceAdapter extends DeviceAdapter {
	// 扫描到的设备
	public static final int SEARCHED_DEVICE = 0;
	/**
	 * The scan stores these values as the device type when the reply comes from port 13511 (this
	 * one) or port 6095 (the next one). The type is later passed to the helper with every connect
	 * and key command.
	 */
	public static final String DEVICETYPE_TIANMAO = "www.yunos.com";
	public static final String DEVICETYPE_XIAOMI = "Xiaomi";
	/**
	 * Static and copy-on-write because the scan thread adds entries while UI code iterates. Each
	 * searchDevice call clears it.
	 */
	public static List<Device> deviceList = new CopyOnWriteArrayList<Device>();
	/**
	 * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
	 */
	private static volatile SKDeviceAdapter stbManager = null;
	// 当前选中的设备
	public static Device currentDevice;
	private Context context;
	/**
	 * The device most recently passed to connectDevice. It stays set after a disconnect, so
	 * doControl and setSessionId can still target it.
	 */
	private Device tempDevice = null;
	/**
	 * Set to true on "disconnected" and cleared when a later "connected" callback matches a listed
	 * device by IP.
	 */
	private boolean connectChange = false;// 是否切换了设备
	public static List<Device> returnList = new CopyOnWriteArrayList<Device>();
	/**
	 * Built inside the constructor with no looper argument, so it runs on the looper of the thread
	 * that first calls getInstance. Scan callbacks use it to move the 4001 post off the scan
	 * thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCHED_DEVICE:
				// 扫描到到设备存储
				EventAction EventAction = new EventAction(4001, deviceList);
				BaseApplication.eventBus.post(EventAction);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Stops a second scan thread from starting. It is volatile because the scan thread resets it.
	 */
	volatile boolean adbSearch = false;

	/**
	 * 获取单例管理器
	 * 
	 * @Title: getInstance
	 * @return SKDeviceAdapter
	 */
	public static SKDeviceAdapter getInstance() {
		if (stbManager == null) {
			synchronized (SKDeviceAdapter.class) {
				if (stbManager == null) {
					stbManager = new SKDeviceAdapter();
				}
			}
		}
		return stbManager;
	}

	/**
	 * 初始化
	 * 
	 * @Title: init
	 * @return void
	 */
	private void init() {
		// Application context, used for helper calls. This is why doControl must add
		// FLAG_ACTIVITY_NEW_TASK before it starts an activity.
		context = BaseApplication.getContext();
		STBHelperManager.getInstance(context).addAppInfoListener(
				new AppInfoListener() {
					@Override
					public void onAppInfoLoaded(List<APPInfo> appInfoList) {
						// appInfoList去重
						ILog.i("===========SKDeviceAdapter onAppInfoLoaded");
						// Removes entries with a duplicate package in place and keeps the first of
						// each. j walks down from the end, so a removal never shifts an index
						// still to be checked. Example: [a,b,a,c,b] becomes [a,b,c,b] when i=0,
						// then [a,b,c] when i=1.
						if (!SKTextUtil.isNull(appInfoList)) {
							for (int i = 0; i < appInfoList.size() - 1; i++) {
								for (int j = appInfoList.size() - 1; j > i; j--) {
									if (appInfoList
											.get(j)
											.getAppFilePackage()
											.equals(appInfoList.get(i)
													.getAppFilePackage())) {
										appInfoList.remove(j);
									}
								}
							}
						}
						// Posted even when the list is null or empty.
						EventAction EventAction = new EventAction(4002, appInfoList);
						BaseApplication.eventBus.post(EventAction);
					}
				});
		STBHelperManager.getInstance(context).addSTBhelperListener(
				new STBhelperListener() {
					@Override
					public void onStatus(String methodName, String packageName,
							boolean status) {
						ILog.i("===========SKDeviceAdapter onStatus:"
								+ methodName + "|" + packageName + "|" + status);
						// This map is built for every status, but it is only sent in the
						// requestSessionId case and in the final 4003 case.
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("methodName", methodName);
						map.put("packageName", packageName);
						map.put("status", status);

						if ("requestSessionId".equals(methodName)) {
							// SessionId
							EventAction EventAction = new EventAction(4006, map);
							BaseApplication.eventBus.post(EventAction);
						} else if ("acceptConnection".equals(methodName)) {
							// Moves connectTime back by 10 s so the connectDevice throttle has
							// already run out. A connect attempt right after this is therefore
							// accepted.
							connectTime = System.currentTimeMillis() - 10 * 1000;
						} else if ("connected".equals(methodName)) {
							SKLog.d("===========SKDeviceAdapter 设备连接时间:"
									+ (System.currentTimeMillis() - connectTime));
							// 成功连接后设备变更，更新
							if (status) {
								// Promotes and saves the pending device. For this callback
								// packageName is compared with device IPs, and a match swaps in
								// the deviceList entry so currentDevice is the same object as the
								// list item. This runs only when status is true.
								currentDevice = tempDevice;
								currentDevice.saveHistoryDevice();
								if (!SKTextUtil.isNull(deviceList)) {
									for (Device device : deviceList) {
										if (device.getIp().equals(packageName)) {
											currentDevice = device;
											if (connectChange) {
												connectChange = false;
											}
										}
									}
								}

								// 4005 means the current device changed. It is posted both here
								// and on disconnect.
								EventAction EventAction = new EventAction(4005,
										deviceList);
								BaseApplication.eventBus.post(EventAction);
							}
						} else if ("disconnected".equals(methodName)) {
							// Only currentDevice is cleared. tempDevice stays set, so doControl
							// keeps sending keys using its type.
							connectChange = true;
							currentDevice = null;
							EventAction EventAction = new EventAction(4005, deviceList);
							BaseApplication.eventBus.post(EventAction);
						}

						else {
							// Any other method name is passed on as 4003 with the full map.
							EventAction EventAction = new EventAction(4003, map);
							BaseApplication.eventBus.post(EventAction);
						}
					}
				});
		STBHelperManager.getInstance(context).addInstallListener(
				new InstallListener() {
					@Override
					public void onInstall(String packageName, int status,
							double progress) {
						ILog.i("===========SKDeviceAdapter onInstall:"
								+ progress + "|" + packageName + "|" + status);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("packageName", packageName);
						map.put("status", status);
						map.put("progress", progress);
						// 4004 is posted for every progress event, before the download records are
						// updated.
						EventAction EventAction = new EventAction(4004, map);
						BaseApplication.eventBus.post(EventAction);
						// With status 1 the download record is always deleted. If progress is 0.0
						// the package is also marked as a new app, a mark that startApp removes
						// later. Other statuses leave the records unchanged.
						switch (status) {
						case 1:
							if (progress == 0.0) {
								DownLoadManager.getInstance().deleteDownloadInfo(
										packageName);
								DownLoadManager.getInstance().addNewApp(
										packageName);
							} else {
								DownLoadManager.getInstance().deleteDownloadInfo(
										packageName);
							}

							break;

						default:
							break;
						}
					}
				});

	}

	/**
	 * 搜索设备
	 * 
	 * @Title: searchDevice
	 * @param timeout
	 *            搜索超时
	 */
	@Override
	public void searchDevice(final int timeout) {
		// Saves the previous results for DeviceRC and empties deviceList, so addDevice rebuilds it
		// from fresh replies.
		final List<Device> tempList = new ArrayList<Device>();
		if (!SKTextUtil.isNull(deviceList)) {
			tempList.addAll(deviceList);
			deviceList.clear();
		}

		Integer networkType = NetworkUtil.getNetworkType(BaseApplication
				.getContext());
		// A scan only starts when the network type is null or 1. For any other type the list is
		// still cleared, but nothing refills it.
		if ((networkType == null) || (networkType == 1)) {
			final long startTime = System.currentTimeMillis();
			System.out
					.println("=====================STB_CONNECT_STATUS :searchDevice");
			if (!adbSearch) {
				adbSearch = true;

				new Thread(new Runnable() {

					@Override
					public void run() {
						ScanDeviceListener deviceListener = new ScanDeviceListener() {

							@Override
							public void response(String ip, int port) {
								ILog.i("--------ip-------------" + ip + "  "
										+ port + "  "
										+ (System.currentTimeMillis() - startTime));
								// Replies that start with "0.0.0" are only logged, and replies
								// that contain "end" are dropped without notice.
								if ((ip.startsWith("0.0.0"))) {// 过滤掉
									ILog.e("--------ip-------------"
											+ ip
											+ "  "
											+ port
											+ "  "
											+ (System.currentTimeMillis() - startTime));
								} else if (!ip.contains("end")) {
									Device device = new Device();
									device.setIp(ip);
									device.setPort(String.valueOf(port));
									// The reply port decides name and type. Any port other than
									// 6095 or 13511 gets the default name, isir false and "adb
									// devtype", a type that addDevice treats specially when
									// refreshing the current device.
									if (port == 6095) {
										device.setName(BaseApplication
												.getInstance()
												.getString(
														R.string.device_xiaomi_name));
										device.setSkDeviceType(DEVICETYPE_XIAOMI);
									} else if (port == 13511) {
										device.setName(BaseApplication
												.getInstance()
												.getString(
														R.string.device_tianmao_name));
										device.setSkDeviceType(DEVICETYPE_TIANMAO);
									} else {
										device.setName(BaseApplication
												.getInstance()
												.getString(
														R.string.device_default_name));
										device.setIsir(false);
										device.setSkDeviceType("adb devtype");
									}
									device.setDevType(FFKDeviceType.SKBOX);
									// addDevice may merge this entry into an existing one or start
									// an automatic reconnect. The handler message then posts the
									// updated list.
									addDevice(device);
									mHandler.sendEmptyMessage(SEARCHED_DEVICE);
								}
							}

						};
						// adbSearch is set before this thread starts and stays true until reStart
						// returns. A searchDevice call during that time clears deviceList but starts
						// no second scan.
						if(!SKTextUtil.isNull(tempList)){
						 for(Device device:tempList){
							 System.out.println("====2222==="+device.toString());
						 }}
						// The saved snapshot is handed to DeviceRC before the scan restarts.
						// reStart runs on this background thread.
						DeviceRC.setList(tempList);
						DeviceRC.reStart(NetworkUtil.getWifiIp(),
								deviceListener);
						adbSearch = false;
					}

				}).start();

			}
		}
	}

	/**
	 * 停止搜索设备
	 * 
	 * @Title: stopSearchDevice
	 * @return void
	 */
	public void stopSearchDevice() {
		// adbSearch is not reset here. It only becomes false once reStart returns on the scan
		// thread.
		DeviceRC.stop();
	}

	/**
	 * Shared throttle timestamp. connectDevice sets it, and the "acceptConnection" callback moves
	 * it back in time.
	 */
	long connectTime = 0;

	/**
	 * 连接设备
	 * 
	 * @Title: connectDevice
	 * @param device
	 * @return boolean
	 */
	@Override
	public boolean connectDevice(Device device) {
		boolean connectStatus = false;
		// Needs an SKBOX device and a non-null network type. Otherwise the method returns false
		// and does nothing.
		if ((device != null && device.getDevType() == FFKDeviceType.SKBOX)
				&& NetworkUtil.getNetworkType(BaseApplication.getContext()) != null) {
			// Rejects any attempt made within 10 s of the last one. Example: an attempt at t=0 s
			// is sent, one at t=4 s returns false, one at t=10 s is sent.
			if (System.currentTimeMillis() - connectTime < 10 * 1000) {
				SKLog.e("===========SKDeviceAdapter connectDevice < 10*1000");
			} else {
				connectTime = System.currentTimeMillis();
				System.out
						.println("=====================STB_CONNECT_STATUS :connectDevice");

				if (device.getDevType() == FFKDeviceType.SKBOX) {
					// Clearing currentDevice makes checkDevice fail until "connected" arrives. A
					// true result only means the request was sent.
					tempDevice = device;
					currentDevice = null;
					STBHelperManager.getInstance(context).connectDevice(
							device.getIp(), "", "com.belnelia.tvliveremote",
							device.getSkDeviceType());
				}
				connectStatus = true;
			}

		}
		return connectStatus;
	}

	public List<Device> getDeviceList() {
		// Returns a snapshot copy, so callers can't change the shared list.
		List<Device> temp = new ArrayList<Device>();
		if (!SKTextUtil.isNull(deviceList)) {
			for (Device device : deviceList) {
				temp.add(device);
			}
		}
		return temp;
	}

	/**
	 * 断开设备
	 * 
	 * @Title: disconnectDevice
	 * @return boolean
	 */
	@Override
	public boolean disconnectDevice() {
		// Only clears the local reference. The helper is not told, and tempDevice stays set.
		currentDevice = null;
		return true;
	}

	/**
	 * 加载APP列表
	 * 
	 * @Title: loadStbAppList
	 * @return boolean
	 */
	public boolean loadStbAppList() {
		boolean loadStatus = true;
		if (!checkDevice()) {
			loadStatus = false;
		} else {
			ILog.i("===========SKDeviceAdapter loadStbAppList mAppInfoList loadStbAppList()");
			STBHelperManager.getInstance(context).loadStbAppList();
		}
		return loadStatus;

	}

	/**
	 * 启动APP
	 * 
	 * @Title: startApp
	 * @param packageName
	 *            包名
	 * @param cmd
	 *            私有属性
	 * @return boolean
	 */
	public boolean startApp(String packageName, String appName, String cmd) {
		boolean startStatus = true;
		if (!checkDevice() || SKTextUtil.isNull(packageName)) {
			startStatus = false;
		} else {
			STBHelperManager.getInstance(context).startApp(packageName, appName);
			// Removes the "new app" mark that the install callback set.
			DownLoadManager.getInstance().deleteNewApp(packageName);
		}
		return startStatus;
	}

	/**
	 * 安装APP
	 * 
	 * @Title: installApp
	 * @param apkFileUrl
	 *            安装包地址
	 * @param packageName
	 *            包名
	 * @return boolean
	 */
	public boolean installApp(String apkFileUrl, String packageName,
			String appName, int versionCode) {
		boolean installStatus = true;
		if (!checkDevice() || SKTextUtil.isNull(packageName)) {
			installStatus = false;
		} else {
			ILog.i("=======SKDeviceAdapter installApp " + apkFileUrl + "|"
					+ packageName + appName);
			DownloadInfo downloadInfo = new DownloadInfo();
			downloadInfo.setUrl(apkFileUrl);
			downloadInfo.setAppFilePackage(packageName);
			downloadInfo.setName(appName);
			downloadInfo.setVersionCode(versionCode);
			downloadInfo.setStatus(0);
			// The record is stored with status 0 before the install request. The status-1 install
			// callback deletes it.
			DownLoadManager.getInstance().addDownloadInfo(downloadInfo);
			STBHelperManager.getInstance(context).installApp(apkFileUrl,
					packageName, appName, versionCode);
		}
		return installStatus;
	}

	/**
	 * 卸载APP
	 * 
	 * @Title: unInstallApp
	 * @param packageName
	 *            包名
	 * @param cmd
	 *            私有属性
	 * @return boolean
	 */
	@Override
	public boolean unInstallApp(String packageName, String cmd) {
		boolean unInstallStatus = true;
		if (!checkDevice() || SKTextUtil.isNull(packageName)) {
			unInstallStatus = false;
		} else {
			STBHelperManager.getInstance(context).unInstallApp(packageName);
		}
		return unInstallStatus;
	}

	/**
	 * 控制指令
	 * 
	 * @Title: doControl
	 * @param keycode
	 *            控制指令参数
	 * @return boolean
	 */
	@Override
	public boolean doControl(int keycode) {
		boolean controlStatus = true;
		// Order matters. While a connect is pending (tempDevice set, currentDevice null), keys go
		// to tempDevice with no further checks. The connect screen opens only when checkDevice
		// fails and no device has ever been chosen.
		if (currentDevice == null && tempDevice != null) {
			STBHelperManager.getInstance(context).doControl(keycode,
					tempDevice.getSkDeviceType());
		} else if (!checkDevice()) {
			controlStatus = false;
			// 跳转连接界面
			Intent intent = new Intent(context, ConnectDeviceActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (checkDevice() && !SKTextUtil.isNull(keycode)) {
			STBHelperManager.getInstance(context).doControl(keycode,
					currentDevice.getSkDeviceType());
		} else {
			controlStatus = false;
		}
		return controlStatus;

	}

	/**
	 * 播放控制
	 * 
	 * @Title: play
	 * @param packageName
	 *            包名
	 * @param cmd
	 *            指令
	 * @param playType
	 *            播放类型 -- VOB playInfo不为null，packageName为null，展电视列表 play(null,
	 *            null, null,null, PlayType.VOB, null, playInfo); -- VOD
	 *            play(packageName, appName, url,cmd, PlayType.VOD, mActivity,null);
	 * @return boolean
	 */
	public boolean play(String packageName, String appName, String url,
			String cmd, PlayType playType, final Activity context,
			final PlayInfo playInfo) {

		boolean playStatus = false;
		// With no connected device, the connect screen opens for a result with request code 4608
		// and gets playInfo if there is one. The method returns false in this case.
		if (!checkDevice()) {
			Intent intent = new Intent(context, ConnectDeviceActivity.class);
			if (playInfo != null) {
				intent.putExtra("PLAY_INFO", playInfo);
			}
			context.startActivityForResult(intent, 4608);

		} else {
			if (playType == PlayType.VOB) {// 直播播放
				// A live request with no package but with a playInfo starts an async source lookup
				// and returns false. If the lookup succeeds, it calls play again.
				if (SKTextUtil.isNull(packageName) && !SKTextUtil.isNull(playInfo)) {
					getLiveSourceListToPush(context, playInfo.getResourceCode());
				} else {
					STBHelperManager.getInstance(context).playLive(packageName,
							appName, url, cmd);
					playStatus = true;
				}
			} else if (playType == PlayType.VOD) {// 点播播放
				// VOD needs a package name. Without one the method returns false and nothing is
				// sent.
				if (!SKTextUtil.isNull(packageName)) {
					STBHelperManager.getInstance(context).playVod(packageName,
							appName, url, cmd);
					playStatus = true;
				}
			}
		}

		return playStatus;
	}

	/**
	 * 获取安装状态
	 * 
	 * @Title: getInstallStatus
	 * @param packageName
	 *            要查询安装状态的包名
	 * @return boolean
	 */
	public boolean getInstallStatus(String packageName) {
		boolean installStatus = true;
		// The remote app's own package is queried even with no connected device, and the result is
		// true. The boolean only says whether a query was sent.
		if ("com.belnelia.tvliveremote".equals(packageName)) {
			STBHelperManager.getInstance(context).getInstallStatus(packageName);
		} else if (!checkDevice() || SKTextUtil.isNull(packageName)) {
			installStatus = false;
		} else {
			STBHelperManager.getInstance(context).getInstallStatus(packageName);
		}
		return installStatus;
	}

	/**
	 * 设置sessionId
	 * 
	 * @Title: setSessionId
	 * @param sessionId
	 *            要设置的session
	 * @return boolean
	 */
	public boolean setSessionId(String sessionId) {
		boolean setSessionStatus = true;
		// Checks tempDevice rather than checkDevice, so a session id can be set while a connect is
		// still pending.
		if (tempDevice == null || SKTextUtil.isNull(sessionId)) {
			setSessionStatus = false;
		} else {
			STBHelperManager.getInstance(context).setSessionId(sessionId);
		}
		return setSessionStatus;
	}

	/**
	 * 设备检查
	 * 
	 * @Title: checkDevice
	 * @return boolean
	 */
	private boolean checkDevice() {
		boolean devicestatus = true;
		// True only for a connected device of type SKBOX.
		if (currentDevice == null || currentDevice.getDevType() != FFKDeviceType.SKBOX) {
			devicestatus = false;
		}
		return devicestatus;
	}

	public Device getCurrentDevice() {
		return currentDevice;
	}

	/**
	 * 获取直播源列表，并推送
	 * 
	 * @Title: getLiveSourceListToPush
	 * @param channelResourceCode
	 *            频道code
	 * @return void
	 */
	private void getLiveSourceListToPush(final Activity context,
			String channelResourceCode) {
		GetChannelSrcParameters parameters = new GetChannelSrcParameters();
		parameters.setResourceCode(channelResourceCode);
		SKIepgAgent.getInstance().getChannelSrc(parameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				if (BaseJsonBean.checkResult(jsonBean)) {
					ChannelSrcJson json = (ChannelSrcJson) jsonBean;
					List<ChannelSource> channelSourceLists = json.getSources();
					if (!SKTextUtil.isNull(channelSourceLists)) {
						// The preferred package comes from preference "CHOICED_LIVE_APP", with the
						// first source's package as the default. The first source with a matching
						// package is played through play, this time with a package set, so it
						// takes the playLive branch. If no source matches, nothing happens.
						String pkgName = SKSharePerfance.getInstance().getString("CHOICED_LIVE_APP", channelSourceLists.get(0).getPkgName());
						for (ChannelSource channelSource : channelSourceLists) {
							if (channelSource.getPkgName().equals(pkgName)) {
								boolean playStatus = play(
										channelSource.getPkgName(),
										channelSource.getName(), channelSource
												.getData().getAndroidDownloadUrl(),
										channelSource.getData().getCmd(),
										PlayType.VOB, context, null);
								// The toast and event 5002 only follow a play that reported
								// success.
								if (playStatus && context != null) {
									SKToast.makeTextShort(context, R.string.channel_playing);
									EventAction eventAction = new EventAction(5002);
									BaseApplication.eventBus.post(eventAction);
								}
								return;
							}
						}

					}
				}
			}

			@Override
			public void onError(SKError spgError) {
				super.onError(spgError);
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	/**
	 * Private, so the listeners are registered once, when getInstance builds the single instance.
	 */
	private SKDeviceAdapter() {
		init();
	}


	/**
	 * Synchronized because scan threads call it.
	 */
	public synchronized void addDevice(Device device) {
		if (SKTextUtil.isNull(device)) {
			return;
		} else {
			if (deviceList == null) {
				deviceList = new ArrayList<Device>();
			}
			boolean isadd = true;
			for (Device dev : deviceList) {

				// Entries are merged by IP, and duplicates are never added. A Xiaomi or Tianmao
				// reply replaces the stored entry's name, type and port. Any other reply marks the
				// stored entry isir when its port is "10079". Example: a reply from port 10079,
				// then one from port 5555 with the same IP, leaves a single entry with isir true.
				if (device.getIp() != null && device.getIp().equals(dev.getIp())) {
					if (device.getName().equals(
							BaseApplication.getInstance().getString(
									R.string.device_tianmao_name))
							|| device.getName().equals(
									BaseApplication.getInstance().getString(
											R.string.device_xiaomi_name))) {
						dev.setName(device.getName());
						dev.setSkDeviceType(device.getSkDeviceType());
						dev.setPort(device.getPort());
					} else {
						if ("10079".equals(dev.getPort())) {
							dev.setIsir(true);
							SKLog.e("========dev.setIsir==========="
									+ device.getIp() + ":" + device.getPort());
						}
					}
					isadd = false;
					break;
				}
			}
			if (isadd) {
				deviceList.add(device);
			}

			// With no connected device, a new entry whose IP and type match the saved history
			// device starts connectDevice, which is still subject to the 10 s throttle. With a
			// device connected at the same IP, any reply other than "adb devtype" refreshes its
			// type and name and posts 4005.
			Device historyDevice = new Device().getSaveHistoryDevice();
			if (!checkDevice()) {
				if (!SKTextUtil.isNull(historyDevice)
						&& device.getIp().equals(historyDevice.getIp())
						&& device.getSkDeviceType().equals(
								historyDevice.getSkDeviceType())) {
					connectDevice(historyDevice);
				}

			} else {
				if (currentDevice.getIp().equals(device.getIp())
						&& !"adb devtype".equals(device.getSkDeviceType())) {

					currentDevice.setSkDeviceType(device.getSkDeviceType());
					currentDevice.setName(device.getName());
					EventAction EventAction = new EventAction(4005, deviceList);
					BaseApplication.eventBus.post(EventAction);
				}
			}

		}

	}

}
