package com.velrevel.transport.url;

/**
 * 网管系统接口名。每个常量由接口名(getValue)和描述组成。
 */
public enum RequestYNMUrls {
	/**
	 * 服务警报上报
	 */
	REPORTSERVICEALARM("reportServiceAlarm", "服务警报上报"),
	/**
	 * 服务警报关闭
	 */
	CLOSESERVICEALARM("closeServiceAlarm", "服务警报关闭"),
	/**
	 * 获取盒子信息
	 */
	BOXINFO("boxInfo", "获取盒子信息"),
	/**
	 * 上报客户端日志
	 */
	REPORTLOG("reportLog", "上报客户端日志");

	private String value, desc;

	private RequestYNMUrls(String value, String desc) {
		this.desc = desc;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}
}
