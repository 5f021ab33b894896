package com.velrevel.transport.framework.enums;

/**
 * 服务地址类型。每个值是保存服务地址的配置(SharedPreferences)键名,
 * 也是 getPram?PramName=serverConfig 返回的 pramKey。
 */
public enum ServiceType {
	/** 服务配置地址(获取其余服务地址的入口) */
	SERVER_CONFIG("SERVER_CONFIG"),
	/** 直播/点播节目数据服务 */
	EPG_URL("EPG_URL"),
	/** 节目单扩展数据服务 */
	DEPG_URL("DEPG_URL"),
	/** 用户中心服务 */
	FUC_URL("FUC_URL"),
	/** 搜索引擎服务 */
	SEARCH_URL("SEARCH_URL"),
	/** 应用商店服务 */
	APP_URL("APP_URL"),
	/** 客户端升级服务 */
	APP_UPDATE_URL("APP_UPDATE_URL"),
	/** 奖励资源服务 */
	RES_URL("RES_URL"),
	/** 设备绑定管理服务 */
	UMS_URL("UMS_URL"),
	/** 运维监控服务 */
	YNM_URL("YNM_URL"),
	/** 广告事件服务 */
	WEB3J_RES_URL("WEB3J_RES_URL"),
	/** 挖矿节点地址 */
	WEB3J_MINER_HOST("WEB3J_MINER_HOST"),
	/** 钱包合约地址 */
	WEB3J_WALLET_ADDR("WEB3J_WALLET_ADDR"),
	/** 平台钱包地址 */
	WEB3J_WALLET_PLT_ADDR("WEB3J_WALLET_PLT_ADDR"),
	/** 挖矿记录地址 */
	MINING_HISTORY_URL("MINING_HISTORY_URL"),
	/** 互动页面地址 */
	BROWER_URL("BROWER_URL"),
	/** 数据上报地址 */
	DSC_URL("DSC_URL"),
	/** 在线时长上报地址 */
	IDC_ONTIME_URL("IDC_ONTIME_URL"),
	/** 城市区域码查询地址 */
	CITY_CODE("CITY_CODE"),
	/** XMPP服务地址(host[:port]) */
	xmpp_url("xmpp_url"),
	/** XMPP域名 */
	xmpp_domain("xmpp_domain"),
	/** 帮助反馈页面地址 */
	fd_url("fd_url"),
	/** 连接帮助页面地址 */
	connhelp_url("connhelp_url"),
	/** 微信分享地址 */
	weixin_share_url("weixin_share_url"),
	/** 微信分享图标 */
	weixin_share_icon("weixin_share_icon"),
	/** 分享页面地址 */
	belnelia_share_wiesee("belnelia_share_wiesee"),
	/** 抱团分享地址 */
	baotuan_share_url("baotuan_share_url");

	private String value;

	private ServiceType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
