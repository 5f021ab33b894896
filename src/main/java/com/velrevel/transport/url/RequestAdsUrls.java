package com.velrevel.transport.url;

/**
 * 广告服务接口名。每个常量由接口名(getValue)和描述组成。
 */
public enum RequestAdsUrls {
	/**
	 * 广告上报
	 */
	AD_REPORT("adReport", "广告上报"),
	/**
	 * 广告事件列表
	 */
	AD_EVENTLIST("adEventList", "广告事件列表");

	private String value, desc;

	private RequestAdsUrls(String value, String desc) {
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
