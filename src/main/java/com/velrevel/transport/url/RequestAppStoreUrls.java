package com.velrevel.transport.url;

/**
 * 应用商店接口名。每个常量由接口名(getValue)和描述组成。
 */
public enum RequestAppStoreUrls {
	/**
	 * 获取应用分类列表
	 */
	GET_APP_TYPElIST("getAppTypeList", "获取应用分类列表"),
	/**
	 * 按分类获取应用列表
	 */
	GET_APPS_BY_TYPE_ID("getAppsByTypeId", "按分类获取应用列表"),
	/**
	 * 按包名获取应用详情
	 */
	GET_APP_DETAIL_BY_PACKAGENAME("getAppDetailByPackageName", "按包名获取应用详情"),
	/**
	 * 按多个包名获取应用详情
	 */
	GET_APP_DETAIL_BY_PACKAGENAMES("getAppDetailByPackageNames", "按多个包名获取应用详情"),
	/**
	 * 检查应用版本更新
	 */
	GET_APP_CHECK_VERSION("getAppCheckVersion", "检查应用版本更新"),
	/**
	 * 获取推荐应用
	 */
	GET_RECOMMEND_APPS("getRecommendApps", "获取推荐应用"),
	/**
	 * 获取应用消息
	 */
	GET_APP_MESSAGES("getAppMessages", "获取应用消息"),
	/**
	 * 提交用户操作
	 */
	SUBMIT_USER_OPERA("submitUserOpera", "提交用户操作"),
	/**
	 * 获取分类面板列表
	 */
	GET_APP_TYPE_PANEL_LIST("getAppTypePanelList", "获取分类面板列表");

	private String value, desc;

	private RequestAppStoreUrls(String value, String desc) {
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
