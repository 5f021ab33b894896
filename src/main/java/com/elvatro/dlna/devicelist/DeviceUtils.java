/*
 * Static helpers for the Wi-Fi connection and for UPnP location URLs. Connection state comes from
 * WifiManager's current connection info, and getConnectWifi checks hasConnectWifi before it reads
 * the SSID.
 */
package com.elvatro.dlna.devicelist;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class DeviceUtils {

    /** 返回当前连接Wifi的名称 */
    public static String getConnectWifi(Context context) {
        // Stays empty when no Wi-Fi address is assigned.
        String ssidStr = "";
        if (hasConnectWifi(context)) {
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            ssidStr = wifiInfo.getSSID();
            // Strips one pair of surrounding double quotes, so "Home" becomes Home; an SSID of two
            // characters or fewer is returned as is.
            if (ssidStr != null && ssidStr.length() > 2) {
                String start = ssidStr.substring(0, 1);
                String end = ssidStr.substring(ssidStr.length() - 1, ssidStr.length());
                if ("\"".equals(start) && "\"".equals(end)) {
                    ssidStr = ssidStr.substring(1, ssidStr.length() - 1);
                }
            }
        }
        return ssidStr;
    }

    public static String getIpFromLocation(String location) {
        String ip = null;
        if (location != null) {
            String[] parts = location.split(":");
            if (parts.length >= 2) {
                String hostPart = parts[1];
                ip = hostPart.substring(2);
            }
        }
        return ip;
    }

    /** 返回是否连接Wifi */
    public static boolean hasConnectWifi(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // Connected means the connection info reports a non-zero IP address.
        return wifiInfo.getIpAddress() != 0;
    }

}
