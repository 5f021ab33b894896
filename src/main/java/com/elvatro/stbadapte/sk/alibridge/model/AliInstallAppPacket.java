/*
 * Install request sent as ID_INSTALL_REQUEST that names the app, its download and icon URLs, its
 * size and the SDK level it needs. Decoding reads each field through JsonUtil, and encoding writes
 * only the fields that are set.
 */
package com.elvatro.stbadapte.sk.alibridge.model;

import com.elvatro.stbadapte.sk.alibridge.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"packageName":"包名","apkUrl":"apkUrl","appName":"appName","iconUrl":
 * "iconUrl","apkSize":“apkSize”,”versionNeeded": needednumber} #	类型	名称	说明
 * 1	String	packageName	必填，应用包名
 * 2	String	apkUrl	必填，下载地址
 * 3	String	appName	必填，应用名称
 * 4	String	iconUrl	必填，应用图标地址
 * 5	String	apkSize	必填，应用包大小（字节）
 * 6	Integer	versionNeeded	必填，安装APK依赖的系统SDK版本，8表示2.2，9表示2.3，21表示5.0
 * 
 */

public class AliInstallAppPacket extends AbsPacket {

	private static final int packetId = ID_INSTALL_REQUEST;
	public String packageName;
	public String apkUrl;
	public String appName;
	public String iconUrl;
	public String apkSize;
	/**
	 * apkSize is carried as a string, not a number.
	 */
	private static final String KEY_APKSIZE = "apkSize";
	private static final String KEY_VERSIONNEEDED = "versionNeeded";

	/**
	 * Private and assigned only in preDecodeProperties, so a packet built locally sends 0.
	 */
	private int versionNeeded = 0;   //只是为了兼容，不传默认就是0，可以不管

	public AliInstallAppPacket() {
		super(packetId);
	}

	@Override
	protected void preDecodeProperties(JSONObject jObject) {
		packageName = JsonUtil.getString(jObject, KEY_PKNAME);
		apkUrl = JsonUtil.getString(jObject, KEY_APKURL);
		appName = JsonUtil.getString(jObject, KEY_APPNAME);
		iconUrl = JsonUtil.getString(jObject, KEY_ICONURL);
		apkSize = JsonUtil.getString(jObject, KEY_APKSIZE);
		versionNeeded = JsonUtil.getInt(jObject, KEY_VERSIONNEEDED);
	}

	@Override
	protected void preEncodeProperties(JSONObject jObject) {
		try {
			// Written whenever it is 0 or more, so the default 0 is always sent unless a negative
			// value was decoded.
			if (versionNeeded > -1) {
				jObject.put(KEY_VERSIONNEEDED, versionNeeded);
			}
			// Null fields are left out of the JSON instead of being sent as nulls.
			if (packageName != null) {
				jObject.put(KEY_PKNAME, packageName);
			}
			if (apkUrl != null) {
				jObject.put(KEY_APKURL, apkUrl);
			}
			if (iconUrl != null) {
				jObject.put(KEY_ICONURL, iconUrl);
			}
			if (appName != null) {
				jObject.put(KEY_APPNAME, appName);
			}
			if (apkSize != null) {
				jObject.put(KEY_APKSIZE, apkSize);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "IdcPacket_Install " + packetId + " | packageName:"
				+ packageName + " | apkUrl" + apkUrl 
						+ " | apkSize:" + apkSize ;
	}
}
