/*
 * Encodes a package-info message and decodes the reply. Encoding writes only the text
 * "action=<action>". Decoding parses key=value text into action, topactivity, toppackage and
 * package. The data length is measured by encoding the message again, and the message type is the
 * fixed string "easypackage".
 */
package com.elvatro.packageinfo;

import com.elvatro.easybus.message.AbstractEasybusCommand;
import com.elvatro.easybus.util.EasyMsgDataParser;
import com.elvatro.easybus.util.StringUtil;

import java.util.Map;

public class PackageCommand extends AbstractEasybusCommand {


	private String action;

	private String toppackage;

	private String topactivity;

	private String packageName;

	
	
	public String getAction() {
		return action;
	}


	public String getToppackage() {
		return toppackage;
	}

	public void setToppackage(String toppackage) {
		this.toppackage = toppackage;
	}

	public String getTopactivity() {
		return topactivity;
	}

	public void setTopactivity(String topactivity) {
		this.topactivity = topactivity;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * The action set here is the only field that dataToBytes writes out.
	 */
	public PackageCommand(String action) {
		super();
		setAction(action);
	}

	@Override
	public byte[] dataToBytes() throws Exception {
		StringBuilder msgData = new StringBuilder();
		msgData.append("action")
				.append("=")
				.append(this.getAction());
		// getBytes() uses the platform default charset. For action "open" the result is the 11
		// bytes of "action=open".
		return msgData.toString().getBytes();
	}

	/**
	 * msgData 为 key=value 形式的数据，解析出 action、topactivity、toppackage、package
	 */

	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
		if (bytes != null) {
			String msgData = new String(bytes);
			Map<String, String> msgDataMap = EasyMsgDataParser
					.parserMsgDataByTokenizer(msgData);
			// A null, empty or unparseable payload leaves every field as it was, so earlier values
			// survive.
			if (msgDataMap != null && msgDataMap.size() != 0) {
				this.setAction(StringUtil.defaultString(msgDataMap.get("action")));
				this.setTopactivity(StringUtil.defaultString(msgDataMap
						.get("topactivity")));
				this.setToppackage(StringUtil.defaultString(msgDataMap
						.get("toppackage")));
				this.setPackageName(StringUtil.defaultString(msgDataMap
						.get("package")));
				
			}
		}
	}

	/***
	 * 当前包信息的消息类型
	 */
	@Override
	public String getCurrentMsgType() {
		return "easypackage";
	}

	@Override
	public int getCurrentMsgDataLen() {
		int length = 0;
		try {
			// The length is derived by serializing again, so it always matches dataToBytes. For
			// action "open" it is 11. If encoding throws, the stack trace is printed and 0 is
			// returned.
			length = this.dataToBytes().length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}

}
