package com.velrevel.transport.url;

/**
 * 帮助反馈页面名,拼接在 fd_url 地址之后。每个常量由接口名(getValue)和描述组成。
 */
public enum RequestHelpFeedbackUrls {
	/**
	 * 设备连接帮助
	 */
	BELNELIA_FD_DEV("belnelia_fd_dev.html", "设备连接帮助"),
	/**
	 * 第三方应用帮助
	 */
	BELNELIA_FD_THIRD("belnelia_fd_third.html", "第三方应用帮助"),
	/**
	 * 应用市场帮助
	 */
	BELNELIA_FD_APPLICATION("belnelia_fd_application.html", "应用市场帮助"),
	/**
	 * U盘安装帮助
	 */
	BELNELIA_FD_U("belnelia_fd_u.html", "U盘安装帮助"),
	/**
	 * 使用教程
	 */
	BELNELIA_FD_USE("belnelia_fd_use.html", "使用教程"),
	/**
	 * 遥控器帮助
	 */
	BELNELIA_FD_REMOTE("belnelia_fd_remote.html", "遥控器帮助"),
	/**
	 * 插入链接帮助
	 */
	INSERT_L_LINK("insert_l_link.html", "插入链接帮助"),
	/**
	 * 扫码帮助
	 */
	OUT_SCAN_LINK("out_scan_link.html", "扫码帮助");

	private String value, desc;

	private RequestHelpFeedbackUrls(String value, String desc) {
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
