package com.elvatro.easycontrol.inputcontrol;

import com.elvatro.easybus.message.AbstractEasybusCommand;
import com.elvatro.easybus.message.entity.EasybusMessageType;
import com.elvatro.easybus.util.EasyMsgDataParser;

import java.util.Map;

/**
 * Mouse command: an action code, a button and the pointer movement (x, y).
 */
public class MouseCommand extends AbstractEasybusCommand {

	private int action;
	private int button;
	private int x;
	private int y;

	public MouseCommand() {
		super();
	}

	public MouseCommand(int action, int button, int x, int y) {
		super();
		this.action = action;
		this.button = button;
		this.x = x;
		this.y = y;
	}

	@Override
	public byte[] dataToBytes() throws Exception {
		return ("action=" + action + "&button=" + button + "&x=" + x + "&y=" + y).getBytes("UTF-8");
	}

	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
		if (bytes == null) {
			return;
		}
		Map<String, String> map = EasyMsgDataParser.parserMsgDataByTokenizer(new String(bytes, "UTF-8"));
		action = toInt(map.get("action"));
		button = toInt(map.get("button"));
		x = toInt(map.get("x"));
		y = toInt(map.get("y"));
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public String getCurrentMsgType() {
		return EasybusMessageType.MSGTYPE_REMOTE_MOUSE;
	}

	@Override
	public int getCurrentMsgDataLen() {
		try {
			return dataToBytes().length;
		} catch (Exception e) {
			return 0;
		}
	}

	public int getAction() {
		return action;
	}

	public int getButton() {
		return button;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
