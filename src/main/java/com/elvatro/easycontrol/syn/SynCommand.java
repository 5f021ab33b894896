package com.elvatro.easycontrol.syn;

import com.elvatro.easybus.message.AbstractEasybusCommand;
import com.velrevel.enums.ActionEnum;

/**
 * Synchronisation command: carries a protocol message (param, e.g. key=value pairs or JSON) under
 * its action as the easybus message type. Built empty, it reads a received packet.
 */
public class SynCommand extends AbstractEasybusCommand {

	private String param = "";

	private String action = "";

	public SynCommand() {
		super();
	}

	/** A FlyParams play-control command: its appType/alias/appUrl fields make it an app command. */
	public SynCommand(String param) {
		this(param, ActionEnum.EASYAPP.getValue());
	}

	public SynCommand(String param, String action) {
		super();
		this.param = param == null ? "" : param;
		this.action = action == null ? "" : action;
	}

	@Override
	public byte[] dataToBytes() throws Exception {
		return param.getBytes("UTF-8");
	}

	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
		if (bytes != null) {
			this.param = new String(bytes, "UTF-8");
		}
		if (getMsgType() != null) {
			this.action = getMsgType();
		}
	}

	@Override
	public String getCurrentMsgType() {
		return action;
	}

	@Override
	public int getCurrentMsgDataLen() {
		try {
			return dataToBytes().length;
		} catch (Exception e) {
			return 0;
		}
	}

	public String getParam() {
		return param;
	}

	public String getAction() {
		return action;
	}
}
