/*
 * Packet 40 carries no JSON properties of its own, so both hooks are empty.
 */
package com.elvatro.stbadapte.sk.alibridge.model;

import org.json.JSONObject;

/**
 * sys info packet<br/>
 * definition: <br/>
 * 40: PACKET_ID_UPDATE_SYS_INFO
 */
public class AliSysInfoPacket extends AbsPacket {
	public AliSysInfoPacket() {
		super(packetId);
	}
	private static final int packetId = 40;


	@Override
	protected void preDecodeProperties(JSONObject obj) {

	}

	@Override
	protected void preEncodeProperties(JSONObject obj) {

	}
}
