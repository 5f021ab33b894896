/*
 * Packet 20100 decodes a length-prefixed JSON string and accepts it only when "m_name" matches one
 * fixed module name, taking the id from "m_id". Encoding writes {"mid":id} and then appends the
 * raw bytes of mUserDataBuf. That buffer must be set before encode, length or toString is used.
 */
package com.elvatro.stbadapte.sk.alibridge.model;

import com.elvatro.stbadapte.sk.alibridge.util.AliByteBufUtil;
import com.velrevel.util.log.SKLog;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *********************************************************************
 * Title:终端接受数据消息 Packet ID:20100
 * <br>Description:
 * 
 * <br>
 *  <b>Payload Body:</b>
 * 
 * <table border="1">
 * <tr>
 * <td colspan="5">String of JSON</td>
 * </tr>
 * 
 * 
 * </table>
 * <br>
 * <b>Where Json Struct is:</b><br>
 * {mid:ModuleID}<br>
 * 
 * 
 *********************************************************************
 */

public class AliOnlinePacket extends BasePacket {

	public int mModuleID; //模块id
    public String mJStr;
    public ByteBuffer mUserDataBuf;

    public AliOnlinePacket() {
        super(20100);
    }

    public boolean param_decode(ByteBuffer buf) {
        mJStr = AliByteBufUtil.decodeStringFromByteBuffer(buf);
        try {
            JSONObject jo = new JSONObject(mJStr);
            if (jo.has("m_name")) {
				String m_name = jo.getString("m_name");
				// Any other name, or a missing "m_name", returns false so the caller tries the
				// next block.
				if ("com.yunos.idc.appstore".equals(m_name)) {
					mModuleID = jo.getInt("m_id");
					return true;
				}
			}
        } catch (JSONException e) {
        	SKLog.e("fuping--AliOnlinePacket, mJStr = " + mJStr);
            e.printStackTrace();
        }
        return false;
    }

    public void param_encode(ByteBuffer buf) {
        AliByteBufUtil.encodeStringToByteBuffer(mJStr, buf);
        // put consumes mUserDataBuf up to its limit, so a later encode depends on the rewind in
        // param_preEncode.
        buf.put(mUserDataBuf);
    }

    public int param_length() {
        // This has to equal what param_encode writes: 10 JSON bytes and 6 user bytes give 4+10+6 =
        // 20, or 36 with the header.
        return AliByteBufUtil.getStringEncodeSize(mJStr)
                + mUserDataBuf.remaining();
    }

    public void param_preEncode() {
        JSONObject jo = new JSONObject();
        try {
        	jo.put("mid", mModuleID);
            mJStr = jo.toString();
            // BasePacket.encode calls this before length(), so the rewind makes remaining() count
            // the whole user payload.
            mUserDataBuf.rewind();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String param_toString() {
        return "AliOnlinePacket ID: " + mModuleID
                + ", data len " + mUserDataBuf.remaining();
    }
}
