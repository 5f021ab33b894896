package com.galtedex;

import com.galtedex.dlna.device.Device;
import com.belnelia.enums.PlayType;

/**
 * 机顶盒操作接口
 */
interface ISTBManager {
	/**
	 * 搜索机顶盒设备
	 * 
	 * @param timeOutValue
	 */
	public void searchDevice(int timeOutValue);

	/**
	 * 获取机顶盒当前安装的所有应用
	 * 
	 * @return
	 */
	public boolean loadStbAppList();

	/**
	 * 连接机顶盒设备
	 * 
	 * @param device
	 *            待连接的设备
	 * @return 连接结果
	 */
	public boolean connectDevice(Device device);

	/**
	 * 视频播放
	 * 
	 * @param packageName
	 * @param url
	 * @param playType
	 */
	public boolean play(String packageName, String url, PlayType playType);

	/**
	 * 启动机顶盒应用
	 * 
	 * @param appName
	 * @param packageName
	 */
	public boolean startApp(String appName, String packageName);

	/**
	 * 安装机顶盒应用
	 * 
	 * @param appName
	 * @param packageName
	 * @param url
	 */
	public boolean installApp(String appName, String packageName, String url);

	/**
	 * 卸载机顶盒应用
	 * 
	 * @param packageName
	 * @param checkSum
	 */
	public boolean unInstallApp(String packageName, String checkSum);

	/**
	 * 机顶盒控制命令
	 * 
	 * @param code
	 */
	public boolean doControl(int code);
	
	/**
	 * Takes a checksum here, while STBManager.getInstallStatus takes a package name, so wire the
	 * arguments by meaning, not by name.
	 */
	public boolean getInstallStatus(String checkSum);
}
