package com.elvatro.easycontrol.inputcontrol;

import com.elvatro.easybus.message.AbstractEasybusCommand;
import com.elvatro.easybus.message.entity.EasybusMessageType;
import com.elvatro.easybus.util.EasyMsgDataParser;
import com.elvatro.easybus.util.StringUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Input method command between phone and box: starts/finishes remote input (command), switches
 * it (inputSwitch), and carries the typed text (inputContent, URL-encoded on the wire; encrypt
 * says whether it is Des3-encrypted).
 */
public class ImeCommand extends AbstractEasybusCommand {

	private String action = "";
	private String command = "";
	private String inputContent = "";
	private int inputSwitch = 0;
	private int encrypt = 0;

	public ImeCommand() {
		super();
	}

	public ImeCommand(String action, String command, String inputContent) {
		super();
		this.action = action;
		this.command = command;
		this.inputContent = inputContent;
	}

	@Override
	public byte[] dataToBytes() throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("action=").append(StringUtil.defaultString(action));
		sb.append("&command=").append(StringUtil.defaultString(command));
		sb.append("&inputswitch=").append(inputSwitch);
		sb.append("&encrypt=").append(encrypt);
		sb.append("&inputcontent=").append(URLEncoder.encode(StringUtil.defaultString(inputContent), "UTF-8"));
		return sb.toString().getBytes("UTF-8");
	}

	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
		if (bytes == null) {
			return;
		}
		Map<String, String> map = EasyMsgDataParser.parserMsgDataByTokenizer(new String(bytes, "UTF-8"));
		action = StringUtil.defaultString(map.get("action"));
		command = StringUtil.defaultString(map.get("command"));
		inputContent = URLDecoder.decode(StringUtil.defaultString(map.get("inputcontent")), "UTF-8");
		try {
			inputSwitch = Integer.parseInt(StringUtil.defaultString(map.get("inputswitch")));
		} catch (NumberFormatException e) {
			inputSwitch = 0;
		}
		try {
			encrypt = Integer.parseInt(StringUtil.defaultString(map.get("encrypt")));
		} catch (NumberFormatException e) {
			encrypt = 0;
		}
	}

	@Override
	public String getCurrentMsgType() {
		return EasybusMessageType.MSGTYPE_REMOTE_IME;
	}

	@Override
	public int getCurrentMsgDataLen() {
		try {
			return dataToBytes().length;
		} catch (Exception e) {
			return 0;
		}
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getInputContent() {
		return inputContent;
	}

	public void setInputContent(String inputContent) {
		this.inputContent = inputContent;
	}

	public int getInputSwitch() {
		return inputSwitch;
	}

	public void setInputSwitch(int inputSwitch) {
		this.inputSwitch = inputSwitch;
	}

	public int getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(int encrypt) {
		this.encrypt = encrypt;
	}
}
