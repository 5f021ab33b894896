package com.galtedex.stbadapte;

import com.galtedex.dlna.device.Device;

/**
 * Contract shared by DLNADeviceAdapter and MMKDeviceAdapter. A true result means the request was
 * accepted, not that the device confirmed it.
 */
public abstract class DeviceAdapter {

	/**
	 * 搜索设备(mmk，dlna等)
	 * @param timeOut
	 */
	public abstract void searchDevice(int timeOut);
	
	/**
	 * 连接设备(mmk，dlna等)
	 * @param device
	 * @return
	 */
	public abstract boolean connectDevice(Device device);
	
	/**
	 * 断开设备(mmk，dlna等)
	 * @return
	 */
	public abstract boolean disconnectDevice();
	
	/**
	 * 操作方式发送控制 
	 * 
	 * @param keyCode
	 * @return
	 */
	public abstract boolean doControl(int keyCode);
	
	/**
	 * 卸载app
	 * @param packageName
	 * @param cmd
	 * @return
	 */
	public abstract boolean unInstallApp(String packageName,String cmd);

}
