package com.belnelia.alibridge.model;

import com.belnelia.alibridge.util.AliByteBufUtil;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class AliOnlinePacket extends BasePacket {

	public int mModuleID;
	public ByteBuffer mUserDataBuf;
	public String mJStr;
	
	public AliOnlinePacket() {
		super(20100);
	}

	/**
	 * Accepts a packet only when "m_name" is the appstore module; another name, a missing key or
	 * bad JSON returns false, so BasePacket.decode moves on to the next packet.
	 */
	@Override
	public boolean param_decode(ByteBuffer buf) {
		mJStr = AliByteBufUtil.decodeStringFromByteBuffer(buf);
		try {
			JSONObject jo = new JSONObject(mJStr);
			if (jo.has("m_name")) {
				String name = jo.getString("m_name");
				if ("com.yunos.idc.appstore".equals(name)) {
					mModuleID = jo.getInt("m_id");
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void param_encode(ByteBuffer buf) {
		AliByteBufUtil.encodeStringToByteBuffer(mJStr, buf);
		buf.put(mUserDataBuf);
	}

	@Override
	public int param_length() {
		return AliByteBufUtil.getStringEncodeSize(mJStr) + mUserDataBuf.remaining();
	}

	@Override
	public void param_preEncode() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Encoding writes the ID under "mid", while decoding reads it from "m_id".
			jsonObject.put("mid", mModuleID);
			mJStr = jsonObject.toString();
			// Rewind so param_length and param_encode both count and copy the user data from its
			// start.
			mUserDataBuf.rewind();			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String param_toString() {
		return "AliOnlinePacket ID: " + mModuleID + ", data len " + mUserDataBuf.remaining();
	}
}
