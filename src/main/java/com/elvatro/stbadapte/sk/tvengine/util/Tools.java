package com.elvatro.stbadapte.sk.tvengine.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Helpers of the box SDK: addresses, Base64 for URL parameters, and the TV-side apk bundled in
 * assets/tv_liveremote (copied to a file before it is served or pushed).
 */
public class Tools {

	/** Assets folder that holds the TV-side apk. */
	public static final String ASSET_DIR_APK = "tv_liveremote";

	/** Assets folder whose only file is named "<version>.info". */
	public static final String ASSET_DIR_VERSION = "tv_version";

	private Tools() {
	}

	/** An IPv4 address as WifiInfo.getIpAddress gives it (lowest byte first) to "a.b.c.d". */
	public static String intIP2str(int ip) {
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
	}

	/**
	 * The phone's own IPv4 address on its network (not loopback), or "127.0.0.1" when it has
	 * none.
	 */
	public static String getIpAddress() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				NetworkInterface ni = nis.nextElement();
				Enumeration<InetAddress> addrs = ni.getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			SKLog.e(e);
		}
		return "127.0.0.1";
	}

	/** URL-safe Base64 (no wrap) of the UTF-8 text; null or empty gives "". */
	public static String getBase64(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		try {
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (Exception e) {
			SKLog.e(e);
			return "";
		}
	}

	public static boolean isWifiConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Copies assets/tv_liveremote/fileName to the app's cache folder and returns that file, or
	 * null when the name is empty or the asset does not exist.
	 */
	public static File asset2File(String fileName, Context context) {
		if (fileName == null || fileName.length() == 0 || context == null) {
			return null;
		}
		File out = new File(context.getCacheDir(), fileName);
		InputStream in = null;
		OutputStream os = null;
		try {
			in = context.getAssets().open(ASSET_DIR_APK + "/" + fileName);
			os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			return out;
		} catch (IOException e) {
			SKLog.e("asset not found: " + fileName);
			return null;
		} finally {
			close(in);
			close(os);
		}
	}

	public static byte[] file2Bytes(File file) {
		if (file == null || !file.exists()) {
			return new byte[0];
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			SKLog.e(e);
			return new byte[0];
		} finally {
			close(in);
		}
	}

	/**
	 * The version of the bundled TV-side app: the name of the single file in assets/tv_version
	 * without ".info", or null when there is not exactly one such file.
	 */
	public static String getLocalVersion() {
		Context context = WKUtilConfig.mContext;
		if (context == null) {
			return null;
		}
		try {
			AssetManager am = context.getAssets();
			String[] names = am.list(ASSET_DIR_VERSION);
			if (names != null && names.length == 1 && names[0].endsWith(".info")) {
				return names[0].substring(0, names[0].length() - ".info".length());
			}
		} catch (IOException e) {
			SKLog.e(e);
		}
		return null;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
