/*
 * Maps user-centre operations to the method strings sent to the server: account, login and
 * registration calls, bookmarks, favourites, resource comments and likes, log reports, orders and
 * sharing. Each constant keeps the string in value and a Chinese label in desc, read through
 * getValue and getDesc.
 */
package com.velrevel.transport.url;

public enum RequestUserCenterUrls {

    /**
     * Declared first, so its ordinal is 0 and it precedes every other constant in compareTo and
     * EnumSet order.
     */
    UNKNOWN("",""),


    /**
     * From here through USER_TOP_FAVORITE every value uses the user_ prefix followed by the
     * operation in camel case, e.g. user_info.
     */
    USER_INFO("user_info","用户信息查看"),
    USER_LISTOPEN("user_listOpen","用户关联列表"),
    USER_UNBINDOPEN("user_unbindOpen","用户关联解绑"),
    /**
     * Phone login and plain login are separate methods, user_loginByPhone and user_login, so
     * choosing the constant picks the server operation.
     */
    USER_LOGINBYPHONE("user_loginByPhone","手机登录"),
    USER_LOGIN("user_login","用户登录"),
    USER_BINDOPEN("user_bindOpen","用户关联"),
    USER_GETSMSACTCODE("user_getSMSActCode","发送短信码"),
    USER_PHONEEXIST("user_phoneExist","手机存在验证"),
    /**
     * Name-based and phone-based registration also map to distinct strings: user_registerByName
     * versus user_register.
     */
    USER_REGISTER_BY_NAME("user_registerByName","用户名注册"),
    USER_REGISTER("user_register", "手机注册"),
    USER_VERIFYSMSACTCODE("user_verifySMSActCode", "验证短信码"),
    USER_BINDDEVICE("user_bindDevice","用户设备绑定"),
    USER_BINDLIST("user_bindList","用户设备绑定查询"),
    USER_UPLOADHEADPIC("user_uploadHeadPic", "用户头像上传"),
    USER_REMOTELOGIN("user_remoteLogin", "机顶盒扫码登录"),
    USER_PASSWORDFIND("user_passwordFind","手机密码修改"),
    USER_MODIFY("user_modify","用户信息修改"),
    USER_INITPASSWORD("user_initPassword","设置密码"),
    USER_MODIFYPHONE("user_modifyPhone","手机修改"),
    USER_MODIFYNAME("user_modifyName","用户名修改"),
    USER_TOP_FAVORITE("user_topFavorite","收藏置顶"),


    /**
     * 书签列表
     */
    USER_GET_BOOKMARKS_LIST("bookmark_list","书签列表"),
    /**
     * 书签详情
     */
    USER_GET_BOOKMARK_DETAIL("bookmark_get","书签详情"),
    /**
     * 创建书签
     */
    USER_CREATE_BOOKMARK("bookmark_create","创建书签"),
    /**
     * 书签置顶
     */
    USER_TOP_BOOKMARK("bookmark_top","书签置顶"),
    /**
     * 取消书签置顶
     */
    USER_CANCEL_TOP_BOOKMARK("bookmark_cancelTop","取消书签置顶"),
    /**
     * 删除书签
     */
    USER_DELETE_BOOKMARK("bookmark_delete","删除书签"),
    /**
     * 创建收藏
     */
    USER_FAVORITE_CREATE("favorite_create","创建收藏"),
    /**
     * 删除收藏
     */
    USER_FAVORITE_DELETE("favorite_delete","删除收藏"),
    /**
     * 收藏详情
     */
    USER_FAVORITE_WHETHER("favorite_get","收藏详情"),
    /**
     * 收藏列表
     */
    USER_FAVORITE_LIST("favorite_list","收藏列表"),
    /**
     * 获取二维码长地址
     */
    USER_GET_LONGRUL("getLongUrl", "获取二维码长地址"),
    /**
     * 用户吐槽反馈
     */
    TWEET_FEEDBACK("feedback", "用户吐槽反馈"),

    /**
     * 提交评论
     */
    USER_RESOURCE_COMMENT("resource_comment", "提交用户评论"),

    /**
     * 获取影视评论列表
     */
    USER_RESOURCE_LISTCOMMENT("resource_listComment", "获取影视评论列表"),

    /**
     * 用户提交影视资源
     */
    USER_RESOURCE_POST("resource_post", "用户提交影视资源"),


    /**
     * 举报资源评论
     */
    USER_RESOURCE_REPORT("resource_report", "举报资源评论"),


    /**
     * 获取用户提交的影视资源列表
     */
    USER_RESOURCE_LIST("resource_list", "获取用户提交的影视资源列表"),

    /**
     * 资源最新更新时间
     */
    USER_RESOURCE_GETUPDATETIME("resource_getUpdateTime", "资源最新更新时间"),

    /**
     * 用户点赞
     */
    USER_RESOURCE_LIKE("resource_like", "用户点赞"),

    /**
     * 删除点赞
     */
    USER_RESOURCE_DELETELIKE("resource_deleteLike", "删除点赞"),

    /**
     * 求片收藏追剧
     */
    USER_RESOURCE_PURSUIT("resource_pursuit", "求片收藏追剧"),

    /**
     * 求片收藏列表
     */
    USER_RESOURCE_LISTPURSUIT("resource_listPursuit", "求片收藏列表"),

    /**
     * 删除求片收藏
     */
    USER_RESOURCE_DELETEPURSUIT("resource_deletePursuit", "删除求片收藏"),

    /**
     * 获取影视详情用户行为
     */
    USER_RESOURCE_DETAILUSERACTION("resource_detailUserAction", "获取影视详情用户行为"),


    /**
     * 用户消息
     */
    USER_RESOURCE_LISTMESSAGE("resource_listMessage", "用户消息"),

    /**
     * 资源详情
     */
    USER_RESOURCE_DETAIL("resource_detail", "资源详情"),

    /**
     * 获取评论详情
     */
    USER_RESOURCE_COMMENTDETAIL("resource_commentDetail", "评论详情"),

    /**
     * 获取评论回复列表
     */
    USER_RESOURCE_LIST_REPLY("resource_listReply", "评论回复列表"),

    /**
     * 诊断日志上报
     */
    DEVICE_LOG_REPORT("deviceLogReport", "诊断日志上报"),
    /**
     * 删除评论
     */
    RESOURCE_DELETE_COMMENT("resource_deleteComment", "删除评论"),


    /**
     * 产品订购通知
     */
    PRODUCT_WEIORDERNOTICE("product_weiOrderNotice", "产品订购通知"),
    /**
     * 设置太坊账户地址
     */
    USER_SETETHACCOUNT("user_setEthAccount", "设置太坊账户地址(L)"),
    /**
     * 获取临时书签
     */
    BOOKMARK_TEMPGET("bookmark_tempGet", "获取临时书签"),
    /**
     * 用户分享
     */
    USER_SHARE("user_share", "用户分享获取积分");

    /**
     * Both strings are assigned only in the constructor and no setter exists, so each constant's
     * pair stays fixed for the run.
     */
    private String value, desc;

    /**
     * Runs once per constant during class initialisation; arguments are stored as given, without
     * checks.
     */
    private RequestUserCenterUrls(String value, String desc) {
        this.desc = desc;
        this.value = value;
    }

    /**
     * Returns the method string, e.g. USER_GET_BOOKMARKS_LIST gives bookmark_list, whose prefix
     * differs from the constant name.
     */
    public String getValue() {
        return value;
    }

    /**
     * Returns the label; this enum does not use it in any lookup.
     */
    public String getDesc() {
        return desc;
    }
}
