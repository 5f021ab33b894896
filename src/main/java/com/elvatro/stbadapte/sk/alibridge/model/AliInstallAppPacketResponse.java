/*
 * Scans a received buffer that may hold several messages, each starting with the magic number, and
 * looks for an install status. The first message whose second JSON has appStatus 18 is stored as
 * success and ends the scan with true. Any other status is stored as failure and the scan goes on.
 */
package com.elvatro.stbadapte.sk.alibridge.model;

import com.elvatro.stbadapte.sk.alibridge.util.AliByteBufUtil;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class AliInstallAppPacketResponse {

	public static final int IDC_PACKET_MAGIC_NUMBER = 130311;
	private static final String KEY_PKNAME = "packageName";
	private static final String KEY_STATUS = "appStatus";

	public String packageName;
	public int mStatus = 1;

	public boolean decode(ByteBuffer buf) {
		boolean result = false;
		if (buf != null && buf.remaining() >= AbsPacket.HEAD_LEGTH) {
			int offset = 0;
			int tail = buf.remaining();
			// 逐条读取消息，每条以魔数开头
			while (offset < tail
					&& IDC_PACKET_MAGIC_NUMBER == buf.getInt()) {
				// 此为回包数据时长，因此略过
				buf.getInt();
				buf.getInt();
				int lengthOfJson = buf.getInt();//数据长度

				// offset grows by each message's declared JSON length and is used as the absolute
				// position to jump to; for example, a first length of 100 moves the buffer to
				// position 100. A negative length, or one past the limit, stops the scan.
				if (lengthOfJson < 0 || lengthOfJson > buf.limit() - offset) {
					break;
				}
				offset += lengthOfJson;   //一条完整的消息byte
				// A message with 20 or fewer bytes left is skipped by jumping straight to offset.
				if(buf.remaining() > 20)
				{
					String jstr = AliByteBufUtil.decodeStringFromByteBuffer(buf);
					if (jstr != null && jstr.length() >= 1
							&& jstr.startsWith("{")) {
						try {
							JSONObject jObject = new JSONObject(jstr);
							if (jObject.has("mid")) {
								// If the first JSON contains mid, bytes equal to its re-serialized
								// length are skipped before the int and the status JSON.
								byte[] jsonBuf = jObject.toString().getBytes();
								buf.get(jsonBuf);
							}

							buf.getInt();
							jstr = AliByteBufUtil
									.decodeStringFromByteBuffer(buf);
							// 消息解析完毕，只用前面的status信息
							buf.position(offset);
							if (jstr != null && jstr.length() >= 2
									&& jstr.startsWith("{")) {
								JSONObject JObject2 = new JSONObject(jstr);
								if (JObject2.has(KEY_STATUS)) {
									if(preDecodeProperties(JObject2))
									{
										return true;
									};
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else {

					buf.position(offset);
				}
			}

		}
		return result;
	}
	
	protected boolean preDecodeProperties(JSONObject jObject){
		boolean result = true;
		try {
			packageName = jObject.getString(KEY_PKNAME);
			mStatus = jObject.getInt(KEY_STATUS);
			// 状态18视为安装成功，其余状态返回false
			if(18 == mStatus)
			{
				// Stored statuses are 2 and 1, the same values as InstallListener.RESULT_SUCCESS
				// and RESULT_FAIL.
				mStatus = 2;
				return result;
			}
			mStatus = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	protected void preEncodeProperties(JSONObject jObject) {
		try {
			jObject.put(KEY_PKNAME, packageName);
			jObject.put("status", mStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the package name and status from another response; null is ignored.
	 */
	public void copyProp(AliInstallAppPacketResponse other) {
		if (other != null) {
			packageName = other.packageName;
			mStatus = other.mStatus;
		}
	}

	@Override
	public String toString() {
		return "AliInstallAppPacketResponse  | packageName:"
				+ packageName + " | status"
				+ mStatus;
	}
}
