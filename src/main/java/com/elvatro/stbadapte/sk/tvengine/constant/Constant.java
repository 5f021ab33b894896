/*
 * Holds the shared literals the adapter code uses: command and callback names, numeric status and
 * callback codes, server ports, HTTP response header templates, asset and package names, and
 * device-type tags. Most members are compile-time constants. PACKAGE_NAME_TVLIVEREMOTE,
 * connect1980Num and booslinkPort are plain static fields that any code can reassign, so they act
 * as process-wide mutable state. UrlManager reads booslinkPort each time it builds a URL, so a new
 * value applies from the next URL built.
 */
package com.elvatro.stbadapte.sk.tvengine.constant;

public class Constant {
	public static final String AUTOINSTALL = "autoInstall";

	public static final String CONNECTDEVICE = "connectDevice";

	public static final String PLAYLIVE = "playLive";

	public static final String PLAYVOD = "playVod";

	public static final String DOCONTROL = "doControl";

	public static final String STARTINSTALL = "startInstall";

	public static final String UNINSTALLAPP = "unInstallApp";

	public static final String INSTALLAPP = "installApp";

	public final static String STARTAPP = "startApp";

	public static final String STARTUPDATE = "startUpdate";

	public static final String REGISTERALI = "registerAli";

	public static final String GETINSTALLSTATUS = "getInstallStatus";

	public static final String CALLBACK_SESSIONID = "sessionid.callback";

	public static final String CALLBACK_STARTAPP = "startapp.callback";

	public static final String CALLBACK_INSTALL = "install.callback";

	public static final String CALLBACK_UNINSTALL = "uninstall.callback";

	public static final String CALLBACK_REQUESTSESSIONID = "requestSessionId";

	public static final String CALLBACK_CONNECTED = "connected";

	public static final String CALLBACK_STARTINSTALL = "startInstall.callback";

	public static final String CALLBACK_STARTDOWNLOAD = "startDownload.callback";

	public static final String CALLBACK_DOWNLOADFAILED = "downloadFailed.callback";

	public static final String ACCEPTCONNECTION = "acceptConnection";

	public static final int DOWNLOAD = 1;

	/**
	 * Install status values are 0, 1 and -1, with the failure case kept negative so it stays apart
	 * from the two progress states.
	 */
	public static final int STATUS_DOWNLOAD = 0;

	public static final int STATUS_INSTALL = 1;

	public static final int STATUS_FAILED = -1;

	/**
	 * Callback codes run consecutively from 10 to 16, and each is named after a CALLBACK_ string
	 * above. A new code needs a value outside this range to stay distinct.
	 */
	public static final int C_INSTALL = 10;

	public static final int C_STARTAPP = 11;

	public static final int C_UNINSTALL = 12;

	public static final int C_REQUESTSESSIONID = 13;

	public static final int C_STARTINSTALL = 14;

	public static final int C_STARTDOWNLOAD = 15;

	public static final int C_DOWNLOADFAILED = 16;

	/**
	 * Holds the same text as UrlManager.ACTION_DOWNLOAD, so either constant yields the same
	 * request path.
	 */
	public static final String ACTION_DOWNLOAD = "download.action";

	public static final String ACTION_TEST = "test.action";

	public static final int SERVER_PORT = 10100;

	/**
	 * Port 0, when handed to a Java server socket, makes the system pick any free port instead of
	 * the fixed SERVER_PORT.
	 */
	public static final int SERVER_PORT_RANDOM = 0;

	public static final int TEST = 0;

	/**
	 * Response header template. %length% is a placeholder the sender must replace with the body
	 * length. Lines end in a bare \n, and the trailing \n\n closes the header block so the body
	 * follows directly.
	 */
	public static final String HTTP_OK_HEADER = "HTTP/1.1 200 OK\nServer: Bolutions/1\nContent-Length: %length%\nConnection: close"
			+
			"\nContent-Type: text/html; charset=UTF-8\n\n";
	/**
	 * Uses the same layout as HTTP_OK_HEADER for a binary attachment, with a second placeholder,
	 * %fileName%, that must also be substituted before sending.
	 */
	public static final String HTTP_OK_HEADER_FILE = "HTTP/1.1 200 OK\nServer: Bolutions/1\nContent-Length: %length%" +
			"\nConnection: close\nContent-Type: application/octet-stream\nContent-Disposition: attachment;filename=" +
			"%fileName%\n\n";

	public static final String ASSETS_DIR_TV_VERSION = "tv_version";

	public static final String ASSETS_DIR_TVLIVEREMOTE = "tv_liveremote";

	public static final String APK_NAME_TVLIVEREMOTE = "test.apk";

	public static final String APK_NAME_TVLIVEREMOTE_PLUGIN = "input_plugin.apk";

	public static final String PACKAGE_NAME_BOOSLINK = "com.booslink.Wihome_videoplayer3";

	public static final String PACKAGE_NAME_TVLIVEREMOTE_PLUGIN = "com.belnelia.remotesystemplugin";

	/**
	 * Unlike the other package names here, this one is not final, so it can be reassigned at
	 * runtime.
	 */
	public static String PACKAGE_NAME_TVLIVEREMOTE = "com.belnelia.tvliveremote";

	public static final String APK_ICON_NAME = "test.png";

	public static final int COUNT_RETRY = 5;

	public static final int COUNT_RESTART = 20;

	public static final int PUSHLIVE_APPVERSIONNAME = 118;

	/**
	 * Mutable static counter that starts at zero and is shared by every user of this class.
	 */
	public static int connect1980Num = 0;

	public static final String DEVICETYPE_TIANMAO = "www.yunos.com";

	public static final String DEVICETYPE_VST = "vst devtype";
	public static final String DEVICETYPE_BELNELIA = "belnelia devtype";

	public static final String DEVICETYPE_DANGBEI = "dangbei devtype";

	public static final String DEVICETYPE_QIPO = "qipo devtype";

	public static final String DEVICETYPE_WUKONG = "wukong devtype";

	public static final String DEVICETYPE_TCL = "TCL_TV";

	public static final String DEVICETYPE_SKYWORTH_TV = "skyworth_TV";
	public static final String DEVICETYPE_SKYWORTH_H4401 = "skyworth_H4401";

	/***
	 * 华为 M3 小盒
	 */
	public static final String DEVICETYPE_HUAWEI_M3 = "Huawei_M3";

	public static final String DEVICETYPE_BOOSLINK = "booslink devtype";

	public static final String DEVICETYPE_XIAOMI = "Xiaomi";

	public static final String KEY_DEVICE_SESSIONID = "key_device_sessionid";

	public static final String HEARTBEATTYPE_BOOSLINK = "booslink";

	public static final String HEARTBEATTYPE_BELNELIA = "belnelia";

	/**
	 * Mutable port string that UrlManager.setBaseUrl, getCurrentDeviceUrl and
	 * getBoshiDeviceInfoUrl read at call time. Changing it affects later URLs, but not a baseUrl
	 * that was already built.
	 */
	public static String booslinkPort = "10087";

	public static final String DEVICETYPE_WHALLEY = "Whaley";

	public static final String DEVICETYPE_SAFA = "safa devtype";

	public static final String PACKAGE_PUSHLIVE_NAME_SKTV = "shikeremote";

	public static final String DEVICETYPE_ADB = "adb devtype";

	public static final String DEVICETYPE_DLNA = "dlna";

}
