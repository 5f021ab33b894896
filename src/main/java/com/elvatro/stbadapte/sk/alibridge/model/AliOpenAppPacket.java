/*
 * Packet 14 asks for an app to be opened, carrying a package name and a uri under JSON keys
 * through the AbsPacket property hooks. The initializer sets both fields to empty strings, so
 * encoding before any decode writes empty values.
 */
package com.elvatro.stbadapte.sk.alibridge.model;

import com.elvatro.stbadapte.sk.alibridge.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * open app packet<br/>
 * definition: <br/>
 * 14: open app (packageName, uri)<br/>
 */
public class AliOpenAppPacket extends AbsPacket {
	public AliOpenAppPacket() {
		super(sPacketId);
	}
	private static final String KEY_URI = "uri";

	private static final int sPacketId = 14;

	public String packageName;    // 对应包名
	public String uri;

	@Override
	protected void preDecodeProperties(JSONObject obj) {
		// JsonUtil returns null for a missing key, so either field may be null after decoding.
		packageName = JsonUtil.getString(obj, "packageName");
		uri = JsonUtil.getString(obj, KEY_URI);
	}

	@Override
	protected void preEncodeProperties(JSONObject obj) {
		try {
			obj.put("packageName", packageName);
			obj.put(KEY_URI, uri);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	{
		packageName = "";

		uri = "";
	}

	@Override
	public String toString() {
		return "IdcPacket_OpenApp : " + sPacketId + " | packageName:"
				+ packageName + " | uri:" + uri;
	}
}
