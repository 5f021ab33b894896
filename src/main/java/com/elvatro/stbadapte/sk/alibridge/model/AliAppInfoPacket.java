/*
 * Request that asks the peer for one app's details, named by its package name, sent as
 * ID_GETAPPINFO_REQUEST with an auto-assigned request id.
 */
package com.elvatro.stbadapte.sk.alibridge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"packageName":"包名","iconType":"iconType"} #	 类型	名称	说明
 * 1	String	packageName	必填，应用包名
 * 2	String	iconType	必填，图标类型（JPEG或PNG）
 * 
 */
public class AliAppInfoPacket extends AbsPacket {
	private static final int packetId = ID_GETAPPINFO_REQUEST;
	public String packageName;

	public ICON_BITMAP_TYPE iconType = ICON_BITMAP_TYPE.KEY_ICONBITMAP_PNG;

	public AliAppInfoPacket() {
		super(packetId);
	}

	@Override
	protected void preDecodeProperties(JSONObject jObject) {
		// A missing packageName or iconType key throws JSONException, which is caught here, so any
		// field not yet assigned keeps its previous value.
		try {
			packageName = jObject.getString(KEY_PKNAME);
			if (jObject.getString(KEY_ICONTYPE) != null) {
				// Only the exact text "JPEG" selects JPEG; any other value, for example "jpeg",
				// falls back to PNG.
				iconType = ICON_BITMAP_TYPE.KEY_ICONBITMAP_JPEG.getIconBitmapName().equals(jObject.getString(KEY_ICONTYPE)) ? ICON_BITMAP_TYPE.KEY_ICONBITMAP_JPEG : ICON_BITMAP_TYPE.KEY_ICONBITMAP_PNG;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void preEncodeProperties(JSONObject jObject) {
		try {
			jObject.put(KEY_PKNAME, packageName);
			jObject.put(KEY_ICONTYPE, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "IdcPacket_GetAppInfoRequest " + packetId + " | packageName:"
				+ packageName;
	}

}
