package com.elvatro.easybus.message;

import com.elvatro.easybus.util.EasyConstants;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * An easybus packet: major and minor version (one byte each), the length of the message type
 * (COMMAND_TYPE_LENGTH bytes, big-endian), the message type (UTF-8), the length of the message
 * data (4 bytes) and the message data. Subclasses give the type and encode/decode the data.
 */
public abstract class AbstractEasybusCommand implements IEasybusCommand {

	private static final Charset UTF8 = Charset.forName(EasyConstants.UTF8);

	/** The message type read by the last getMsgDataBytes, or null. */
	private String msgType;

	public AbstractEasybusCommand() {
	}

	/** The message data of this command. */
	public abstract byte[] dataToBytes() throws Exception;

	/** Reads this command's fields from received message data. */
	public abstract void dataFromBytes(byte[] bytes) throws Exception;

	public abstract String getCurrentMsgType();

	public abstract int getCurrentMsgDataLen();

	@Override
	public byte[] toBytes() throws Exception {
		byte[] type = getCurrentMsgType() == null ? new byte[0] : getCurrentMsgType().getBytes(UTF8);
		byte[] data = dataToBytes();
		if (data == null) {
			data = new byte[EasyConstants.DEFAULT_MSGDATA_LENGTH];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(EasyConstants.MAJOR_VERSION);
		out.write(EasyConstants.MINOR_VERSION);
		out.write(ByteBuffer.allocate(EasyConstants.COMMAND_TYPE_LENGTH).putInt(type.length).array());
		out.write(type);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(data);
		return out.toByteArray();
	}

	/**
	 * Returns the message data of a received packet and remembers its message type (see
	 * getMsgType). A packet that is too short or not of this format gives an empty array and a
	 * null type.
	 */
	public byte[] getMsgDataBytes(byte[] packet) {
		msgType = null;
		if (packet == null || packet.length < 2 + EasyConstants.COMMAND_TYPE_LENGTH + 4) {
			return new byte[0];
		}
		ByteBuffer buf = ByteBuffer.wrap(packet);
		buf.get();
		buf.get();
		int typeLen = buf.getInt();
		if (typeLen < 0 || typeLen > buf.remaining() - 4) {
			return new byte[0];
		}
		byte[] type = new byte[typeLen];
		buf.get(type);
		int dataLen = buf.getInt();
		if (dataLen < 0 || dataLen > buf.remaining()) {
			return new byte[0];
		}
		byte[] data = new byte[dataLen];
		buf.get(data);
		msgType = new String(type, UTF8);
		return data;
	}

	public String getMsgType() {
		return msgType;
	}
}
