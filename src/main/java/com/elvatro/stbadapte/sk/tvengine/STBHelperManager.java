/*
 * Keeps one shared manager that links the phone to a TV box on the LAN and drives the TV-side
 * companion app on it. connectDevice records the box, sets the base URL in UrlManager and starts a
 * local TVServer that serves the companion APK. It then polls getRunningStatus; if the app never
 * answers, autoInstall picks an install channel by device-type string, and autoInstallAfter then
 * polls autoStartRemote until the app responds and the server port is reported. The other public
 * methods send app and playback commands, either as Volley GETs to the box or, when the current
 * device is an XMPPBOX, as IDFProtocolData messages through XMPPDeviceAdapter. Progress is written
 * to STBUtils.boxConnectState and broadcast through EventBus, except when mAutoConnect is true.
 * connectDevice must run first, because every URL builder here depends on the base URL it sets.
 */
package com.elvatro.stbadapte.sk.tvengine;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvatro.STBManager;
import com.elvatro.STBRequestUtils;
import com.elvatro.STBUtils;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.been.MsgInfo;
import com.elvatro.dlna.device.Device;
import com.elvatro.multiscreen.easysyn.FlyParams;
import com.elvatro.stbadapte.XMPPDeviceAdapter;
import com.elvatro.stbadapte.sk.alibridge.AppBridge;
import com.elvatro.stbadapte.sk.alibridge.model.ApkInfo;
import com.elvatro.stbadapte.sk.tvengine.constant.Constant;
import com.elvatro.stbadapte.sk.tvengine.constant.UrlManager;
import com.elvatro.stbadapte.sk.tvengine.engine.adb.ADBManager;
import com.elvatro.stbadapte.sk.tvengine.engine.boot.StartUtils;
import com.elvatro.stbadapte.sk.tvengine.engine.ssdp.SSDPManager;
import com.elvatro.stbadapte.sk.tvengine.engine.webserver.TVServer;
import com.elvatro.stbadapte.sk.tvengine.listener.AppInfoListener;
import com.elvatro.stbadapte.sk.tvengine.listener.DeviceInfoListener;
import com.elvatro.stbadapte.sk.tvengine.listener.InstallListener;
import com.elvatro.stbadapte.sk.tvengine.listener.STBhelperListener;
import com.elvatro.stbadapte.sk.tvengine.listener.UpdateErrorListener;
import com.elvatro.stbadapte.sk.tvengine.listener.UpdateListener;
import com.elvatro.stbadapte.sk.tvengine.protocol.YunOsRemoteControl;
import com.elvatro.stbadapte.sk.tvengine.protocol.pushapp.PushUpdateTvRemote;
import com.elvatro.stbadapte.sk.tvengine.util.Tools;
import com.elvatro.stbadapte.util.ParseUtil;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.AlarmCodeEnum;
import com.velrevel.enums.CmdEnum;
import com.velrevel.enums.ConnectStateEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盒子对接辅助类，包含连接，搜索设备，安装，启动，退出等
 *
 */
public class STBHelperManager {
	/**
	 * Only written to the log when the singleton is built.
	 */
	private static final String SDK_VERSION = "20161031.100000";

	private static final int COUNT_TIMEOUT_HEARTBEAT = 4;
	/**
	 * Connect timeout in milliseconds for the session query that requestSessionId opens with
	 * URLConnection.
	 */
	private static final int TIMEOUT_CONNECT = 3000;

	/**
	 * Pause between autoStartRemote rounds, scheduled from MyHandler after a failed status
	 * request.
	 */
	private static final int TIME_DELAY = 1000;
	/**
	 * The 'what' code of MyHandler's restart message; autoStartRemote removes any pending copy
	 * before sending, so at most one is queued.
	 */
	private static final int MSG_START_REMOTE = 0x101;
	/**
	 * Pause between getRunningStatus retries. With 5 retries, 6 attempts of up to about 3 s each
	 * plus 5 pauses of 1 s make up to about 23 s before autoInstall runs.
	 */
	private static final int TIME_DELAY_RUNNINGSTATUS = 1000;

	/***
	 * 远端版本较新，需要升级
	 */
	public static final int LOCAL_UPDATE = 0;
	/***
	 * 本地版本较新，或远端版本信息不完整
	 */
	public static final int PUSH_UPDATE = 1;
	/***
	 * 无需推送升级
	 */
	public static final int REMOTE_UPDATE = -1;

	/**
	 * Taken from WKUtilConfig.mContext in the constructor; used for assets, the Wi-Fi service, the
	 * Volley queue and StartUtils.
	 */
	private Context mContext;
	/**
	 * Local HTTP server that hands the companion APK to the box; getTVServer creates it lazily,
	 * startServer replaces it, and disconnectDevice and release stop it and null it.
	 */
	private TVServer mTVServer;
	/**
	 * The box chosen by connectDevice; disconnectDevice clears it, and autoStartRemote stops its
	 * polling when it is null.
	 */
	private Device mDevice;
	private DeviceInfoListener mDeviceInfoListener;
	private AppInfoListener mAppInfoListener;
	private STBhelperListener mSTBhelperListener;
	private static STBHelperManager mSTBHelperManager = null;
	/**
	 * IP of the connected box, set in connectDevice and read by the URL builders, StartUtils and
	 * testUrl.
	 */
	private String mIpAddr;
	private Socket mClient;
	/**
	 * Retries left for getRunningStatus: set to 5 on each connect, raised by 5 in testUrl when the
	 * companion app is listed as installed.
	 */
	private int mRetryCount;
	/**
	 * Rounds left for the autoStartRemote poll: set to 20 by a successful autoInstallAfter and
	 * decremented by MyHandler.
	 */
	private int mRestartCount;
	/**
	 * Receives onInstall calls: progress from downloadProgress, and progress -1 when an installApp
	 * HTTP request fails.
	 */
	private InstallListener mInstallListener;
	/**
	 * Every HTTP request in this class goes through this one Volley queue, and Volley delivers its
	 * listener callbacks on the main thread.
	 */
	private RequestQueue mQueue;
	/**
	 * Parses the JSON replies in downloadProgress and requestRemoteVersion.
	 */
	private Gson mGson;
	/**
	 * The timeout is 1000 ms with one retry and multiplier 1. Volley raises the timeout to 2000 ms
	 * for the retry, so an error arrives after about 3 s at most. The policy keeps that retry
	 * state, so each request gets a new one.
	 */
	private DefaultRetryPolicy newDefaultRetryPolicy() {
		return new DefaultRetryPolicy(1000, 1, 1f);
	}
	/**
	 * With 2000 ms and one retry at multiplier 1, the retry waits 4000 ms, so a failure surfaces
	 * after about 6 s.
	 */
	private DefaultRetryPolicy mHeartBeatRetryPolicy = new DefaultRetryPolicy(2000, 1, 1f);
	private Thread mHeartBeatThread;
	private boolean isHintRegisterAli = false;
	private Reader mReader;
	private Writer mWriter;
	private String mFilePath;
	private String mVersionCode;
	private String mPackageName;
	/**
	 * When true, state changes are still stored in STBUtils.boxConnectState, but BOX_CONNECT_STATE
	 * events and StartUtils launches are skipped, and autoInstall returns early for
	 * "startInstall".
	 */
	private boolean mAutoConnect = true;// 是否为自动连接，true 时不自动安装TV端

	private String mHeartBeatTarget = "";
	/**
	 * Device-type string of the connected box; it chooses the install channel in autoInstall, the
	 * branch in setSessionId and the extra cleanup in release.
	 */
	private String mDevicesType;

	/**
	 * Private so that getInstance is the way in; any exception in these steps is caught and
	 * printed, which leaves the fields after the failing step unset.
	 */
	private STBHelperManager() {
		try {
			mContext = WKUtilConfig.mContext;
			mQueue = Volley.newRequestQueue(mContext);
			mGson = new Gson();
			// Creating a Handler on a thread without a Looper throws. The handler binds to the
			// main Looper, and retries posted to mHandler run there.
			mHandler = new MyHandler(Looper.getMainLooper());
			// Single-thread scheduler held for heartbeat work.
			mHeartBeatTimer = Executors.newScheduledThreadPool(1);
			SKLog.d("打印版本号--------SDK_VERSION-------- "+SDK_VERSION);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Device getDevice() {
		return mDevice;
	}

	/**
	 * 单例
	 * 
	 * @return STBHelperManager
	 */
	public static STBHelperManager getInstance() {
		// Double-checked creation: the second null test inside the lock stops two threads that
		// both saw null from each building an instance.
		if (mSTBHelperManager == null) {
			synchronized (STBHelperManager.class) {
				if (mSTBHelperManager == null) {
					mSTBHelperManager = new STBHelperManager();
				}
			}
		}
		return mSTBHelperManager;
	}

	public TVServer getTVServer() {
		// Creates and starts the server on first use, so callers that only need getPort() do not
		// have to start it first.
		if (mTVServer == null) {
			startServer(mContext);
		}
		return mTVServer;
	}

	/**
	 * Binds a new TVServer to the phone's Wi-Fi address, after stopping any server already
	 * running.
	 */
	private void startServer(Context context) {
		SKLog.d(" start server");
		String ipAddr = "";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifi.getConnectionInfo();
			 // If the Wi-Fi lookup throws, ipAddr stays "" and the server is still created with
			 // that empty address.
			 ipAddr = Tools.intIP2str(wifiInfo.getIpAddress());

		} catch (Exception e) {
			e.printStackTrace();
		}
		SKLog.d(" ipAddr : " + ipAddr);
		// Stopping the old server before creating the new one keeps a reconnect from leaving two
		// servers running.
		if (mTVServer != null) {
			mTVServer.stopServer();
			mTVServer = null;
		}
		// Port argument 0; the real port is read later through getPort() and sent to the box in
		// download URLs and reportServerPort.
		mTVServer = new TVServer(ipAddr, 0, mContext);
		mTVServer.start();
	}

	/**
	 * 加载搜索安卓盒子设备列表信息
	 */
	private void loadDeviceList(int searchCount, int timeDelay) {
		// Results go to mDeviceInfoListener, so addDeviceInfoListener must run before a search or
		// the results have no receiver.
		SSDPManager ssdpManager = SSDPManager.getInstance(mContext);
		ssdpManager.discovery(mDeviceInfoListener, searchCount, timeDelay);
	}

	/***
	 * 断开连接
	 */
	public void disconnectDevice() {
		// Resets mAutoConnect to true, so until the next connectDevice sets it again,
		// connect-state events stay suppressed.
		mPackageName = "";
		mDevice = null;
		mAutoConnect = true;
		if (mTVServer != null) {
			mTVServer.stopServer();
			mTVServer = null;
		}
	}

	/****
	 * 连接设备
	 * 
	 * @param skdevice
	 */
	public void connectDevice(final Device skdevice, final String filePath, final String packageName,final boolean autoConnect) {
		// A null device is logged and ignored; nothing is reset and no thread is started.
		if (skdevice == null) {
			SKLog.e("连接的设备不能为空");
			return;
		}
		SKLog.d(" connectDevice deviceInfo : " + skdevice.toString() + ", connectDevice path : " + filePath + ", packageName : " + packageName);
		// The rest runs on the shared pool, so the caller returns at once and results arrive
		// through the listeners and EventBus.
		ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					mIpAddr = skdevice.getIp();
					//初始化ip
					UrlManager.setBaseUrl(mIpAddr, skdevice.isBoosLink());//由于baseurl参与其他方法的拼接，所以必须先初始化
					ApplicationUtil.channelId = "";
					isHintRegisterAli = true;
					// disconnectDevice clears mDevice, mPackageName and mAutoConnect and stops the
					// server, so it has to run before the new values are assigned, or it would
					// wipe them.
					disconnectDevice();
					mDevice = skdevice;
					mPackageName = packageName;
					mFilePath = filePath;
					mDevicesType= skdevice.getSkDeviceType();
					mAutoConnect = autoConnect;
					// The server starts before the running check, because the install URLs built
					// later need its port.
					startServer(mContext);
					if (mDevice != null) {
						// Boxes of this device type are registered with YunOsRemoteControl at the
						// box IP right after connecting.
						if ("www.yunos.com".equals(mDevice.getSkDeviceType())) {
							YunOsRemoteControl.getInstance().registerAli(mIpAddr);
						}
					}
					//adb 设备重新获取input权限
					if("adb devtype".equals(mDevicesType)){
						// For this device type, ADBManager is asked again for input permission on
						// the box at UrlManager's base IP.
						ADBManager.getInstance(mContext).chmodInput(UrlManager.getBaseIP());
					}
					//小米设备检查是否已安装TV端应用
					if (mDevice != null) {
						if ("Xiaomi".equals(mDevice.getSkDeviceType())) {
							// Asks the box for its installed apps; testUrl's response adds 5
							// retries to mRetryCount when the companion package is listed, which
							// only matters if it lands before the retries run out.
							String url = UrlManager.buildGetinstalledapp(mIpAddr);
							testUrl(null, url);
						}
					}
					// Set after disconnectDevice and before the first status request, so every
					// connect starts with a fresh 5 retries.
					mRetryCount = 5;// getRunningStatus 重试次数
					//检查TV端是否在运行，否则重试后去安装
					STBUtils.boxConnectState=ConnectStateEnum.BOX_START;
					if(!mAutoConnect){
						EventBus.getDefault().post(new EventAction(EventAction.BOX_CONNECT_STATE));
					}
					// This local hides the packageName argument: the status check is always made
					// for the companion package, while the argument is only stored in
					// mPackageName.
					String packageName = Constant.PACKAGE_NAME_TVLIVEREMOTE;
					getRunningStatus(packageName,mDevice,filePath,autoConnect);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取安卓盒子已经安装的（第三方）应用列表
	 */
	public void loadStbAppList() {
		Device device = STBManager.getInstance().getCurrentDevice();
		String url;
		// For an XMPPBOX the URL path is built after setBaseUrlisNull and sent as message payload
		// rather than fetched; the reply is handled outside this class.
		if (device != null && device.getDevType() == FFKDeviceType.XMPPBOX) {
			UrlManager.setBaseUrlisNull();
			url = UrlManager.buildAppListUrl();// 去掉拼接前面部分
			IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYGET, CmdEnum.CMD_201, url);
			XMPPDeviceAdapter.getInstance().sendMessage(data);
		} else {
			url = UrlManager.buildAppListUrl();
			StringRequest request = new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The raw reply goes to ParseUtil, which reports to the listeners registered
					// there.
					ParseUtil.getInstance().parseLoadStbAppList(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					SKLog.e("loadStbAppList onErrorResponse" + error.getMessage());

				}
			});
			// Each request gets its own policy object from newDefaultRetryPolicy.
			request.setRetryPolicy(newDefaultRetryPolicy());
			mQueue.add(request);
		}
	}

	/**
	 * 启动或唤起应用
	 * 
	 * @param packageName
	 * @param appName
	 * @param appID
	 * @param categoryID
	 */
	public void startApp(final String packageName, String appName, String appID, String categoryID) {
		Device device = STBManager.getInstance().getCurrentDevice();
		String url;
		if (device != null && device.getDevType() == FFKDeviceType.XMPPBOX) {
			UrlManager.setBaseUrlisNull();
			url = UrlManager.buildStartAppUrl(packageName, appName, appID, categoryID);
			IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYGET, CmdEnum.CMD_206, url);
			XMPPDeviceAdapter.getInstance().sendMessage(data);
		} else {
			url = UrlManager.buildStartAppUrl(packageName, appName, appID, categoryID);
			StringRequest request = new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					ParseUtil.getInstance().parseStartApp(response, packageName);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					SKLog.e("startApp onErrorResponse" + error.getMessage());
				}
			});
			request.setRetryPolicy(newDefaultRetryPolicy());
			mQueue.add(request);
		}
	}

	/**
	 * 安装应用
	 * 
	 * @param appId
	 *            app索引id
	 * @param apkFileUrl
	 *            Apk下载路径
	 * @param packageName
	 *            应用包名
	 * @param appName
	 *            应用名
	 * @param versionCode
	 *            版本号
	 */
	public void installApp(final String appId, final String apkFileUrl, final String packageName, String appName, int versionCode,final boolean isDes) {
		// The install path gives a listener no callback on HTTP success here; ParseUtil handles
		// the reply.
		SKLog.d("【安装应用】", " 应用Apk路径: " + apkFileUrl + " 应用包名 : " + packageName + " 应用 : " + appName);
		Device device = STBManager.getInstance().getCurrentDevice();
		String url;
		if (device != null && device.getDevType() == FFKDeviceType.XMPPBOX) {
			UrlManager.setBaseUrlisNull();// 去掉拼接前面部分
			url = UrlManager.buildInstallUrl(appId, apkFileUrl, packageName, appName, versionCode,isDes);
			IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYGET, CmdEnum.CMD_202, url);
			XMPPDeviceAdapter.getInstance().sendMessage(data);
		} else {
			url = UrlManager.buildInstallUrl(appId, apkFileUrl, packageName, appName, versionCode,isDes);
			if(device != null){
				// For this device type, the session ID saved by setSessionId (default "") is sent
				// again before the install request is queued.
				if ("Xiaomi".equals(device.getSkDeviceType())) {// 如果是小米，安装前再设置一次sessionId
					String sessionId = SKSharePerfance.getInstance().getString("key_device_sessionid", "");
					setSessionId2TV(sessionId);
				}
			}

			StringRequest request = new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					ParseUtil.getInstance().parseInstallApp(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					SKLog.e("【安装应用】", "安装失败 ：" + error.getMessage());
					// Progress -1 tells the InstallListener the install request failed, with 0 in
					// the middle argument.
					if (mInstallListener != null) {
						mInstallListener.onInstall(packageName, 0, -1);
					}
				}
			});
			request.setRetryPolicy(newDefaultRetryPolicy());
			mQueue.add(request);
		}
	}

	/***
	 * xiaomi session id mode
	 * 
	 * @param sessionId
	 */
	private void setSessionId2TV(String sessionId) {
		// Sends the session ID to the box; the reply is only logged, and callers do not wait for
		// it.
		String url = UrlManager.buildSessionIdUrl(sessionId);
		SKLog.i("setSessionId2TV:" + url);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				SKLog.d("setSessionId2TV onResponse" + response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				SKLog.e("setSessionId2TV onErrorResponse" + error.getMessage());
			}
		});
		request.setRetryPolicy(newDefaultRetryPolicy());
		mQueue.add(request);
	}

	/**
	 * Apk下载安装进度
	 */
	private void downloadProgress(final Runnable runnable, final String packageName) {// 不用调用
		// Reads install progress for a package and reports it to mInstallListener; the runnable
		// argument is whatever poller the caller posted on mHandler.
		SKLog.d("downloadProgress : " + packageName);
		String url = UrlManager.buildProgressUrl(packageName);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				SKLog.d("downloadProgress onResponse" + response);
				if (mInstallListener != null) {
					MsgInfo msgInfo = mGson.fromJson(response, MsgInfo.class);
					if (msgInfo != null) {
						String msgProgress = msgInfo.getProgress();
						double progress = Double.parseDouble(msgProgress);
						mInstallListener.onInstall(packageName, 0, progress);
						// Progress 100 or more, or below 0 (for example 100.0 or -1), removes the
						// poller from mHandler so no further progress requests are scheduled.
						if(progress >= 100 || progress < 0){
							mHandler.removeCallbacks(runnable);
						}
					} else {
						SKLog.d("msgInfo is null");
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				SKLog.e("downloadProgress onErrorResponse" + error.getMessage());
			}
		});
		request.setRetryPolicy(newDefaultRetryPolicy());
		mQueue.add(request);
	}

	/**
	 * 卸载应用
	 */
	public void unInstallApp(String packageName) {
		Device device = STBManager.getInstance().getCurrentDevice();
		String url;
		if (device != null && device.getDevType() == FFKDeviceType.XMPPBOX) {
			UrlManager.setBaseUrlisNull();
			url = UrlManager.buildUninstallUrl(packageName);
			IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYGET, CmdEnum.CMD_203, url);
			XMPPDeviceAdapter.getInstance().sendMessage(data);
		} else {
			url = UrlManager.buildUninstallUrl(packageName);
			StringRequest request = new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					ParseUtil.getInstance().parseUnInstallApp(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					SKLog.e("unInstallApp onErrorResponse" + error.getMessage());
				}
			});
			request.setRetryPolicy(newDefaultRetryPolicy());
			mQueue.add(request);
		}
	}

	/**
	 * Android keycode定义 数字键0-9 keycode
	 */
	@SuppressWarnings("unused")
	private boolean isNumberKey(int keyCode) {
		// Android key codes 7 to 16 are the digit keys 0 to 9, ten codes in all.
		if (keyCode >= 7 && keyCode <= 16) {
			return true;
		}
		return false;
	}

	/**
	 * 检查SessionId
	 */
	private void requestSessionId() {
		// Runs on the pool because it opens a blocking URLConnection; the outcome goes to the
		// listener as onStatus("requestSessionId", "autoInstall", status).
		ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				String url = UrlManager.buildXiaomiQueryUrl();
				boolean status = false;
				URLConnection conn = null;
				try {
					STBUtils.boxConnectState = ConnectStateEnum.BOX_XM_REQUESTSESSIONID;
					if(!mAutoConnect){
						EventBus.getDefault().post(new EventAction(EventAction.BOX_CONNECT_STATE));
					}
					URL realUrl = new URL(url.toString());
					conn = realUrl.openConnection();
					conn.setConnectTimeout(TIMEOUT_CONNECT);
					conn.connect();
					int contentLength = conn.getContentLength();
					SKLog.d(" xiaomi checkSessionId length : " + contentLength);
					// Only the body length is examined: 19 moves to BOX_XM_SETSESSIONID with
					// status true, 20 moves to the failure state, and any other length leaves
					// BOX_XM_REQUESTSESSIONID with status false.
					if (contentLength == 19) {
						STBUtils.boxConnectState = ConnectStateEnum.BOX_XM_SETSESSIONID;
						status = true;
					} else if (contentLength == 20) {
						SKLog.e("申请小米验证码失败");
						STBUtils.boxConnectState = ConnectStateEnum.BOX_XM_REQUESTSESSIONIDFAILT;
						status = false;
					}
					if(!mAutoConnect){
						EventBus.getDefault().post(new EventAction(EventAction.BOX_CONNECT_STATE));
					}
				} catch (Exception e) {
					STBUtils.boxConnectState = ConnectStateEnum.BOX_XM_REQUESTSESSIONIDFAILT;
					if(!mAutoConnect){
						EventBus.getDefault().post(new EventAction(EventAction.BOX_CONNECT_STATE));
					}
					e.printStackTrace();
				} finally {
					if (conn instanceof HttpURLConnection) {
						((HttpURLConnection) conn).disconnect();
					}
				}
				// Reached after success, failure or exception, so the listener hears once per
				// call.
				if (mSTBhelperListener != null) {
					SKLog.d("mSTBhelperListener.onStatus  method : requestSessionId packageName : autoInstall status : " + status);
					mSTBhelperListener.onStatus("requestSessionId", "autoInstall", status);
				}
			}
		});

	}

	/**
	 * 按设备类型安装TV端应用
	 */
	private void autoInstall(final String filePath, final String packageName, final String deviceType, final String methodName,boolean autoConnect) {
		// Chooses how to put the companion app on the box from deviceType; methodName
		// "startInstall" marks a first install, and any other value is treated as an update.
		SKLog.d("autoInstall packageName=" + packageName + ",deviceType=" + deviceType + ",methodName=" + methodName+",autoConnect="+autoConnect);
		// Automatic connects never start a first install; the state is reset to UNKNOWN and the
		// call ends.
		if("startInstall".equals(methodName)&&autoConnect){//自动连接时不安装
			STBUtils.boxConnectState=ConnectStateEnum.UNKNOWN;
			SKLog.i("autoInstall 自动连接时不自动安装");
			return;
		}
		// Drops repeats within 20 000 ms for the same device type on manual connects: a call at
		// t=0 and another at t=15 s makes the second return; a third at t=21 s goes ahead.
		if(System.currentTimeMillis()-autoInstallTime<20000&&!autoConnect&&tempDeviceType.equals(deviceType)){//过滤20秒内的重复安装
			SKLog.i(" autoInstall 过滤25秒内的重复安装");
			return;
		}
		if("startInstall".equals(methodName)){
			STBUtils.boxConnectState=ConnectStateEnum.BOX_DOWNLOAD;
		}else{
			STBUtils.boxConnectState=ConnectStateEnum.BOX_UPDATE;
		}
		
		if(!autoConnect){
			EventBus.getDefault().post(new EventAction(EventAction.BOX_CONNECT_STATE));
		}
		// The time and type are saved only after the checks pass, so a dropped call does not
		// extend the 20-second window.
		autoInstallTime = System.currentTimeMillis();
		tempDeviceType = deviceType;
		// The listener hears about the start before the install is sent off; the install's outcome
		// comes later through autoInstallAfter.
		if (mSTBhelperListener != null) {
			mSTBhelperListener.onStatus(methodName, Constant.PACKAGE_NAME_TVLIVEREMOTE, true);
		}
		SKLog.d("filePath : " + filePath + " packageName : " + packageName + " deviceType : " + deviceType);
		try {
			String ipAddr = mIpAddr;
			// For this device type, the install waits for a session ID: requestSessionId starts
			// the exchange, and setSessionId later uploads the APK.
			if ("Xiaomi".equals(deviceType)) {
				requestSessionId();
			} else if ("www.yunos.com".equals(deviceType)) {// 阿里盒子
				aliInstall(packageName, filePath);
			} else if ("vst devtype".equals(deviceType)) {
					// These push channels copy the APK from assets into a file and push it to the
					// box at a fixed port for each protocol.
					File file = Tools.asset2File(getLiveRemoteApkPath(), mContext);
					String port = "8051";		
					PushUpdateTvRemote.getInstance(mContext).pushUpdateUrlVST(ipAddr, port, file);		
			} else if ("safa devtype".equals(deviceType)) {
				File file = Tools.asset2File(getLiveRemoteApkPath(), mContext);
				String port = "8899";
				PushUpdateTvRemote.getInstance(mContext).pushUpdateUrlSaFa(ipAddr, port, file);
			}else if ("dangbei devtype".equals(deviceType)) {
				File file = Tools.asset2File(getLiveRemoteApkPath(), mContext);
				String port = "5001";
				PushUpdateTvRemote.getInstance(mContext).pushUpdateUrlDangBei(ipAddr, port, file);
			}else if ("qipo devtype".equals(deviceType)) {
				File file = Tools.asset2File(getLiveRemoteApkPath(), mContext);
				String port = "12345";
				PushUpdateTvRemote.getInstance(mContext).pushUpdateUrlQiPo(ipAddr, port, file);
			} else if("belnelia devtype".equals(deviceType)){
					// The box downloads the APK from the phone's TVServer through this URL; this
					// branch passes isDes true to installApp.
					String downloadUrl = UrlManager.buildDownloadAndInstallUrl(getLiveRemoteApkPath(), getTVServer().getPort() + "");
					// belnelia installs pass isDes true, and booslink installs below pass false.
					installApp("local",downloadUrl, packageName, "", 0,true);
			}else if ("wukong devtype".equals(deviceType)) {
				// "0" marks the first install request to requestSessionIdWuKong, as opposed to a
				// code the user typed.
				requestSessionIdWuKong("0");// 0表示第一次安装打开
			}else if ("booslink devtype".equals(deviceType)) {
				String downloadUrl = UrlManager.buildDownloadAndInstallUrl(getLiveRemoteApkPath(), getTVServer().getPort() + "");
				installApp("local",downloadUrl, packageName, "", 0,false);
			} else {// adb装
				// Any device type not matched above goes through adbInstall; an empty filePath
				// there falls back to the APK served by TVServer.
				adbInstall(filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 阿里 安装
	 */
	private void aliInstall(String packageName, String filePath) {
		// Builds the APK and icon URLs on TVServer and hands them to AppBridge.installByUrl, on
		// the pool.
		ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
			public void run() {
				ApkInfo apkInfo = new ApkInfo();
				apkInfo.packageName = packageName;
				apkInfo.appName = "微看TV";
				apkInfo.apkUrl = UrlManager.buildDownloadAndInstallUrl(getLiveRemoteApkPath(), getTVServer().getPort() + "");
				apkInfo.iconUrl = UrlManager.buildDownloadAndInstallUrl("test.png", getTVServer().getPort() + "");
				SKLog.d(" apkUrl : " + apkInfo.apkUrl);
				SKLog.d(" iconUrl : " + apkInfo.iconUrl);
				AppBridge.installByUrl(apkInfo, new com.elvatro.stbadapte.sk.alibridge.callback.InstallListener() {

					@Override
					public void response(String packageName, int status) {
						SKLog.d(" installByUrl response packageName : " + packageName + ", status : " + status);
						// Status 2 is the only value taken as success; any other status reports
						// failure through autoInstallAfter.
						if (status == 2) {// 安装完成
							// A success is only forwarded when a listener is registered.
							if (mSTBhelperListener != null) {
								SKLog.d("mSTBhelperListener.onStatus  method : autoInstall packageName : " + Constant.PACKAGE_NAME_TVLIVEREMOTE + " status : true");
								autoInstallAfter(true, "");
							} else {
								SKLog.d("mSTBhelperListener is null");
							}
						} else {
							// The failure text becomes the alarm content that autoInstallAfter
							// sends through reportServiceAlarm.
							autoInstallAfter(false, "天猫盒子 远程安装视客APPTV端失败（手机推送）");
						}
					}
				});
			}
		});
	}

	/**
	 * Ends an install attempt. On success it waits 2 s and starts the autoStartRemote poll, so it
	 * must not be called on the main thread; on failure it resets the state and sends an alarm.
	 */
	public void autoInstallAfter(boolean isSuccess,String eventContent){
		if(isSuccess){
			STBUtils.boxConnectState=ConnectStateEnum.BOX_INSTALL;
			if(!mAutoConnect){
				EventBus.getDefault().post(new EventAction(EventAction.BOX_CONNECT_STATE));
			}
			if (mSTBhelperListener != null) {
				mSTBhelperListener.onStatus("autoInstall", Constant.PACKAGE_NAME_TVLIVEREMOTE, true);
			}
			// Gives the poll 20 status requests at most: the first one here, then up to 19
			// scheduled by MyHandler.
			mRestartCount = 20;
			try {
				// Blocks the calling thread for 2 s before polling starts; the callers here call
				// it from pool or OkHttp threads, apart from one failure call that does not sleep.
				Thread.sleep(2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			STBUtils.boxConnectState=ConnectStateEnum.BOX_INSTALL_START;
			if(!mAutoConnect){
				EventBus.getDefault().post(new EventAction(EventAction.BOX_CONNECT_STATE));
			}
			autoStartRemote();// 开启轮询
		}else{
			if (mSTBhelperListener != null) {
				mSTBhelperListener.onStatus("autoInstall", Constant.PACKAGE_NAME_TVLIVEREMOTE, false);
			}
			STBUtils.boxConnectState=ConnectStateEnum.UNKNOWN;
			if(!mAutoConnect){
				EventBus.getDefault().post(new EventAction(EventAction.BOX_CONNECT_STATE));
			}
			// The device description is appended so the alarm shows which box failed.
			if (mDevice != null) {
				eventContent = eventContent + "\r\n" + mDevice.toString2();
			}
			STBRequestUtils.getInstance().reportServiceAlarm("", "3", eventContent, AlarmCodeEnum.INSTALLFAILED.getValue());
		}
	}
	/**
	 * adb 安装
	 */
	private void adbInstall(final String filePath) {
		// Runs on the pool and passes ADBManager a download URL, the companion package and the box
		// IP.
		ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
			public void run() {
				String downloadUrl = filePath;
				if (TextUtils.isEmpty(downloadUrl)) {
					downloadUrl = UrlManager.buildDownloadAndInstallUrl(getLiveRemoteApkPath(), getTVServer().getPort() + "");
				}
				ADBManager.getInstance(mContext).downloadApk(downloadUrl, Constant.PACKAGE_NAME_TVLIVEREMOTE, UrlManager.getBaseIP());
			}
		});
	}

	private String remoteApkPath;

	/**
	 * The result is cached only once found: it needs exactly one asset in tv_liveremote whose name
	 * starts with STB_SKREMOTE; otherwise null is returned and the lookup runs again on the next
	 * call.
	 */
	public String getLiveRemoteApkPath() {
		if (TextUtils.isEmpty(remoteApkPath)) {
			AssetManager assetManager = mContext.getAssets();
			String[] assets = null;
			try {
				assets = assetManager.list("tv_liveremote");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (assets != null && assets.length == 1) {
				if (assets[0].startsWith("STB_SKREMOTE")) {
					remoteApkPath = assets[0];
				}
			}
		}
		return remoteApkPath;
	}

	/**
	 * 设置SessionId
	 */
	public void setSessionId(String sessionId) {
		// Takes the code the user entered. One device type passes it to requestSessionIdWuKong;
		// every other type follows the session-ID upload path below.
		if ("wukong devtype".equals(mDevicesType)) {// 悟空
			requestSessionIdWuKong(sessionId);
		} else {// 小米
			SKLog.d("setSessionId : " + sessionId);
			// Saved so that installApp can send the same ID again before a later install.
			SKSharePerfance.getInstance().putString("key_device_sessionid", sessionId);
			setSessionId2TV(sessionId);
			String url = UrlManager.buildXiaomiInstallUrl(sessionId);
			File file = Tools.asset2File(getLiveRemoteApkPath(), mContext);
			OkHttpClient mOkHttpClient = new OkHttpClient();
			RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
			// The APK from assets is uploaded as one multipart form part named "FileName" with
			// type application/octet-stream.
			RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("FileName", null, fileBody).build();
			STBUtils.boxConnectState = ConnectStateEnum.BOX_DOWNLOAD;
			if(!mAutoConnect){
				EventBus.getDefault().post(new EventAction(EventAction.BOX_CONNECT_STATE));
			}
			final Request request = new Request.Builder().url(url).post(requestBody).build();
			STBUtils.boxConnectState = ConnectStateEnum.BOX_DOWNLOAD;
			if(!mAutoConnect){
				EventBus.getDefault().post(new EventAction(EventAction.BOX_CONNECT_STATE));
			}
			Call call = mOkHttpClient.newCall(request);
			// OkHttp runs these callbacks on its own threads, so the 2-second sleep in
			// autoInstallAfter does not block the main thread.
			call.enqueue(new okhttp3.Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					SKLog.e("setSessionId onFailure " + e);
					if (mSTBhelperListener != null) {
						SKLog.d("mSTBhelperListener.onStatus  method : autoInstall packageName : " + Constant.PACKAGE_NAME_TVLIVEREMOTE + " status : false");
						STBUtils.boxConnectState=ConnectStateEnum.UNKNOWN;
						if(!mAutoConnect){
							EventBus.getDefault().post(new EventAction(EventAction.BOX_CONNECT_STATE));
						}
						mSTBhelperListener.onStatus("autoInstall", Constant.PACKAGE_NAME_TVLIVEREMOTE, false);
					}
				}

				@Override
				public void onResponse(Call call, okhttp3.Response response) throws IOException {
					SKLog.e("setSessionId onResponse " + response);
					response.close();
					// Success requires the HTTP reason phrase to be exactly "OK". The success path
					// only runs with a listener registered.
					if (response != null && response.message().equals("OK")) {
						if (mSTBhelperListener != null) {
							SKLog.d("mSTBhelperListener.onStatus  method : autoInstall packageName : " + Constant.PACKAGE_NAME_TVLIVEREMOTE + " status : true");
							autoInstallAfter(true,"");
						}
					} else {
						SKLog.d("mSTBhelperListener.onStatus  method : autoInstall packageName : " + Constant.PACKAGE_NAME_TVLIVEREMOTE + " status : false");
						autoInstallAfter(false,"小米盒子 远程安装视客APPTV端失败（手机推送）");
					}
				}

			});
		}
	}

	/**
	 * 推送下载地址让盒子更新
	 */
	public void pushUpdateUrl() {
		// Asks the box to fetch the APK from TVServer itself; the reply is only logged, and the
		// state stays BOX_DOWNLOAD.
		STBUtils.boxConnectState = ConnectStateEnum.BOX_DOWNLOAD;
		if(!mAutoConnect){
			EventBus.getDefault().post(new EventAction(EventAction.BOX_CONNECT_STATE));
		}
		String downloadUrl = UrlManager.buildDownloadAndInstallUrl(getLiveRemoteApkPath(), getTVServer().getPort() + "");
		String url = UrlManager.buildPullUpdateUrl(downloadUrl);
		SKLog.d("pushUpdateUrl url : " + url);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				SKLog.d("pushUpdateUrl　onResponse :　" + response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				SKLog.e("pushUpdateUrl　onErrorResponse" + error.getMessage());
			}
		});
		request.setRetryPolicy(newDefaultRetryPolicy());
		mQueue.add(request);
	}

	/**
	 * One round of the post-install poll: it asks the box whether the companion app answers, and
	 * MyHandler schedules the next round after a failure.
	 */
	public void autoStartRemote() {
		SKLog.d(" install tv finish, autoStartRemote .");
		String packageName = Constant.PACKAGE_NAME_TVLIVEREMOTE;
		// Polling stops once the device is disconnected. Booslink boxes are polled for their own player package.
		Device device = mDevice;
		if (device == null) {
			return;
		}
		if(device.isBoosLink()){
			packageName = "com.booslink.Wihome_videoplayer3";
		}
		String url = UrlManager.buildStatusUrl(packageName);
		// Any successful HTTP reply ends the poll, whatever the body; the port is reported only
		// when an STBhelper listener exists.
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				SKLog.d("autoStartRemote　onResponse onStatus :　" + "autoInstall");
				if (mSTBhelperListener != null) {
					reportServerPort(getTVServer().getPort());
					}
				mHandler.removeMessages(MSG_START_REMOTE);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				SKLog.e("autoStartRemote　onErrorResponse" + error.getMessage());
				// Removing before sending leaves at most one restart message queued, even when
				// several failures arrive close together.
				mHandler.removeMessages(MSG_START_REMOTE);
				mHandler.sendEmptyMessage(MSG_START_REMOTE);
			}
		});
		request.setRetryPolicy(newDefaultRetryPolicy());
		mQueue.add(request);
	}

	/**
	 * 播放直播
	 * 
	 * @param packageName
	 * @param appName
	 * @param downloadUrl
	 * @param cmd
	 */
	public void playLive(final String packageName, String appName, String downloadUrl, String cmd) {
		SKLog.d("playLive :  packageName : " + packageName + " downloadUrl : " + downloadUrl + " cmd : " + cmd);
		// This check only logs; the command is still built and sent with the missing values.
		if (SKTextUtil.isNull(downloadUrl) || SKTextUtil.isNull(packageName) || SKTextUtil.isNull(cmd)) {
			SKLog.e("downloadUrl is null");
		}
		Device device = STBManager.getInstance().getCurrentDevice();
		String url;
		if (device != null && device.getDevType() == FFKDeviceType.XMPPBOX) {
			UrlManager.setBaseUrlisNull();
			url = UrlManager.buildPlayLiveUrl(packageName, appName, downloadUrl, cmd);
			IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYGET, CmdEnum.CMD_208, url);
			XMPPDeviceAdapter.getInstance().sendMessage(data);
		} else {
			url = UrlManager.buildPlayLiveUrl(packageName, appName, downloadUrl, cmd);
			StringRequest request = new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					ParseUtil.getInstance().parsePlayLive(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					SKLog.e("playLive onErrorResponse" + error.getMessage());
					if (mSTBhelperListener != null) {
						SKLog.d("mSTBhelperListener.onStatus  method : playLive packageName : " + packageName + " status : false");
						// Playback failures reach the listener as onStatus with the method name
						// and status false.
						mSTBhelperListener.onStatus("playLive", packageName, false);
					}
				}
			});
			request.setRetryPolicy(newDefaultRetryPolicy());
			mQueue.add(request);
		}
	}

	/**
	 * 播放视频
	 * 
	 * @param packageName
	 * @param appName
	 * @param downloadUrl
	 * @param cmd
	 */
	public void playVod(final String packageName, String appName, String downloadUrl, String cmd) {
		SKLog.d("playVod :  packageName : " + packageName + " downloadUrl : " + downloadUrl + " cmd : " + cmd);
		Device device = STBManager.getInstance().getCurrentDevice();
		String url;
		if (device != null && device.getDevType() == FFKDeviceType.XMPPBOX) {
			UrlManager.setBaseUrlisNull();
			url = UrlManager.buildPlayVodUrl(packageName, appName, downloadUrl, cmd);
			IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYGET, CmdEnum.CMD_209, url);
			XMPPDeviceAdapter.getInstance().sendMessage(data);
		} else {
			url = UrlManager.buildPlayVodUrl(packageName, appName, downloadUrl, cmd);
			StringRequest request = new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					ParseUtil.getInstance().parsePlayVod(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					SKLog.e("playVod onErrorResponse" + error.getMessage());
					if (mSTBhelperListener != null) {
						SKLog.d("mSTBhelperListener.onStatus  method : playVod packageName : " + packageName + " status : false");
						mSTBhelperListener.onStatus("playVod", packageName, false);
					}
				}
			});
			request.setRetryPolicy(newDefaultRetryPolicy());
			mQueue.add(request);
		}
	}

	/**
	 * 获取应用安装状态
	 */
	public void getInstallStatus(final String packageName) {
		// Asks the box whether packageName is installed; ParseUtil interprets the reply and
		// notifies the listener.
		Device device = STBManager.getInstance().getCurrentDevice();
		String url;
		if (device != null && device.getDevType() == FFKDeviceType.XMPPBOX) {
			UrlManager.setBaseUrlisNull();
			url = UrlManager.buildStatusUrl(packageName);
			IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYGET, CmdEnum.CMD_204, url);
			XMPPDeviceAdapter.getInstance().sendMessage(data);
		} else {
			url = UrlManager.buildStatusUrl(packageName);
			StringRequest request = new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					ParseUtil.getInstance().parseGetInstallStatus(response, packageName);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					SKLog.e("getInstallStatus onErrorResponse" + error.getMessage());
				}
			});
			request.setRetryPolicy(newDefaultRetryPolicy());
			mQueue.add(request);
		}
	}

	/**
	 * 
	 * 检测应用运行状态
	 * 通过检测盒子端视客TV请求接口数据
	 */
	public void getRunningStatus(final String packageName, final Device skDevice, final String filePath, final boolean autoConnect) {
		// Checks whether the companion app answers on the box. If it answers but reports itself
		// not installed, installApp runs; if it answers and is installed, the port is reported and
		// versions compared; if the request fails, it retries until mRetryCount runs out, then
		// calls autoInstall.
		if (skDevice == null) {
			SKLog.e("查询的设备信息不能为空");
			return;
		}
		
		String url = UrlManager.buildStatusUrl(packageName);
		SKLog.e("getRunningStatus  url="+url);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				SKLog.d("getRunningStatus onResponse" + response);
				boolean isInstalled = false;//是否已安装
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A reply without a boolean "status" field leaves isInstalled false, which
					// leads to installApp below.
					isInstalled = jsonObject.getBoolean("status");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(!isInstalled){
					String downloadUrl = UrlManager.buildDownloadAndInstallUrl(getLiveRemoteApkPath(), getTVServer().getPort() + "");
					// Installs from the phone's TVServer with appId "local" and versionCode 0.
					installApp("local",downloadUrl, Constant.PACKAGE_NAME_TVLIVEREMOTE, "视客TV", 0,false);
				}else if (mSTBhelperListener != null && isInstalled) {
					SKLog.d("getRunningStatus ipAddr : " + mIpAddr);
					// Needs an STBhelper listener; without one, an installed app gets no port
					// report and no version check from here.
					reportServerPort(getTVServer().getPort());
					requestRemoteVersion(new UpdateListener() {
						@Override
						public void onUpdate(int status) {
							SKLog.d("onUpdate status " + status);
							SKLog.d("TV端运行正常，连接成功");
							// LOCAL_UPDATE (0) sends "startUpdate" to the listener, PUSH_UPDATE
							// (1) posts STB_CONNECT_PUSHUPDATE after 1500 ms, and REMOTE_UPDATE
							// (-1) does nothing.
							if (status >= 0) {
								if (status == LOCAL_UPDATE) {
									if (mSTBhelperListener != null) {
										mSTBhelperListener.onStatus("startUpdate", null, true);
									}
								} else {
									// This Handler is created on the thread Volley delivers on,
									// the main thread, which has a Looper.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											EventBus.getDefault().post(new EventAction(EventAction.STB_CONNECT_PUSHUPDATE));
										}
									}, 1500);
								}
							}
						}
					}, new UpdateErrorListener() {

						@Override
						public void onError(int errorCode) {
							// Code 1 comes from a reply that could not be parsed or compared, and
							// it also triggers the push update; code 0 comes from a network error
							// and is only logged.
							if (1 == errorCode) {//强制升级
								SKLog.d("force update");
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										EventBus.getDefault().post(new EventAction(EventAction.STB_CONNECT_PUSHUPDATE));
									}
								}, 2000);
							} else {
								SKLog.d("TV端版本与手机版本不相符，通知手机强制升级");
							}
						}
					});
					
				}
			}
		}, new Response.ErrorListener() {//处理异常逻辑
			@Override
			public void onErrorResponse(VolleyError error) {
				SKLog.e("getRunningStatus onErrorResponse ip=" + mIpAddr + ", deviceType = " + mDevicesType + " \r\n" + error.getMessage());
				if (!mAutoConnect) {
					StartUtils.startTvLiveRemoteApp(mIpAddr, mDevicesType, mContext);
				}
				// The test runs before the decrement: starting from 5 it passes at 5, 4, 3, 2 and
				// 1, giving 5 retries; the sixth failure sees 0 and goes to autoInstall.
				if (mRetryCount-- > 0) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							getRunningStatus(packageName,skDevice,filePath,autoConnect);
						}
					}, TIME_DELAY_RUNNINGSTATUS);
				} else {// 重试无结果，去安装TV端
					// Installation uses mDevicesType rather than skDevice, so it follows the
					// device recorded by connectDevice.
					autoInstall(filePath, packageName, mDevicesType, "startInstall",autoConnect);
				}
			}
		});
		request.setRetryPolicy(newDefaultRetryPolicy());
		mQueue.add(request);
	}

	/**
	 * 上报本地服务端口
	 * 
	 */
	public void reportServerPort(int port) {
		// Sends the interaction parameters first, then the port by HTTP; the HTTP request goes out
		// for XMPPBOX devices too.
		SKLog.d("上报本地server端口 " + port);
		reportInteractParams(port);
		String url = UrlManager.buildServerPortUrl(port + "");
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				SKLog.d("reportServerPort onResponse" + response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				SKLog.e("reportServerPort onErrorResponse" + error.getMessage());
			}
		});
		request.setRetryPolicy(newDefaultRetryPolicy());
		mQueue.add(request);
	}

	/**
	 * 上报与手机通信参数
	 */
	public void reportInteractParams(int port) {
		Device device = STBManager.getInstance().getCurrentDevice();
		String url;
		// The XMPP path posts STB_XMPP_CONNECT_SUCCESS right after sending, without waiting for
		// any reply from the box.
		if (device != null && device.getDevType() == FFKDeviceType.XMPPBOX) {// XMPP 盒子通过消息通道发送
			UrlManager.setBaseUrlisNull();
			url = UrlManager.buildInteractParamsUrl(port + "");
			IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYGET, CmdEnum.CMD_205, url);
			XMPPDeviceAdapter.getInstance().sendMessage(data);
			// When STBUtils.isThinkChange is set, a second message carries the connect-success
			// command from FlyParams.
			if (STBUtils.isThinkChange) {
				String cmd = FlyParams.sendSTBConnectSuccess();
				IDFProtocolData data2 = new IDFProtocolData(ActionEnum.EASYAPP, CmdEnum.CMD_210, cmd);
				XMPPDeviceAdapter.getInstance().sendMessage(data2);
			}
			EventBus.getDefault().post(new EventAction(EventAction.STB_XMPP_CONNECT_SUCCESS));
		} else {
			url = UrlManager.buildInteractParamsUrl(port + "");
			StringRequest request = new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					ParseUtil.getInstance().parseReportInteractParams(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					SKLog.e("reportServerPort onErrorResponse" + error.getMessage());
				}
			});
			request.setRetryPolicy(newDefaultRetryPolicy());
			mQueue.add(request);
		}
	}

	/**
	 * 获取远端软件版本 通知手机更新远程apk
	 * 
	 * @param listener
	 */
	private void requestRemoteVersion(final UpdateListener listener, final UpdateErrorListener errorListener) {
		if(Constant.PACKAGE_NAME_TVLIVEREMOTE != "com.booslink.Wihome_videoplayer3"){//booslink不查询版本
			// The reply is a MsgInfo whose retInfo holds the version string that checkVersion3
			// compares.
			String url = UrlManager.buildRequestVersionUrl();
			StringRequest request = new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					SKLog.d("requestRemoteVersion onResponse" + response);
					try {
						// A TypeToken keeps the String type argument of MsgInfo, which Gson needs
						// to fill retInfo.
						Type type = new TypeToken<MsgInfo<String>>() {
						}.getType();
						MsgInfo<String> versionInfo = mGson.fromJson(response, type);
						String remoteVer = versionInfo.getRetInfo();
						// Any exception from parsing the reply or inside checkVersion3 (for
						// example a missing field) goes to the catch below and becomes onError(1).
						int status = checkVersion3(remoteVer);
						SKLog.d("查询版本号 requestRemoteVersion onResponse status " + status);
						if (listener != null) {
							listener.onUpdate(status);
						}
					} catch (Exception e) {
						if (errorListener != null) {
							errorListener.onError(1);// 强制升级
						}
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					SKLog.e("requestRemoteVersion onErrorResponse" + error.getMessage());
					if (errorListener != null) {
						// Network failures report code 0, which getRunningStatus only logs.
						errorListener.onError(0);
					}
				}
			});
			request.setRetryPolicy(newDefaultRetryPolicy());
			mQueue.add(request);
		}
		
	}

	/**
	 * 比较本地与远端版本，返回 compareToIgnoreCase 的结果，找不到本地版本时为 0
	 * 
	 * @param remoteVer
	 * @return
	 */
	private int checkVersion(String remoteVer) {
		// Compares the name of the single file in assets/tv_version, cut before ".info", with
		// remoteVer as text, ignoring case. For example "1.2" against "1.3" gives '2' - '3' = -1.
		int status = 0;
		AssetManager assetManager = mContext.getAssets();
		String[] assets = null;
		try {
			assets = assetManager.list("tv_version");
			if (assets != null && assets.length == 1) {
				// The file name must contain ".info", or substring throws; only IOException is
				// caught here.
				String localVer = assets[0].substring(0, assets[0].indexOf(".info"));
				SKLog.d("local ver " + localVer);
				status = localVer.compareToIgnoreCase(remoteVer);
			} else {
				SKLog.d("no version desc file found in assets/tv_version");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Expects remoteVer as "code,name,channel" and the asset as
	 * STB_SKREMOTE_name_code_channel.apk. For remote "120,V3.1,ch" and asset
	 * STB_SKREMOTE_V2.5_110_ch.apk, the names give 3 and 2, so LOCAL_UPDATE results.
	 */
	private int checkVersion3(String remoteVer) {
		int status = 0;
		// A remote string without a comma returns PUSH_UPDATE before any parsing; a string with
		// fewer than three parts throws at tempStr[2], and requestRemoteVersion catches it.
		if (!remoteVer.contains(",")) {// 1.判断远端数据是否正常
			return PUSH_UPDATE;
		}
		String[] tempStr = remoteVer.split(",");
		// Only the part before the first dot of the name counts, with "V" removed: "V3.1" gives 3,
		// so 3.1 and 3.9 compare equal here.
		String[] split = tempStr[1].split("\\.");
		long remoteVersionCode = Long.parseLong(tempStr[0]);
		int remoteVersionName = Integer.parseInt(split[0].replace("V", ""));
		String remoteVersionChannel = tempStr[2];
		SKLog.d("remoteVersionCode:" + remoteVersionCode + " remoteVersionName:" + remoteVersionName + " remoteVersionChannel:" + remoteVersionChannel);
		// Starts as REMOTE_UPDATE, so a missing or unexpected asset, or an IOException, also
		// returns REMOTE_UPDATE.
		status = REMOTE_UPDATE;
		AssetManager assetManager = mContext.getAssets();// 2.获取本地
		String[] assets = null;
		try {
			assets = assetManager.list("tv_liveremote");
			if (assets != null && assets.length == 1) {
				if (assets[0].startsWith("STB_SKREMOTE")) {// STB_SKREMOTE_<版本名>_<版本号>_<渠道>.apk
					String tmpStr[] = assets[0].split("_");
					int localVersionName = Integer.parseInt(tmpStr[2].split("\\.")[0].replace("V", ""));
					long localVersionCode = Long.parseLong(tmpStr[3]);
					String localVersionChannel = tmpStr[4].replace(".apk", "");// 渠道
					SKLog.d("localVersionName:" + localVersionName + " localVersionCode:" + localVersionCode + " localVersionChannel:" + localVersionChannel);
					// Both full version names are saved to preferences before the comparison,
					// whatever its result.
					SKSharePerfance.getInstance().putString("update_local_versionname", tmpStr[2]);
					SKSharePerfance.getInstance().putString("update_remote_versionname", tempStr[1]);
					if (remoteVersionName > localVersionName) {// 远端版本名较大
						status = LOCAL_UPDATE;
					} else if (remoteVersionName < localVersionName) {
						if (localVersionChannel.equals(remoteVersionChannel)) {
							status = PUSH_UPDATE;
						} else {
							// When the local build is newer but the channels differ, the app on
							// the box is started instead of updated, if a listener is registered,
							// and the result is REMOTE_UPDATE.
							if (mSTBhelperListener != null) {
								startApp(Constant.PACKAGE_NAME_TVLIVEREMOTE, "", "", "");
							}
							status = REMOTE_UPDATE;
						}
					} else {// 版本名相同，比较版本号
						if (localVersionCode > remoteVersionCode) {
							if (localVersionChannel.equals(remoteVersionChannel)) {
								status = PUSH_UPDATE;
							} else {
								if (mSTBhelperListener != null) {
									startApp(Constant.PACKAGE_NAME_TVLIVEREMOTE, "", "", "");
								}
								status = REMOTE_UPDATE;
							}
						} else {
							// Equal names with a local code at or below the remote code, for
							// example local 110 against remote 120, need no update.
							status = REMOTE_UPDATE;
						}
					}

				} else {
					SKLog.d("no version desc file found in assets/tv_version");
				}
			} else {
				SKLog.d("no version desc file found in assets/tv_version");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 比较版本号
	 * 
	 */
	private int checkVersionV2(String remoteVer) {
		// Compares as text, ignoring case, with Tools.getLocalVersion(); a null local version
		// gives 0.
		int status = 0;
		String localVer = Tools.getLocalVersion();
		SKLog.d("localVer : " + localVer);
		if (localVer != null) {
			status = localVer.compareToIgnoreCase(remoteVer);
		}
		return status;
	}

	/**
	 * 添加设备信息监听器
	 * 
	 * @param listener
	 */
	public void addDeviceInfoListener(DeviceInfoListener listener) {
		mDeviceInfoListener = listener;
	}

	/**
	 * 移除设备信息监听器
	 */
	public void removeDeviceInfoListener() {
		mDeviceInfoListener = null;
	}

	public DeviceInfoListener getDeviceInfoListener() {
		return mDeviceInfoListener;
	}

	/**
	 * 添加APP信息监听器
	 * 
	 * @param listener
	 */
	public void addAppInfoListener(AppInfoListener listener) {
		mAppInfoListener = listener;
		// The listener is also handed to ParseUtil, which makes the callbacks for parsed replies.
		ParseUtil.getInstance().setmAppInfoListener(listener);
	}

	/**
	 * 移除APP信息监听器
	 */
	public void removeAppInfoListener() {
		// Clears only this field; the copy handed to ParseUtil is left in place.
		mAppInfoListener = null;
	}

	public AppInfoListener getAppInfoListener() {
		return mAppInfoListener;
	}

	/**
	 * 添加STBhelper监听器
	 * 
	 * @param listener
	 */
	public void addSTBhelperListener(STBhelperListener listener) {
		mSTBhelperListener = listener;
		// Registering also passes the listener to ParseUtil; removeSTBhelperListener clears only
		// the field here.
		ParseUtil.getInstance().addSTBhelperListener(listener);
	}

	/**
	 * 移除STBhelper监听器
	 */
	public void removeSTBhelperListener() {
		mSTBhelperListener = null;
	}

	public STBhelperListener getSTBhelperListener() {
		return mSTBhelperListener;
	}

	/**
	 * 添加安装信息监听器
	 * 
	 * @param listener
	 */
	public void addInstallListener(InstallListener listener) {
		mInstallListener = listener;
	}

	/**
	 * 移除安装信息监听器
	 */
	public void removeInstallListener() {
		mInstallListener = null;
	}

	public InstallListener getInstallListener() {
		return mInstallListener;
	}

	public Context getAppContext() {
		return mContext;
	}

	/**
	 * 释放
	 */
	public void release() {
		try {
			// For this device type, AppBridge is also unregistered. With no server running,
			// stopServer on null throws, and the catch below logs it.
			if ("www.yunos.com".equals(mDevicesType)) {
				AppBridge.unRegisger();
			}
			mTVServer.stopServer();
			mTVServer = null;
		} catch (Exception e) {
			SKLog.e(e);
		}
	}

	/**
	 * Bound to the main Looper in the constructor; retry runnables and restart messages run there.
	 */
	private Handler mHandler;
	private ScheduledExecutorService mHeartBeatTimer;
	/**
	 * Time of the last install that passed the checks in autoInstall, used for its 20-second
	 * repeat filter.
	 */
	private long autoInstallTime = 0;
	/**
	 * Device type of that install; it starts as "" so the filter's equals call has a non-null
	 * receiver.
	 */
	private String tempDeviceType = "";

	/**
	 * 悟空安装设置用户ID
	 * 
	 * @param arg
	 *            0 首次安装，否则为验证码
	 */
	public void requestSessionIdWuKong(String arg) {
		// Builds a pull-install URL with the box IP, arg and the APK URL on TVServer; the reply
		// decides whether a code is needed or the install has gone through.
		SKLog.d(" 测试端口是否正常,url=" + arg);
		String downloadUrl = UrlManager.buildDownloadAndInstallUrl(getLiveRemoteApkPath(), getTVServer().getPort() + "");
		String url = UrlManager.buildWuKongPullUpdateUrl(mIpAddr, arg, downloadUrl);
		// The state is chosen by SKTextUtil.isNull(arg): request-session state when it reports
		// null, download state otherwise.
		if(SKTextUtil.isNull(arg)){
			STBUtils.boxConnectState=ConnectStateEnum.BOX_XM_REQUESTSESSIONID;
		}else{
			STBUtils.boxConnectState=ConnectStateEnum.BOX_DOWNLOAD;
		}
		if(!mAutoConnect){
			EventBus.getDefault().post(new EventAction(EventAction.BOX_CONNECT_STATE));
		}
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				SKLog.d("测试端口返回数据" + response);
				// A reply containing "verify error" asks for a code: STB_REQUESTSESSIONID is
				// posted with status true so that setSessionId can be called with it.
				if (response != null && response.contains("verify error")) {// 验证失败返回
					STBUtils.boxConnectState=ConnectStateEnum.BOX_XM_SETSESSIONID;
					Map<String, Object> map = new HashMap<>();
					map.put("status", true);
					EventBus.getDefault().post(new EventAction(EventAction.STB_REQUESTSESSIONID, map));
				} else {// 安装
					// The success path is sent to the pool because autoInstallAfter(true) sleeps 2
					// s, and this listener runs on the main thread.
					ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							autoInstallAfter(true,"");
						}
					});
				}
				if(!mAutoConnect){
					EventBus.getDefault().post(new EventAction(EventAction.BOX_CONNECT_STATE));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// autoInstallAfter(false) sets UNKNOWN first; the line after it then sets the
				// failure state, so the failure state is what remains.
				autoInstallAfter(false,"悟空遥控 远程安装视客APPTV端失败（手机推送）");
				STBUtils.boxConnectState=ConnectStateEnum.BOX_XM_REQUESTSESSIONIDFAILT;
				if(!mAutoConnect){
					EventBus.getDefault().post(new EventAction(EventAction.BOX_CONNECT_STATE));
				}
			}
		});
		request.setRetryPolicy(newDefaultRetryPolicy());
		mQueue.add(request);
	}

	/**
	 * Fetches a URL. If it equals the installed-app URL for the current box, the reply is searched
	 * for the companion package; otherwise a non-null activity only switches on a toast with the
	 * result.
	 */
	public void testUrl(final Activity activity, String url) {
		SKLog.d(" 测试端口是否正常,url=" + url);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				SKLog.d("testUrl返回数据" + response);
				// The URL is built again from mIpAddr, so after a reconnect to another IP the
				// reply is no longer matched.
				if(UrlManager.buildGetinstalledapp(mIpAddr).equals(url)){
					if(response.contains(Constant.PACKAGE_NAME_TVLIVEREMOTE)){
						STBUtils.isInstalledTv = true;
						// The check is a plain substring test on the reply text; a match marks the
						// app installed and gives getRunningStatus 5 more retries.
						mRetryCount+=5;//已安装时多轮询5次
					}
				}else{
					if (activity != null) {
						ToastUtils.showLongToast(url + "\r\n请求正常");
					}
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (activity != null) {
					ToastUtils.showLongToast(url + "\r\n请求异常" + error.getMessage());
				}
			}
		});
		request.setRetryPolicy(newDefaultRetryPolicy());
		mQueue.add(request);
	}

	/**
	 * Stores the app key that the box reports in STBUtils.boshiDeviceAppKey; failures are ignored.
	 */
	public void getBoshiDeviceInfo() {// 获取TV端启动播仕SDK的应用对应的信息
		String url = UrlManager.getBoshiDeviceInfoUrl();
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				SKLog.d("获取TV端启动播仕SDK的应用对应的信息 =" + response);
				try {
					// retInfo holds a JSON string, so it is parsed a second time to read "appkey".
					String jsoninfo = new JSONObject(response).getString("retInfo");
					STBUtils.boshiDeviceAppKey = new JSONObject(jsoninfo).getString("appkey");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		request.setRetryPolicy(newDefaultRetryPolicy());
		mQueue.add(request);
	}

	/**
	 * Runs the restart messages sent by autoStartRemote on the main Looper.
	 */
	class MyHandler extends Handler {

		MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_START_REMOTE:
				// Manual connects ask StartUtils to launch the companion app on the box in each
				// round before the next status request.
				if (!mAutoConnect) {
					StartUtils.startTvLiveRemoteApp(mIpAddr, mDevicesType, mContext);
				}
				// The pre-decrement from 20 allows 19 rescheduled rounds; when the count reaches
				// 0, polling stops with no further report.
				if (--mRestartCount > 0) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							autoStartRemote();// 轮询直到TV端应用响应
						}
					}, TIME_DELAY);
				}
				break;
			default:
				break;
			}
		}
	}

}
