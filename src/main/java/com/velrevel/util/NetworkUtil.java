/*
 * Answers questions about the app's foreground state and the device's network: whether this app is
 * in the background or the screen is locked, which network type is active, and the local or Wi-Fi
 * IPv4 address. isBackgroundRunning and getWifiIp take their context from the shared
 * WKUtilConfig.mContext rather than a parameter, so it must be set first. The class keeps no state
 * of its own.
 */
package com.velrevel.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.velrevel.util.log.SKLog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class NetworkUtil {

	/**
	 * Finds this app's process by package name. The process counts as background when its
	 * importance is neither foreground nor visible, and a keyguard-restricted screen also returns
	 * true. If no process matches, the result is false.
	 */
	public static Boolean isBackgroundRunning() {
		SKLog.d("=====isBackgroundRunning()=======");
		ActivityManager activityManager = (ActivityManager) WKUtilConfig.mContext.getSystemService(Context.ACTIVITY_SERVICE);
		KeyguardManager keyguardManager = (KeyguardManager) WKUtilConfig.mContext.getSystemService(Context.KEYGUARD_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo process : processList) {
			if (process.processName.equalsIgnoreCase(WKUtilConfig.mContext.getPackageName())) {
				boolean isBackground = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
				boolean isLockedState = keyguardManager.inKeyguardRestrictedInputMode();

				if (isBackground || isLockedState) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}


	/**
	 * 打开wifi设置界面
	 *
	 */
	public static void toWifiSet(Context context) {
		try {
			// Any failure to start the settings screen, such as no activity to handle it, is
			// logged instead of thrown.
			Intent myIntentForWifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
			context.startActivity(myIntentForWifi);
		} catch (Exception e) {
			SKLog.e(e);
		}
	}

	/**
	 * 判断当前的网络类型：1为wifi，0为移动网络，null为未连接
	 *
	 * @param context
	 * @return
	 */
	public static Integer getNetworkType(Context context) {
		Integer netType = null;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null) {
			NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isAvailable()) {
				NetworkInfo.State wifiState = null, mobileState = null;
				try {
					// Index 1 is ConnectivityManager.TYPE_WIFI and index 0 is TYPE_MOBILE. Wi-Fi
					// is checked first, so it wins when both are up, and CONNECTING already counts
					// as connected.
					if (connManager.getNetworkInfo(1) != null)
						wifiState = connManager.getNetworkInfo(1).getState();
				} catch (Exception localException1) {
				}
				if (wifiState != null
						&& (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
					netType = 1;
				} else {
					try {
						if (connManager.getNetworkInfo(0) != null)
							mobileState = connManager.getNetworkInfo(0).getState();
					} catch (Exception localException2) {
					}
					if (mobileState != null
							&& (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING)) {
						netType = 0;
					}
				}
			}
		}
		// Stays null when there is no available active network, or when neither Wi-Fi nor mobile
		// is connected or connecting, for example on Ethernet.
		return netType;
	}

	/**
	 * 获取本地Ip地址；
	 *
	 * @return
	 */
	public static String getLocalHostIp() {
		// Returns the first non-loopback IPv4 address in interface enumeration order. It returns
		// an empty string when there is none or when enumeration throws.
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			// 遍历所用的网络接口
			while (en.hasMoreElements()) {
				// 得到每一个网络接口绑定的所有ip
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				// 遍历每一个接口绑定的所有ip
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(ip
							.getHostAddress())) {
						ipaddress = ip.getHostAddress();
						return ipaddress;
					}
				}
			}
		} catch (SocketException e) {
			SKLog.e("feige", "获取本地ip地址失败");
			e.printStackTrace();
		}
		return ipaddress;
	}


	/**
	 * 获取Wifi下的Ip地址
	 *
	 * @return
	 */
	public static String getWifiIp() {
		// 获取wifi服务
		WifiManager wifiManager = (WifiManager) WKUtilConfig.mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// WifiInfo packs the address into an int with the first octet in the lowest byte; a value
		// of 0 formats as 0.0.0.0.
		int ipAddress = wifiInfo.getIpAddress();

		return intToIp(ipAddress);
	}

	private static String intToIp(int i) {
		// Reads the bytes from lowest to highest, so 0x0101A8C0 gives 192.168.1.1. The & 0xFF
		// masks remove sign extension from the shifts.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}
}
