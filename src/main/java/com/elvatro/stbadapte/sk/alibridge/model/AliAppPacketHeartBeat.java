/*
 * Heartbeat packet with id 10200 whose body is one 4-byte sequence number; param_length must stay
 * 4 to match param_encode and param_decode.
 */
package com.elvatro.stbadapte.sk.alibridge.model;

import java.nio.ByteBuffer;

public class AliAppPacketHeartBeat extends BasePacket {
	private static final int sHeartBeatId = 10200;

	public int mSeq;

	public AliAppPacketHeartBeat() {
		super(sHeartBeatId);
	}

	@Override
	public void param_preEncode() {

	}

	@Override
	public void param_encode(ByteBuffer buf) {
		buf.putInt(mSeq);
	}

	@Override
	public boolean param_decode(ByteBuffer buf) {
		mSeq = buf.getInt();
		return true;
	}

	@Override
	public int param_length() {
		return 4;
	}

	@Override
	public String param_toString() {
		return "seq: " + mSeq;
	}

}
