/*
 * Static helpers that take a host out of a URL-like location string, decode a digit-encoded
 * password string, and find the device's Wi-Fi IPv4 address.
 */
package com.elvatro.multiscreen.devicelist.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceUtils {

	/**
	 * 根据location获取ip地址
	 */
	public static String getIpFromLocation(String location) {
		String ip = null;
		if (location != null) {
			String[] strings = location.split(":");
			if (strings.length >= 2) {
				ip = strings[1].substring(2);
			}
		}
		return ip;
	}

	/**
	 * 根据mirror解密出正确的密码
	 */
	public static String decodePwd(String mirrorPwd) {
		// Each group starts with a digit from 1 to 3 that says how many digits follow, and those
		// digits are read as one char code: "265" gives length 2, code 65, 'A'. Any parse failure
		// is caught, and the chars decoded so far are returned.
		StringBuilder pwd = new StringBuilder();
		int length = 0;
		try {
			if (mirrorPwd != null) {
				while (mirrorPwd.length() > 0) {
					if (mirrorPwd.startsWith("1")) {
						length = 1;
					} else if (mirrorPwd.startsWith("2")) {
						length = 2;
					} else if (mirrorPwd.startsWith("3")) {
						length = 3;
					}
					pwd.append((char) Integer.parseInt(mirrorPwd.substring(1,
							1 + length)));
					if (mirrorPwd.length() == 1 + length) {
						mirrorPwd = "";
					} else {
						mirrorPwd = mirrorPwd.substring(1 + length);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pwd.toString();
	}

	public static String getIpAdress() throws SocketException {
		String ipAdress = null;
		// Keeps the last non-loopback IPv4 address found on an interface whose display name
		// contains "wlan"; returns null if there is none.
		for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
				.hasMoreElements();) {
			NetworkInterface intf = en.nextElement();
			if (intf.getDisplayName().contains("wlan"))
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if ((inetAddress instanceof Inet4Address)
							&& !inetAddress.isLoopbackAddress()) {
						ipAdress = inetAddress.getHostAddress().toString();
					}
				}
		}
		return ipAdress;
	}
}
