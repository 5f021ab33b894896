/*
 * Pushes a command string to the device chosen in DeviceManager, but only when that device is of
 * type MMKBOX. If no command is given and an app id is, the command is built with
 * FlyParams.getOpenAMJson. All calls share one static SlideDataSendAndReceive.
 */
package com.belnelia.ffk.app.util;

import com.galtedex.dlna.device.Device;
import com.galtedex.easycontrol.syn.SynCommand;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.easysyn.SlideDataSendAndReceive;
import com.galtedex.multiscreen.momokan.HandshakeManager;
import com.belnelia.ffk.utils.FlyParams;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

/**
 * 
 * 类名称：AppUtils
 * 类描述：数据处理工具类
 */
public class AppUtils {

	protected static HandshakeManager mHandshakeManager;
	private static Device mCurrentDevice = null;
	Device mmdnsDevice;
	public static SlideDataSendAndReceive slideSend = null;
	private static String mSlideSendIp = null;
	
	public static void pushToTV(String appId, String businessCmdStr) {
		// The static field is overwritten on every call; with no chosen device the method returns
		// without sending anything.
		mCurrentDevice = DeviceManager.newInstance().getChoiceDevice();// 获取选中设备
		String mBusinessCmdStr = businessCmdStr;
		if (mCurrentDevice != null) {
			// For example, ("app1", null) sends the JSON built for app1, while ("app1", "cmd")
			// sends "cmd" unchanged.
			if (SKTextUtil.isNull(mBusinessCmdStr) && !SKTextUtil.isNull(appId)) {
				mBusinessCmdStr = FlyParams.getOpenAMJson(null, appId);
			}
			if (mCurrentDevice.getDevType().equals(FFKDeviceType.MMKBOX)) { // 推轻应用
				// The sender is built from this copy, which carries only the name, IP, MAC, Wi-Fi
				// name, password and type.
				Device mdnsDevice = new Device(mCurrentDevice.getName(), mCurrentDevice.getIp(), mCurrentDevice.getMac(), FFKDeviceType.MMKBOX);
				mdnsDevice.setWifiName(mCurrentDevice.getWifiName());
				mdnsDevice.setWifiPwd(mCurrentDevice.getWifiPwd());
				mdnsDevice.setDevType(mCurrentDevice.getDevType());
				// The sender is static and is created again, the old one released, when the selected
				// device's IP changes. Other calls reuse it.
				String ip = mdnsDevice.getIp();
				// A null IP matches a stored null IP, so two devices that both lack an IP reuse
				// the same sender.
				if (slideSend == null || (ip == null ? mSlideSendIp != null : !ip.equals(mSlideSendIp))) {
					if (slideSend != null) {
						slideSend.release();
					}
					slideSend = new SlideDataSendAndReceive(mdnsDevice);
					mSlideSendIp = ip;
				}
				SynCommand command = new SynCommand(mBusinessCmdStr);
				SKLog.i("slideSend.sendMsgToTV AppActivity 677");
				slideSend.sendMsgToTV(command);
			}

		}
	}
}
