/*
 * Builds the HTTP URLs sent to a remote box for playback, installs, status and progress queries,
 * app lists, key control and update pushes. Most builders start from getCurrentDeviceUrl, which
 * takes host and port from the current device held by STBManager and otherwise falls back to the
 * static baseUrl written by setBaseUrl. Several builders skip that choice: buildXiaomiQueryUrl and
 * buildXiaomiInstallUrl use baseIP with PORT_XIAOMI, buildGetinstalledapp and
 * buildWuKongPullUpdateUrl take the address as an argument, and buildDownloadAndInstallUrl points
 * at this device's own IP. Names go through getUTF8, URLs and commands through Tools.getBase64,
 * and other values are appended as they are.
 */
package com.elvatro.stbadapte.sk.tvengine.constant;

import android.text.TextUtils;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.stbadapte.sk.tvengine.util.DESCoder;
import com.elvatro.stbadapte.sk.tvengine.util.Tools;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.ManifestUtil;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlManager {

	private static final String HTTP = "http://";

	/**
	 * This default is returned by getCurrentDeviceUrl and getTvInstallUrl whenever no current
	 * device is set and setBaseUrl has not run.
	 */
	private static String baseUrl = HTTP + "192.168.1.101:10079/";

	/**
	 * Host used by the two PORT_XIAOMI builders. setBaseUrl updates it together with baseUrl.
	 */
	private static String baseIP = "192.168.1.100";

	private static boolean isbooslink = false;

	public static void setBaseUrl(String ip, boolean isbooslink) {
		String port = PORT_SERVER_TV;
		if (isbooslink) {
			port = Constant.booslinkPort;
		}
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(HTTP).append(ip).append(":").append(port).append("/");
		baseIP = ip;
		baseUrl = urlBuilder.toString();
	}

	public static String getBaseIP() {
		return baseIP;
	}

	/**
	 * Port used by getCurrentDeviceUrl for a device that reports isTVInstalled.
	 */
	public static String sdkPort = "10079";

	/**
	 * Only setBaseUrl reads this, for the non-booslink case.
	 */
	public static String PORT_SERVER_TV = "10079";

	public static final int PORT_HEARTBEAR_SERVER_TV = 10090;

	/**
	 * 当前设备的URL
	 */
	public static String getCurrentDeviceUrl() {
		// Precedence is: an installed device uses sdkPort, then a booslink device uses
		// Constant.booslinkPort, and otherwise the stored baseUrl is used. A device that is
		// neither installed nor booslink also falls back to baseUrl.
		Device device = STBManager.getInstance().getCurrentDevice();
		if (device != null) {

			if (device.isTVInstalled()) {// 如果安装上了SDK
				return HTTP + device.getIp() + ":" + sdkPort + "/";
			} else if (!device.isTVInstalled() && device.isBoosLink()) {// 不需要安装SDK,但还是SDK协议的盒子。
				return HTTP + device.getIp() + ":" + Constant.booslinkPort + "/";
			}
		}
		return baseUrl;
	}

	public static String getTvInstallUrl() {
		Device device = STBManager.getInstance().getCurrentDevice();
		if (device != null) {
			// The port is fixed at 10079 here and does not follow sdkPort or PORT_SERVER_TV.
			return HTTP + device.getIp() + ":10079/";
		}
		return baseUrl;
	}

	public static final String ACTION_DEVICEINFO = "deviceinfo.action";

	/**
	 * 获取播仕盒子设备信息
	 */
	public static String getBoshiDeviceInfoUrl() {
		Device device = STBManager.getInstance().getCurrentDevice();
		// Requires a current device, because with none device.getIp() throws a
		// NullPointerException.
		String baseurl = HTTP + device.getIp() + ":" + Constant.booslinkPort + "/";
		StringBuilder urlBuilder = new StringBuilder(baseurl);
		urlBuilder.append(ACTION_DEVICEINFO);
		SKLog.d("获取TV端的播仕SDK对应的应用信息：" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public static final String ACTION_SERVERPORT = "serverPort.action";

	public static final String ACTION_PLAYLIVE = "playlive.action";

	public static final String ACTION_PLAYVOD = "playvod.action";

	public static String buildPlayLiveUrl(String packageName, String appName, String downloadUrl, String cmd) {
		String url = getCurrentDeviceUrl();
		StringBuilder urlBuilder = new StringBuilder(url);
		// packageName goes in raw, appName is URL-encoded, and both url and cmd are
		// Base64-encoded, so only appName can safely carry spaces.
		urlBuilder.append(ACTION_PLAYLIVE)
				.append("?packageName=").append(packageName)
				.append("&appName=").append(getUTF8(appName))
				.append("&url=").append(Tools.getBase64(downloadUrl))
				.append("&cmd=")
				.append(Tools.getBase64(cmd));

		SKLog.d("播放直播:" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public static String buildPlayVodUrl(String packageName, String appName, String downloadUrl, String cmd) {
		// Unlike buildPlayLiveUrl, cmd is first reduced by parseCmd, so only the appUrl value is
		// encoded when one is present.
		cmd = parseCmd(cmd);
		String url = getCurrentDeviceUrl();
		StringBuilder urlBuilder = new StringBuilder(url);
		urlBuilder.append(ACTION_PLAYVOD)
				.append("?packageName=").append(packageName)
				.append("&appName=").append(getUTF8(appName))
				.append("&url=").append(Tools.getBase64(downloadUrl))
				.append("&cmd=").append(Tools.getBase64(cmd));
		SKLog.d("播放点播:" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	/**
	 * 从逗号分隔的cmd中取出appUrl的值，没有则返回原cmd
	 */
	private static String parseCmd(String cmd) {
		if (!TextUtils.isEmpty(cmd)) {
			String[] maps = cmd.split(",");
			if (maps != null && maps.length > 0) {
				for (String map : maps) {
					if (map.startsWith("appUrl:")) {
						// The limit of 2 splits only at the first colon, so the colons inside the
						// URL value survive.
						String[] values = map.split(":", 2);
						if (values != null && values.length > 1) {
							return values[1];
						}
					}
				}
			}
		}
		return cmd;
	}

	public static final int PORT_XIAOMI_KEYCONTROL = 6091;

	/**
	 * 设置回传服务端口
	 */
	public static String buildServerPortUrl(String port) {
		String baseurl = getCurrentDeviceUrl();
		StringBuilder urlBuilder = new StringBuilder(baseurl);
		urlBuilder.append(ACTION_SERVERPORT).append("?port=").append(port);
		SKLog.d("设置回传服务端口号：" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public static final String ACTION_INTERACTPARAMS = "interactParams.action";

	public static String buildInteractParamsUrl(String port) {
		// The channel is read from the manifest meta-data key UMENG_CHANNEL. None of the four
		// values is encoded before it is appended.
		String channel = ManifestUtil.getAppMetaData(WKUtilConfig.mContext, "UMENG_CHANNEL");
		String appkey = ApplicationUtil.getPhoneAppkey();
		String deviceId = DeviceUUID.getDeviceId();
		String baseurl = getCurrentDeviceUrl();
		StringBuilder urlBuilder = new StringBuilder(baseurl);
		urlBuilder.append(ACTION_INTERACTPARAMS)
				.append("?servicePort=").append(port)
				.append("&channel=").append(channel)
				.append("&deviceId=").append(deviceId)
				.append("&appkey=").append(appkey);
		SKLog.d("参数交互：" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public static final String ACTION_REQUESTVERSION = "requestVersion.action";

	public static String buildRequestVersionUrl() {
		String baseurl = getCurrentDeviceUrl();
		StringBuilder urlBuilder = new StringBuilder(baseurl);
		urlBuilder.append(ACTION_REQUESTVERSION);
		SKLog.d("查询应用版本号：" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public static final String ACTION_SESSIONID = "sessionId.action";

	public static String buildSessionIdUrl(String sessionId) {
		String baseurl = getCurrentDeviceUrl();
		StringBuilder urlBuilder = new StringBuilder(baseurl);
		urlBuilder.append(ACTION_SESSIONID).append("?sessionId=").append(sessionId);
		SKLog.e("设置小米验证码：" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public static final String ACTION_STATUS = "status.action";

	public static String buildStatusUrl(String packageName) {
		String baseurl = getCurrentDeviceUrl();
		StringBuilder urlBuilder = new StringBuilder(baseurl);
		urlBuilder.append(ACTION_STATUS).append("?packageName=").append(packageName);
		SKLog.d("获取应用安装状态：" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public static final String PORT_XIAOMI = "6095";

	/**
	 * The caller supplies the address, and PORT_XIAOMI is used instead of the current device's
	 * port. ACTION_GETINSTALLEDAPP already carries its own query string.
	 */
	public static String buildGetinstalledapp(String ip) {
		String baseurl = HTTP + ip + ":" + UrlManager.PORT_XIAOMI + "/";

		StringBuilder urlBuilder = new StringBuilder(baseurl);
		urlBuilder.append(ACTION_GETINSTALLEDAPP);
		SKLog.d("获取小米应用列表：" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public static final String ACTION_PROGRESS = "progress.action";

	public static String buildProgressUrl(String packageName) {
		String baseurl = getCurrentDeviceUrl();
		StringBuilder urlBuilder = new StringBuilder(baseurl);
		urlBuilder.append(ACTION_PROGRESS).append("?packageName=").append(packageName);
		SKLog.d("获取应用下载进度：" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public static final String ACTION_DOWNLOAD = "download.action";

	/**
	 * The host is this device's own IP from Tools.getIpAddress, not the remote box, and the port
	 * is the one passed in. fileName is appended without encoding.
	 */
	public static String buildDownloadAndInstallUrl(String fileName, String port) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(HTTP).append(Tools.getIpAddress())
				.append(":").append(port).append("/").append(ACTION_DOWNLOAD)
				.append("?fileName=").append(fileName);
		SKLog.d("向TV端推送手机端应用:" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public static final String ACTION_INSTALL = "install.action";

	public static String buildInstallUrl(String appId, String apkFileUrl, String packageName,
			String appName, int versionCode, boolean isDes) {
		String baseurl = getCurrentDeviceUrl();
		if (isDes) {
			baseurl = baseurl.replace(":10079", ":10080");// 加密端口使用10080
		}
		StringBuilder urlBuilder = new StringBuilder(baseurl);
		urlBuilder.append(ACTION_INSTALL)
				.append("?");
		// The query parameters are built separately so that, in the isDes case, the whole string
		// can be encrypted as one unit.
		StringBuilder dataB = new StringBuilder();
		dataB.append("packageName=").append(packageName)
				.append("&url=").append(Tools.getBase64(apkFileUrl))
				.append("&appName=").append(getUTF8(appName))
				.append("&versionCode=").append(versionCode)
				.append("&appId=").append(appId);
		if (isDes) {
			// 安装接口数据加密
			String encrStr = DESCoder.getInstance().ebotongEncrypto(dataB.toString());
			// The encrypted text follows "?" directly, without a parameter name.
			urlBuilder.append(encrStr);
		} else {
			urlBuilder.append(dataB);
		}

		SKLog.d("安装应用:" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public static final String ACTION_UNINSTALL = "uninstall.action";

	public static String buildUninstallUrl(String packageName) {
		String baseurl = getCurrentDeviceUrl();
		StringBuilder urlBuilder = new StringBuilder(baseurl);
		urlBuilder.append(ACTION_UNINSTALL).append("?packageName=").append(packageName);
		SKLog.d("卸载应用:" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public static final String ACTION_APPLIST = "applist.action";

	/**
	 * Because this path already contains "?", anything appended to it has to start with "&".
	 */
	public static final String ACTION_GETINSTALLEDAPP = "controller?action=getinstalledapp&count=999&changeIcon=1";

	public static String buildAppListUrl() {

		String baseurl = getCurrentDeviceUrl();
		StringBuilder urlBuilder = new StringBuilder(baseurl);
		urlBuilder.append(ACTION_APPLIST);
		SKLog.d("获取应用列表:" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public static final String ACTION_STARTAPP = "startapp.action";

	public static String buildStartAppUrl(String packageName, String appName, String appID,
	                                      String categoryID) {
		String baseurl = getCurrentDeviceUrl();
		StringBuilder urlBuilder = new StringBuilder(baseurl);
		// Only appName is encoded, while appID and categoryID go in exactly as given.
		urlBuilder.append(ACTION_STARTAPP).append("?packageName=").append(packageName)
				.append("&appID=").append(appID)
				.append("&categoryID=").append(categoryID)
				.append("&appName=").append(getUTF8(appName));

		SKLog.d("打开应用:" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public static final String ACTION_CONTROL = "control.action";

	/**
	 * 由TV端处理按键的url
	 */
	public static String buildControlUrl(int keyCode, String deviceType) {
		String baseurl = getCurrentDeviceUrl();
		StringBuilder urlBuilder = new StringBuilder(baseurl);
		urlBuilder.append(ACTION_CONTROL)
				.append("?keyCode=").append(keyCode)
				.append("&deviceType=").append(deviceType);
		SKLog.d("一般盒子按键,由tv端处理:" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public static final String ACTION_PULLUPDATE = "pushUpdateUrl.action";

	public static String buildPullUpdateUrl(String url) {
		String baseurl = getCurrentDeviceUrl();
		StringBuilder urlBuilder = new StringBuilder(baseurl);
		// The update URL is appended as is, with no Base64 or URL encoding.
		urlBuilder.append(ACTION_PULLUPDATE).append("?url=").append(url);
		SKLog.d("通知TV端拉取视客TV升级包：" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	/**
	 * 悟空直接用12104端口推送安装
	 */
	public static String buildWuKongPullUpdateUrl(String mIpAddr, String rc, String url) {
		// Uses the fixed port 12104 on the address passed in, not the current device, and the
		// query starts right after the slash.
		String baseurl = HTTP + mIpAddr + ":12104/";

		StringBuilder urlBuilder = new StringBuilder(baseurl);
		urlBuilder.append("?action=push_apk").append("&rc=").append(rc).append("&d=").append(url);
		SKLog.d("悟空12104端口安装：" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	/**
	 * @Description:(构建查询接口，查询是否存在sessionid)
	 */
	public static String buildXiaomiQueryUrl() {

		StringBuilder urlBuilder = new StringBuilder();
		// The session value is the literal text "null". The host comes from baseIP, so it reflects
		// the last setBaseUrl or setBaseUrlisNull call.
		urlBuilder.append(HTTP).append(getBaseIP()).append(":").append(PORT_XIAOMI).append("/")
				.append("phoneAppInstallV2?query=checkSessionId&session=null");
		return urlBuilder.toString();
	}

	/**
	 * @Description:(构建安装接口，生成apk返回的sessionId)
	 */
	public static String buildXiaomiInstallUrl(String sessionId) {

		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(HTTP).append(getBaseIP()).append(":").append(PORT_XIAOMI).append("/")
				.append("phoneAppInstallV2?session=").append(sessionId);
		return urlBuilder.toString();
	}

	/***
	 * @Description:(url utf-8转码)
	 */
	private static String getUTF8(String url) {

		String utf8 = "";
		try {
			// Spaces become "+" and other reserved characters become %XX, so "My App" turns into
			// "My+App". A null input makes URLEncoder throw a NullPointerException. The
			// UnsupportedEncodingException path leaves the result as "".
			utf8 = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return utf8;
	}

	/**
	 * @Description:(ip, baseUrl置空)
	 */
	public static void setBaseUrlisNull() {
		// With both fields empty, the fallback in getCurrentDeviceUrl yields relative strings such
		// as "status.action?packageName=x".
		baseIP = "";
		baseUrl = "";
	}
}
