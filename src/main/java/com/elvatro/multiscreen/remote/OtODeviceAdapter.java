package com.elvatro.multiscreen.remote;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.easybus.message.entity.EasybusMessageType;
import com.elvatro.easycontrol.syn.SynCommand;
import com.elvatro.multiscreen.easysyn.SlideDataSendAndReceive;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.util.log.SKLog;

/**
 * Sends key presses of the touch pad to one device. An MMK box gets an easykey packet over its
 * slide channel (easybus UDP); any other box gets the key through STBManager.doControl (its
 * adapter's protocol).
 */
public class OtODeviceAdapter {

	/** action value: key down, key up; -1 (or none) means a whole press. */
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;

	private SlideDataSendAndReceive mSlideSend;

	private OtODeviceAdapter() {
	}

	public static OtODeviceAdapter create() {
		return new OtODeviceAdapter();
	}

	public void key(Device device, int keyCode) {
		key(device, keyCode, -1);
	}

	public void key(Device device, int keyCode, int action) {
		if (device == null) {
			return;
		}
		if (device.getDevType() == FFKDeviceType.MMKBOX) {
			if (mSlideSend == null) {
				mSlideSend = new SlideDataSendAndReceive(device);
			}
			String params = "keyvalue=" + keyCode + "&functionkey=0";
			if (action >= 0) {
				params += "&action=" + action;
			}
			mSlideSend.sendMsgToTV(new SynCommand(params, EasybusMessageType.MSGTYPE_REMOTE_KEYBOARD));
		} else if (action == -1 || action == ACTION_DOWN) {
			// Other protocols know only whole presses: the press is sent on key down.
			if (!STBManager.getInstance().doControl(keyCode)) {
				SKLog.d("OtODeviceAdapter: key " + keyCode + " not sent");
			}
		}
	}

	public void releaseRes() {
		if (mSlideSend != null) {
			mSlideSend.release();
			mSlideSend = null;
		}
	}
}
