package com.belnelia.device;

import android.util.Log;

import com.galtedex.dlna.device.Device;

import java.util.List;

/**
 * 扫描设备，入口类
 *
 */
public class DeviceRC {
	
	private static String TAG = "DeviceRC";
	private static DeviceScanner mScanner = new DeviceScanner();
	
	/**
	 * 扫描设备. 
	 * @param ip 当前设备的IP地址
	 * @param listener, Mscannner的回调
	 */
	public final static synchronized void scanDevices(String ip, ScanDeviceListener listener) {
		// Registers probe channels for the subnet, then posts the first LOOP event. The scan
		// itself continues as queued events.
		mScanner.freshIp(ip);
		mScanner.setScanDeviceListener(listener);
        Log.w(TAG, "mScanner.getCount  " + mScanner.getCount() );
        mScanner.startConnect();
	}
	
	public synchronized static void stop() {
		mScanner.stop();
	}
	
	/**
	 * 重新搜索需要重新绑定listener, 重新初始化socket
	 * @param ip
	 * @param listener
	 */
	public final static synchronized void reStart(String ip, ScanDeviceListener listener) {
		// Unlike scanDevices, this goes through the queue, where START closes the old channels
		// before probing again.
		setListener(listener);
		mScanner.start(ip);
	}


    //根据需求设置已有设备
    public static void setList(List<Device> list) {
        // Devices in this list are probed directly and skipped during the subnet sweep.
        mScanner.setList(list);
    }


	
	public static void setListener(ScanDeviceListener listener) {
		mScanner.setScanDeviceListener(listener);
	}
}
