package com.elvatro.easycontrol.screenmirror;

import com.elvatro.easybus.message.AbstractEasybusCommand;
import com.elvatro.easybus.message.entity.EasybusMessageType;

/**
 * Screen capture command; its message data is the raw reply of the box.
 */
public class ScreenCommand extends AbstractEasybusCommand {

	private byte[] data = new byte[0];

	public ScreenCommand() {
		super();
	}

	@Override
	public byte[] dataToBytes() throws Exception {
		return data;
	}

	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
		data = bytes == null ? new byte[0] : bytes;
	}

	@Override
	public String getCurrentMsgType() {
		return EasybusMessageType.MSGTYPE_REMOTE_SCREEN;
	}

	@Override
	public int getCurrentMsgDataLen() {
		return data.length;
	}
}
