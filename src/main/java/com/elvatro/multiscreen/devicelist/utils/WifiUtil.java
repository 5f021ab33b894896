package com.elvatro.multiscreen.devicelist.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi: the current connection, scan results and address formatting.
 */
public class WifiUtil {

	private final WifiManager mWifiManager;
	private WifiInfo mWifiInfo;
	private List<ScanResult> mWifiList;

	public WifiUtil(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		mWifiInfo = mWifiManager == null ? null : mWifiManager.getConnectionInfo();
	}

	public WifiInfo getmWifiInfo() {
		if (mWifiManager != null) {
			mWifiInfo = mWifiManager.getConnectionInfo();
		}
		return mWifiInfo;
	}

	/** Starts a scan and keeps the results it has so far (getmWifiList). */
	public void startScan() {
		if (mWifiManager == null) {
			return;
		}
		mWifiManager.startScan();
		mWifiList = mWifiManager.getScanResults();
	}

	public List<ScanResult> getmWifiList() {
		return mWifiList;
	}

	/** The SSID without the quotes Android puts around it; null for no connection. */
	public static String getWifiInfoSSID(WifiInfo wifiInfo) {
		if (wifiInfo == null || wifiInfo.getSSID() == null) {
			return null;
		}
		String ssid = wifiInfo.getSSID();
		if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/** An address as WifiInfo gives it (lowest byte first) to "a.b.c.d". */
	public String long2ip(int ip) {
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
	}
}
