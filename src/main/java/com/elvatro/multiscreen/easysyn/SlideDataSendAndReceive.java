/*
 * Holds one connection bound to a chosen DLNA device. The server address is taken from the
 * device's IP, and the socket is opened as soon as the object is built.
 */
package com.elvatro.multiscreen.easysyn;

import com.elvatro.dlna.device.Device;
import com.velrevel.util.log.SKLog;

public class SlideDataSendAndReceive extends DataSendAndReceive {

	private static SlideDataSendAndReceive instance;
	public Device mCurrentDevice = null;
	
	public SlideDataSendAndReceive(Device mCurrentDevice) {
		this.mCurrentDevice = mCurrentDevice;
		serverIp = mCurrentDevice.getIp();
		SKLog.d("serverIp = " + serverIp);
		initSocket();
	}
	
	public static SlideDataSendAndReceive getInstance(Device mCurrentDevice){		
		
		// Devices are compared by reference, so a different Device object, even for the same box,
		// releases the old connection and builds a new one.
		if (instance == null || instance.mCurrentDevice != mCurrentDevice) {
			synchronized (SlideDataSendAndReceive.class) {
				if (instance != null) {
					instance.release();
				}
				instance = new SlideDataSendAndReceive(mCurrentDevice);
			}
		}
		return instance;
	}

}
