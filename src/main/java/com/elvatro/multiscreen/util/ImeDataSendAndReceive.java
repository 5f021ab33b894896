package com.elvatro.multiscreen.util;

import android.app.Activity;
import android.content.Intent;

import com.elvatro.dlna.device.Device;
import com.elvatro.easybus.message.entity.EasybusMessageType;
import com.elvatro.easybus.transport.udp.EasybusUdp;
import com.elvatro.easybus.util.EasyConstants;
import com.elvatro.easycontrol.inputcontrol.ImeCommand;
import com.velrevel.util.log.SKLog;

/**
 * The input method channel to the box (easybus UDP, port 12170): sends what is typed on the phone
 * (ImeCommand) and, while open, turns the box's input requests (easyime packets) into the
 * "com.velrevel.easycontrol.ime" broadcast that MmkIme listens to.
 */
public class ImeDataSendAndReceive {

	public static final String ACTION_IME = "com.velrevel.easycontrol.ime";

	private final Activity mActivity;
	private EasybusUdp mUdp;
	private volatile boolean mRunning = true;
	private Thread mReceiver;

	public ImeDataSendAndReceive(Activity activity, Device device) {
		mActivity = activity;
		if (device != null && device.getIp() != null) {
			mUdp = new EasybusUdp(device.getIp(), EasyConstants.REMOTE_PORT);
			mReceiver = new Thread(new Runnable() {
				@Override
				public void run() {
					receiveLoop();
				}
			}, "ImeReceive");
			mReceiver.setDaemon(true);
			mReceiver.start();
		}
	}

	public void sendMsgToTV(final ImeCommand command) {
		final EasybusUdp udp = mUdp;
		if (udp == null || command == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					udp.send(command);
				} catch (Exception e) {
					SKLog.e(e);
				}
			}
		}).start();
	}

	private void receiveLoop() {
		while (mRunning) {
			EasybusUdp udp = mUdp;
			if (udp == null) {
				return;
			}
			try {
				byte[] packet = udp.receive();
				ImeCommand cmd = new ImeCommand();
				byte[] data = cmd.getMsgDataBytes(packet);
				if (!EasybusMessageType.MSGTYPE_REMOTE_IME.equals(cmd.getMsgType())) {
					continue;
				}
				cmd.dataFromBytes(data);
				Intent intent = new Intent(ACTION_IME);
				intent.putExtra("inputcontent", cmd.getInputContent());
				intent.putExtra("command", cmd.getCommand());
				intent.putExtra("encrypt", cmd.getEncrypt());
				if (mActivity != null) {
					mActivity.sendBroadcast(intent);
				}
			} catch (java.net.SocketTimeoutException e) {
				// keep waiting
			} catch (Exception e) {
				if (mRunning) {
					SKLog.e(e);
				}
				return;
			}
		}
	}

	public void release() {
		mRunning = false;
		if (mUdp != null) {
			try {
				mUdp.disconnect();
			} catch (Exception e) {
				SKLog.e(e);
			}
			mUdp = null;
		}
	}
}
