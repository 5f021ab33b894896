package com.elvatro.easycontrol.setting;

import com.elvatro.easybus.message.AbstractEasybusCommand;
import com.elvatro.easybus.message.entity.EasybusMessageType;
import com.elvatro.easybus.util.StringUtil;
import com.elvatro.easycontrol.setting.entity.NetworkStatusEntity;

/**
 * Setting command: an action (e.g. EasyEventKey.SET_NETWORK), whether it is a reply, and the
 * network it is about.
 */
public class SettingCommand extends AbstractEasybusCommand {

	private String action = "";
	private boolean isResponse;
	private NetworkStatusEntity networkStatusEntity;
	private byte[] received = new byte[0];

	public SettingCommand() {
		super();
	}

	public SettingCommand(String action, boolean isResponse, NetworkStatusEntity networkStatusEntity) {
		super();
		this.action = action;
		this.isResponse = isResponse;
		this.networkStatusEntity = networkStatusEntity;
	}

	@Override
	public byte[] dataToBytes() throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("action=").append(StringUtil.defaultString(action));
		sb.append("&response=").append(isResponse);
		if (networkStatusEntity != null) {
			sb.append("&type=").append(StringUtil.defaultString(networkStatusEntity.getType()));
			sb.append("&name=").append(StringUtil.defaultString(networkStatusEntity.getName()));
			sb.append("&mac=").append(StringUtil.defaultString(networkStatusEntity.getMac()));
			sb.append("&state=").append(StringUtil.defaultString(networkStatusEntity.getState()));
		}
		return sb.toString().getBytes("UTF-8");
	}

	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
		received = bytes == null ? new byte[0] : bytes;
	}

	@Override
	public String getCurrentMsgType() {
		return EasybusMessageType.MSGTYPE_REMOTE_SETTING;
	}

	@Override
	public int getCurrentMsgDataLen() {
		try {
			return dataToBytes().length;
		} catch (Exception e) {
			return 0;
		}
	}
}
