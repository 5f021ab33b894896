/*
 * Maps the keys that callers pass when reporting analytics events to the event ids sent to the
 * analytics service, each paired with a readable description. Callers look up a constant by its
 * value through getCmdByObject or getEventIdByValue. Both methods scan the constants in
 * declaration order and fall back to UNKNOWN. In most constants the value and the event id are the
 * same string, but lookups always go from value to event id, so the two can differ.
 */
package com.velrevel.wk;

public enum UMengEventEnum {
	/**
	 * UNKNOWN has an empty value, so a lookup with an empty string also returns it; it is the
	 * fallback result of both lookup methods.
	 */
	UNKNOWN("", "UNKNOWN", "没有匹配的情况"),
	//影视相关
	//影视频道页面打开次数
	VodActivity("VodActivity", "VodActivity", "影视频道页面打开次数"),
	//影视列表页筛选按钮点击次数
	FILTRATE_BUTTON_ONCLICK("FiltrateButtonOnClick","FiltrateButtonOnClick","影视列表页筛选按钮点击次数"),
	//影视推荐Fragment点击次数
	RECOMMEND_PAGE_FRAGMENT("RecommendPageFragment","RecommendPageFragment","影视推荐Fragment点击次数"),
	//影视各个栏目Fragment点击次数
	CATALOG_FRAGMENT("CatalogFragment", "CatalogFragment", "影视各个栏目Fragment点击次数"),
	//影视详情页点击次数
	VOD_DETAIL_ACTIVITY("VodDetailActivity", "VodDetailActivity", "影视详情页点击次数"),
	// 影视列表页,点击在电视上打开按钮次数(影片名称、点击时间点)
	CATALOG_FRAGMENT_PUSH_ONTV("CatalogFragmentPushOnTV", "CatalogFragmentPushOnTV", "影视列表页,点击在电视上打开按钮次数(影片名称、点击时间点)"),
	// 影视详情页,点击在电视上打开按钮次数
	VOD_DETAIL_ACTIVITY_PUSH_ONTV("VodDetailActivityPushOnTV", "VodDetailActivityPushOnTV", "影视详情页,点击在电视上打开按钮次数(影片名称、点击时间点)"),


	// Live直播相关
	//直播频道页面打开次数
	LIVE_ACTIVITY("LiveActivity", "LiveActivity", "直播频道页面打开次数"),
	//我的频道Fragment(直播版、快点看版)点击次数
	CHANNEL_FRAGMENT("ChannelFragment", "ChannelFragment", "我的频道Fragment(直播版、快点看版)点击次数"),
	//我的频道(遥控版)点击次数
	FAVORITE_FRAGMENT("FavoriteFragment", "FavoriteFragment", "我的频道(遥控版)点击次数"),
	//高清直播Fragment
	ALL_CHANNEL_FRAGMENT("AllChannelFragment", "AllChannelFragment", "高清直播Fragment点击次数"),
	//节目导视Fragment点击次数
	PROGRAM_FRAGMENT("ProgramFragment", "ProgramFragment", "节目导视Fragment点击次数"),
	//直播详情页面打开次数
	TV_DETAILS_ACTIVITY("TVDetailsActivity", "TVDetailsActivity", "直播详情页面打开次数"),
	// 直播详情页点击收藏次数（频道，节目，时间点记录）
	TV_DETAILS_ACTIVITY_COLLECT("TVDetailsActivityCollect", "TVDetailsActivityCollect", "直播详情页点击收藏次数（频道，节目，时间点记录）"),
	// 直播详情页点击在电视上打开按钮次数（频道，节目，时间点记录）
	TV_DETAILS_ACTIVITY_PUSH_ONTV("TVDetailsActivityPushOnTV", "TVDetailsActivityPushOnTV", "直播详情页点击在电视上打开按钮次数（频道，节目，时间点记录）"),
	// 直播列表页在电视上打开按钮点击次数（频道，节目，时间点记录）
	LIVE_ACTIVITY_PUSH_ONTV("LiveActivityPushOnTV", "LiveActivityPushOnTV", "直播列表页在电视上打开按钮点击次数（频道，节目，时间点记录）"),

	//应用相关
	//应用页面打开次数
	APP_MAIN_ACTIVITY("AppMainActivity","AppMainActivity","应用页面打开次数"),
	//我的应用(快点看版)Fragment点击次数
	KDK_MY_APP_FRAGMENT("KDKMyAppFragment","KDKMyAppFragment","我的应用(快点看版)Fragment点击次数"),
	//我的应用Fragment点击次数
	MY_APP_FRAGMENT("MyAppFragment","MyAppFragment","我的应用Fragment点击次数"),
	//通过我的应用将电视上的应用打开的点击次数（应用名称，点击时间点）
	MYAPP_FRAGMENT_ONITEMCLICK("MyAppFragmentOnItemClick", "MyAppFragmentOnItemClick", "通过我的应用将电视上的应用打开的点击次数（应用名称，点击时间点）"),
	//发现应用Fragmeng点击次数
	ALL_APP_FRAGMENT("AllAppFragment","AllAppFragment","发现应用Fragmeng点击次数"),
	// 应用列表页下载到电视点击次数（应用名称，点击时间点）
	GAME_FRAGMENT_DOWNLOAD_APP("GameFragmentDownloadApp", "GameFragmentDownloadApp", "应用列表页下载到电视点击次数（应用名称，点击时间点）"),
	// 应用下载到电视并安装成功的次数，应用名称
	GAME_FRAGMENT_INSTALL_APP("GameFragmentInstallApp", "GameFragmentInstallApp", "应用下载到电视并安装成功的次数，应用名称"),
	// 应用下载事件（应用名称、点击时间点）
	APP_DOWNLOAD("AppDownload", "AppDownload", "应用下载事件（应用名称、点击时间点）"),
	// 应用详情页下载到电视的点击次数（应用名称、点击时间点）
	APP_DETAIL_ACTIVITY_DOWNLOAD_APP("AppDetailActivityDownloadApp", "AppDetailActivityDownloadApp", "应用详情页下载到电视的点击次数（应用名称、点击时间点）"),

	//发现页面打开次数
	DISCOVERY_ACTIVITY("DiscoveryActivity","DiscoveryActivity","发现页面打开次数"),
	//全网视频页面打开次数
	NETWORKVIDEOACTIVITY("NetworkVideoActivity","NetworkVideoActivity","全网视频页面打开次数"),
	// 大家都在看页面显示次数
	TOP_CHANNEL_ACTIVITY("TopChannelActivity","TopChannelActivity","大家都在看页面显示次数"),

	//我的页面打开次数
	SELF_ACTIVITY("SelfActivity","SelfActivity","我的页面打开次数"),
	//遥控器按钮点击次数
	TV_REMOTER_ACTIVITY("TvRemoterActivity","FirRightImageViewOnClick","遥控器按钮点击次数"),
	// 当前应用VersionCode
	APP_VERSION_CODE("AppVersionCode","AppVersionCode", "当前应用VersionCode"),

	// 设置页面、用户页面的按钮点击
	SystemSettingActivity_startUpdateBut("SystemSettingActivity2131756629", "SystemSettingActivity_startUpdateBut", "设置页面 + R.id.startUpdateBut"),
	/**
	 * This group's values are the activity name followed by a number, while their event ids use
	 * the activity name and a control name, so callers must pass the value form.
	 */
	SystemSettingActivity_sendKeyCode("SystemSettingActivity2131756607", "SystemSettingActivity_sendKeyCode", "设置页面 + R.id.sendKeyCode"),
	SystemSettingActivity_sendKeyCode1("SystemSettingActivity2131756610", "SystemSettingActivity_sendKeyCode1", "设置页面 + R.id.sendKeyCode1"),
	UserActivity_sendKeyCode1("UserActivity2131756610", "UserActivity_sendKeyCode1", "用户页面 + R.id.sendKeyCode1"),
	/**
	 * This entry uses the bare number as both value and event id, with no activity prefix.
	 */
	sendKeyCode2("2131756613", "2131756613", "功能： + R.id.sendKeyCode2"),

	// 特殊事件：
	// 推荐页的影视点击事件（影视名称、点击时间）
	VOD_BANNER_CLICK("VodBannerClick","VodBannerClick", "推荐页的影视点击事件（影视名称、点击时间）"),
	/**
	 * The lone semicolon closes the constant list, so a new constant goes above it with a trailing
	 * comma.
	 */
	;

	/**
	 * Id sent to the analytics service; for most constants it equals value.
	 */
	private String eventId;
	private String desc;
	private String value;

	/**
	 * Arguments arrive as value, event id, description, which is not the field order; swapping the
	 * first two would break lookups where they differ.
	 */
	private UMengEventEnum(String value, String eventId, String desc) {
		this.eventId = eventId;
		this.desc = desc;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}

	public String getEventId() {
		return eventId;
	}

	/**
	 * 根据value获取对应的枚举，无匹配时返回UNKNOWN
	 */
	public static UMengEventEnum getCmdByObject(String value) {
		// Linear scan in declaration order where the first matching value wins; a null argument
		// matches nothing because equals is called on the stored value, for example
		// "TvRemoterActivity" returns TV_REMOTER_ACTIVITY.
		for (UMengEventEnum umee : UMengEventEnum.values()) {
			if (umee.getValue().equals(value)) {
				return umee;
			}
		}
		return UNKNOWN;
	}

	/**
	 * 根据value获取对应的eventId，无匹配时返回UNKNOWN的eventId
	 */
	public static String getEventIdByValue(String value) {

		// Same scan as getCmdByObject but returns the id, so "TvRemoterActivity" yields
		// "FirRightImageViewOnClick" and unmatched input yields "UNKNOWN".
		for (UMengEventEnum umee : UMengEventEnum.values()) {
			if (umee.getValue().equals(value)) {
				return umee.getEventId();
			}
		}
		return UNKNOWN.getEventId();
	}

}
