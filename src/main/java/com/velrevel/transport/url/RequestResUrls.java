package com.velrevel.transport.url;

/**
 * 红包资源接口名。每个常量由接口名(getValue)和描述组成。
 */
public enum RequestResUrls {
	/**
	 * 首页数据
	 */
	RES_INFO("info", "首页数据"),
	/**
	 * 抽取红包
	 */
	RES_DRAW("draw", "抽取红包"),
	/**
	 * 活动抽取红包
	 */
	RES_ACTIVE_DRAW("activeDraw", "活动抽取红包"),
	/**
	 * 不等待领取
	 */
	RES_NOT_WAIT("notWait", "不等待领取"),
	/**
	 * 红包历史记录
	 */
	RES_DRAW_HISTORY("drawHistory", "红包历史记录"),
	/**
	 * 提现初步检查
	 */
	RES_CHECK_WITH_DRAW("checkWithdraw", "提现初步检查"),
	/**
	 * 提交提现申请
	 */
	RES_WITH_DRAW("withdraw", "提交提现申请"),
	/**
	 * 获取H5地址
	 */
	RES_GET_JS_URL("getJsUrl", "获取H5地址"),
	/**
	 * 获取抽红包配置
	 */
	RES_DRAW_CONFIG("drawConfig", "获取抽红包配置");

	private String value, desc;

	private RequestResUrls(String value, String desc) {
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
