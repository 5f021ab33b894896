/*
 * Lists request method names for system, channel, playback, catalogue and product calls; each
 * constant stores the string sent as the method name in value and a Chinese label in desc. Only
 * getters are provided, so the strings cannot be changed through this type after construction.
 */
package com.velrevel.transport.url;

public enum RequestIepgUrls {

    /**
     * 获取系统参数
     */
    GET_PRAM("getPram", "获取系统参数"),
    /**
     * 获取客户端启动画面
     */
    GET_HOMEPAGE_CONTENT("getHomePageContent", "获取客户端启动画面"),
    /**
     * 获取系统时间
     */
    GET_SYSTEM_TIME("getSystemTime", "获取系统时间"),
    /**
     * 获取书签列表
     */
    USER_GET_BOOK_MARK("user_getBookmark", "获取书签列表"),

    /**
     * 获取频道分组
     */
    GET_CHANNEL_TYPES("getChannelTypes", "获取频道分组"),
    /**
     * 获取频道列表
     */
    GET_CHANNELS("getChannels", "获取频道列表"),
    /**
     * 获取推荐频道列表
     */
    GET_HOT_CHANNELS("getHotChannels", "获取推荐频道列表"),
    /**
     * 获取频道详情
     */
    GET_CHANNEL_DETAIL("getChannelDetail", "获取频道详情"),
    /**
     * 获取频道节目单列表
     */
    GET_CHANNEL_PROGRAM("getChannelProgram", "获取频道节目单列表"),
    /**
     * 获取频道节目编组当前播放
     */
    GET_CHANNEL_CURRNET_PROGRAM("getChannelCurrentPrograms", "获取频道节目单列表"),
    /**
     * 获取播放串
     */
    GET_PLAY_URL("getPlayURL", "获取播放串"),
    /**
     * 获取聚合频道播放串
     */
    GET_LIVE_PLAYURL("getLivePlayURL", "获取聚合频道播放串"),
    /**
     * 获取热播频道
     */
    GET_TOP_CHANNELS("getTopChannels", "获取热播频道"),
    /**
     * 获取正在热播的频道列表
     */
    GET_VERSION("getVersion", "获取正在热播的频道列表"),
    /**
     * 获取频道来源信息
     */
    GET_CHANNELSRC("getChannelSrc", "获取频道来源信息"),

    /**
     * 第三方接口获取城市区域码
     */
    GET_IP_INFO("getIpInfo.php", "第三方接口获取城市区域码"),

    /**
     * 获取城市区域码
     */
    GET_CITY_INFO("getCityInfo", "获取城市区域码"),

    // vod
    /**
     * 获取栏目列表
     */
    GET_CATALOG("getCatalog", "获取栏目列表"),

    /**
     * 获取栏目下推荐影视列表
     */
    GET_RECOMMENDS("getRecommends", "获取栏目下推荐影视列表"),

    /**
     * 获取栏目下热搜列表
     */
    GET_SEARCHHOTS("searchWords", "获取栏目下热搜列表"),

    /**
     * 获取栏目下影视节目列表
     */
    GET_ASSET_LIST("getAssetList", "获取栏目下影视节目列表"),

    /**
     * 获取影视节目详情
     */
    GET_ASSET_DETAIL("getAssetDetail", "获取影视节目详情"),

    /**
     * 获取影视节目下子集列表
     */
    GET_ASSET_LIST_BY_PACKAGECODE("getAssetListByPackageCode", "获取影视节目下子集列表"),

    /**
     * 获取分类搜索,筛选标签
     */
    GET_SEARCH_LABEL("getSearchLabel", "获取分类搜索、筛选标签"),

    /**
     * 获取影视节目关联推荐列表
     */
    GET_RELATE_ASSET("getRelateAsset", "获取影视节目关联推荐列表"),

    /**
     * 获取VOD遥控来源信息
     */
    GET_ASSET_SRC("getAssetSrc", "获取VOD遥控来源信息"),

    /**
     * 获取全网视频
     */
    GET_NETWORK_VIDEO("getNetworkVideo", "获取全网视频"),

    /**
     * 获取影视网页播放来源接口
     */
    GET_ASSET_WEB_PLAYERS("getAssetWebPlayers", "获取影视网页播放来源接口"),


    /**
     * 批量获取推荐位资源列表
     */
    GET_BATCH_VIDEO_LIST("getBatchVideoList", "批量获取推荐位资源列表"),

    /**
     * 获取推荐位资源列表
     */
    GET_VIDEO_LIST("getVideoList", "获取推荐位资源列表"),

    /**
     * ottProduct
     */
    GETOTTPRODUCTLIST("getOttProductList", "获取用于用户购买选择的产品列表");

    /**
     * Set once per constant by the constructor. The values differ in form: most are bare method
     * names, but GET_IP_INFO carries a .php suffix, so a value is not always a plain method name.
     */
    private String value, desc;

    /**
     * Enum constructors are implicitly private; this one runs once per constant at class
     * initialisation, and the order of the two assignments has no effect.
     */
    private RequestIepgUrls(String value, String desc) {
        this.desc = desc;
        this.value = value;
    }

    /**
     * Returns the raw method string, e.g. GET_PLAY_URL gives getPlayURL; the string is not derived
     * from the constant name, as GET_SEARCHHOTS maps to searchWords.
     */
    public String getValue() {
        return value;
    }

    /**
     * Returns the label given at construction; nothing in this enum reads it back.
     */
    public String getDesc() {
        return desc;
    }
}
