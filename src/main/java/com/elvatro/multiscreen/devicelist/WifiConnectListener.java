package com.elvatro.multiscreen.devicelist;

import com.elvatro.multiscreen.devicelist.wifidevice.WifiDevice;

/**
 * 连接网络监听
 */
public interface WifiConnectListener {
	//默认错误
	public static final int ERROR_DEFAULT = 0;
	//没有配置信息
	public static final int ERROR_NO_CONFIG = 1;
	//加入网络失败
	public static final int ERROR_ADDNETWORK_FAIL = 2;

	/**
	 * 点击连接wifi之后的操作
	 */
	public void doingAfterConnectWifi(WifiDevice wifiDevice);

	/**
	 * 连接wifi错误
	 */
	public void wifiConnectError(int errorType ,WifiDevice wifiDevice);
}
