/*
 * Base for JSON-bodied packets whose frame starts with an 8-byte header holding the packet id and
 * the request id as big-endian ints. Subclasses write their fields in preEncodeProperties and read
 * them in preDecodeProperties. pre_encode builds the outgoing buffer, and length and encode then
 * copy it out; decode parses a received frame and passes the JSON body to the subclass. Request
 * ids come from one static counter that every subclass shares, so ids are unique across packet
 * types until the counter wraps.
 */
package com.elvatro.stbadapte.sk.alibridge.model;

import com.elvatro.stbadapte.sk.alibridge.util.AliByteBufUtil;
import com.velrevel.util.log.SKLog;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsPacket {

	private ByteBuffer mBuf;
	public String mOriginJsonStr;

	public static final int HEAD_LEGTH = 8;
	public static final int ID_INVALID = -1;
	public static final int ID_GETAPPINFO_REQUEST = 2;
	public static final int ID_GETAPPINFO_RESPONSE = 3;
	public static final int ID_GETLIST_REQUEST = 4;
	public static final int ID_GETLIST_RESPONSE = 5;
	public static final int ID_INSTALL_REQUEST = 7;
	public static final int ID_INSTALL_RESPONSE = 8;
	public static final int ID_INSTALL_STATUS = 9;
	public static final int ID_INSTALL_CANCEL = 10;
	public static final int ID_UNINSTALL_REQUEST = 11;
	public static final int ID_UNINSTALL_RESPONSE = 12;
	public static final int ID_OPENAPP_REQUEST = 14;
	public static final int ID_OPENAPP_RESPONSE = 15;
	public static final int ID_UPDATE_REQUEST = 20;
	public static final int ID_UPDATE_RESPONSE = 21;
	public static final int ID_CONTINUE_DOWNLOAD = 24;
	public static final int ID_CANCEL_GETLIST = 26;
	public static final int ID_GET_SYSTEMINFO = 40;
	public static final int ID_SYSTEMINFO = 41;

	// 图标类型
	public enum ICON_BITMAP_TYPE {
		KEY_ICONBITMAP_PNG("PNG", 2), KEY_ICONBITMAP_JPEG("JPEG", 1);
		private String iconBitmapName;
		private int typeFlag;

		private ICON_BITMAP_TYPE(String name, int typeFlag) {
			this.iconBitmapName = name;
			this.typeFlag = typeFlag;
		}

		public String getIconBitmapName() {
			return iconBitmapName;
		}

		public int getTypeFlag() {
			return typeFlag;
		}

		/**
		 * Enum constants are single shared instances, so these setters change the name or flag for
		 * every user of the constant.
		 */
		public void setIconBitmapName(String name) {
			this.iconBitmapName = name;
		}

		public void setTypeFlag(int typeFlag) {
			this.typeFlag = typeFlag;
		}

		@Override
		public String toString() {
			return iconBitmapName;
		}

	};

	private int packetId;
	private int requestId;
	static AtomicInteger baseReuquestId = new AtomicInteger();

	static final String KEY_ERRORCODE = "errorCode";
	static final String KEY_PKNAME = "packageName";
	static final String KEY_APKURL = "apkUrl";
	static final String KEY_APPNAME = "appName";
	static final String KEY_ICONURL = "iconUrl";
	static final String KEY_ICONTYPE = "iconType";
	static final String KEY_APPINFO = "appInfo";
	static final String KEY_LIST = "apps";
	static final String KEY_STATUS = "appStatus";
	static final String KEY_OPENURI = "uri";
	static final String KEY_OPENFAILED_REASON = "reason";
	static final String KEY_PROGRESS = "progress";

	/**
	 * Uses the caller's request id and does not advance the shared counter.
	 */
	public AbsPacket(int pid, int rid) {
		packetId = pid;
		requestId = rid;
	}

	public AbsPacket(int pid) {
		setDefaultReuqestId();
		packetId = pid;
	}

	public int getRequestId() {
		return requestId;
	}

	public int gePacketId() {
		return packetId;
	}

	private String decodeBodyFromBuf(byte[] buf) {
		return new String(buf, HEAD_LEGTH, buf.length - HEAD_LEGTH);
	}

	private void setDefaultReuqestId() {
		// The current value is handed out; once the counter reaches Integer.MAX_VALUE it is reset,
		// so id MAX_VALUE-1 is followed by 0 and MAX_VALUE itself is never issued.
		requestId = baseReuquestId.getAndIncrement();
		if (baseReuquestId.get() >= Integer.MAX_VALUE) {
			baseReuquestId.set(0);
		}
	}

	/***
	 * 解码得到数据包
	 * 
	 * @param buf
	 */
	public boolean decode(byte[] buf) {
		boolean result = false;
		if (buf != null && buf.length >= HEAD_LEGTH) {
			// 解析掉包首
			mBuf = ByteBuffer.wrap(buf);
			// These four ints and the string are read and dropped; the body below is cut from the
			// raw array starting at byte 8, wherever this reading stops.
			mBuf.getInt();
			mBuf.getInt();
			mBuf.getInt();
			mBuf.getInt();
			AliByteBufUtil.decodeStringFromByteBuffer(mBuf);
			String str = decodeBodyFromBuf(buf);
			SKLog.d("str == "+str);
			try {
				JSONObject jObject = new JSONObject(str);
				// Set only after the body parses, so a failed decode leaves the previous value.
				mOriginJsonStr = str;
				preDecodeProperties(jObject);
				result = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Wraps decode, discards its boolean result and swallows any exception, runtime ones included.
	 */
	public void decodeParams(byte[] data) {
		try {
			decode(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * pre_encode or decode must have set the buffer first, and data must hold at least length()
	 * bytes.
	 */
	public void encode(byte[] data) {
		int len = length();
		byte[] src = mBuf.array();
		for (int i = 0; i < len; i++) {
			data[i] = src[i];
		}
	}

	/**
	 * Whole frame size, header included: a 20-byte JSON body gives 28 after pre_encode.
	 */
	public int length() {
		if (mBuf == null) {
			return 0;
		} else {
			return mBuf.capacity();
		}
	}

	protected abstract void preDecodeProperties(JSONObject jObject);

	protected abstract void preEncodeProperties(JSONObject jObject);

	/**
	 * 将包头(packetId、requestId)和JSON内容编码到缓冲区
	 */
	public void pre_encode() {
		JSONObject jObject = new JSONObject();
		preEncodeProperties(jObject);
		// getBytes uses the platform default charset, so the buffer is sized by the byte count,
		// not the character count.
		byte[] jsonBuf = jObject.toString().getBytes();
		mBuf = ByteBuffer.allocate(jsonBuf.length + HEAD_LEGTH);
		mBuf.putInt(packetId);
		mBuf.putInt(requestId);
		mBuf.put(jsonBuf);
	}

}
