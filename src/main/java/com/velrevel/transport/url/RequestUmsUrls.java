package com.velrevel.transport.url;

/**
 * 设备绑定管理接口名。每个常量由接口名(getValue)和描述组成。
 */
public enum RequestUmsUrls {
	/**
	 * 获得已绑定设备列表
	 */
	QUERY_BINDINGDEVICE_LIST("queryBindingDeviceList", "获得已绑定设备列表"),
	/**
	 * 查询设备绑定状态
	 */
	QUERY_BINDINGDEVICE("queryBindingDevice", "查询设备绑定状态"),
	/**
	 * 绑定设备
	 */
	BINDING_DEVICE("bindingDevice", "绑定设备"),
	/**
	 * 解绑设备
	 */
	UNBIND_DEVICE("unbindDevice", "解绑设备"),
	/**
	 * 修改设备名称
	 */
	MODIFY_NICK("modifyNick", "修改设备名称"),
	/**
	 * 获取设备绑定随机数
	 */
	GET_DEVICE_CODE("getDeviceCode", "获取设备绑定随机数"),
	/**
	 * xmpp串连状态
	 */
	XMPP_STATUS("xmppStatus", "xmpp串连状态");

	private String value, desc;

	private RequestUmsUrls(String value, String desc) {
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
