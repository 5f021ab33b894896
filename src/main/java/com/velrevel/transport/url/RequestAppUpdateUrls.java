package com.velrevel.transport.url;

/**
 * 客户端升级接口名。每个常量由接口名(getValue)和描述组成。
 */
public enum RequestAppUpdateUrls {
	/**
	 * 客户端版本更新检查
	 */
	VERSION_UPDATE("versionUpdate", "客户端版本更新检查");

	private String value, desc;

	private RequestAppUpdateUrls(String value, String desc) {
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
