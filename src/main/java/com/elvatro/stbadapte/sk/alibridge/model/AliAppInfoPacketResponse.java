/*
 * Parses the peer's answer to an app-info query from a raw frame and records whether the named app
 * exists. It does not extend AbsPacket, and it uses the magic number defined in
 * AliInstallAppPacketResponse.
 */
package com.elvatro.stbadapte.sk.alibridge.model;

import com.elvatro.stbadapte.sk.alibridge.util.AliByteBufUtil;
import com.velrevel.util.log.SKLog;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class AliAppInfoPacketResponse {

	private static final String KEY_PKNAME = "packageName";
	private static final String KEY_RESULT = "appIsExist";       //true表示存在，false表示不存在


	public String packageName; //It is from server 
	public boolean result = true;

	public boolean decode(ByteBuffer buf) {
		// This local shadows the result field: the return value tells whether parsing succeeded,
		// and the field tells whether the app exists.
		boolean result = false;
		if (buf != null && buf.remaining() >= AbsPacket.HEAD_LEGTH) {
			int magic = buf.getInt();
			if (AliInstallAppPacketResponse.IDC_PACKET_MAGIC_NUMBER == magic) {
				SKLog.d(Integer.valueOf(magic));
				
				// Length, type and JSON length are only logged; they move the buffer forward and
				// are never checked.
				int length = buf.getInt();
				SKLog.d(Integer.valueOf(length));
				int type = buf.getInt();
				SKLog.d(Integer.valueOf(type));
				int lengthOfJson = buf.getInt();
				SKLog.d(Integer.valueOf(lengthOfJson));
				
				String jstr = AliByteBufUtil.decodeStringFromByteBuffer(buf);

				try {
					JSONObject jObject = new JSONObject(jstr);
					// The first JSON is serialized again and that many bytes are skipped, so the
					// skip follows the re-serialized length, not a length read from the frame.
					byte[] jsonBuf = jObject.toString().getBytes();
					buf.get(jsonBuf);

					buf.getInt();

					String leftStr = AliByteBufUtil.decodeStringFromByteBuffer(buf);
					
					// A second payload that mentions progress is rejected as not being this
					// answer, and no fields change.
					if(leftStr.indexOf(AbsPacket.KEY_PROGRESS) > -1)
					{
						return false;
					}

					JSONObject jObject2 = new JSONObject(leftStr);
					preDecodeProperties(jObject2);
					result = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	protected void preDecodeProperties(JSONObject jObject) {
		try {
			packageName = jObject.getString(KEY_PKNAME);
			
			if(jObject.getBoolean(KEY_RESULT)==true){
				result = true;
			}else{
				result = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void preEncodeProperties(JSONObject jObject) {
		try {
			jObject.put(KEY_PKNAME, packageName);
			// The existence flag is written under the key "result", not under appIsExist.
			jObject.put("result", result);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public String toString() {
		if (result) {
			return "AliAppInfoPacketResponse requestId = "
					+ AbsPacket.ID_GETAPPINFO_RESPONSE
					+ " ; packageName" + packageName + " app is not exist";
		} 
		return "AliAppInfoPacketResponse " + AbsPacket.ID_GETAPPINFO_RESPONSE
				+ " package:" + packageName + " app is not exist";
		
	}

}
