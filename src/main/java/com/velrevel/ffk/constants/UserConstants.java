/*
 * Gathers the user-related constants: regular expressions for checking phone numbers, email and
 * account numbers, login flow codes, session and profile key names, device-list codes and keys for
 * local media. Fields in an interface are public, static and final by default. IMAGEPATH is the
 * only field built from a method call, so its value is fixed once, when the interface is first
 * initialized. The phone patterns accept 11-digit numbers starting with 1, and IS_BELNELIA_NUM
 * needs a letter followed by 4 to 23 more characters.
 */
package com.velrevel.ffk.constants;

import com.velrevel.util.FileUtils;

public interface UserConstants {
	public static final int LOGIN_DAYS_DEFAULT = 1;
	/**
	 * Connect types run 1 to 3, each matching one of the email, phone and REGULAR_EXPRESSION_QQ
	 * patterns below.
	 */
	public static final int CONNECT_TYPE_EMAIL= 1;
	public static final int CONNECT_TYPE_PHONE=2;
	public static final int CONNECT_TYPE_QQ=3;

	/**
	 * 手机号检验
	 */
	public static final String REGULAR_EXPRESSION_PHONE = "^1\\d{10}$|^(0\\d{2,3}-?|\\(0\\d{2,3}\\))?[1-9]\\d{4,7}(-\\d{1,8})?$";
	/**
	 * 邮箱检验
	 */
	public static final String REGULAR_EXPRESSION_EMAIL = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
	/** qq号 **/
	public static final String REGULAR_EXPRESSION_QQ = "[1-9][0-9]{4,}";

	/**
	 * 登录
	 */
	// 页面跳转前处理数据
	public static final int USER_LOGIN_START = 1200;
	// 页面跳转前处理数据完成
	public static final int USER_LOGIN_COMPLETE = 1201;
	// 第三方登录前处理数据
	public static final int USER_LOGIN_THIRD = 1202;
	// 登录或注册失败
	public static final int USER_LOGIN_ERROR = 1203;
	// 返回
	public static final int USER_LOGIN_BACK = 1207;

    // 用于稳定的session
    public static final String UID = "uid";
    /**
     * "accessToken" and "access_token" differ only in style; keys match exactly, so using the
     * wrong one reads a different entry.
     */
    public static final String ACCESSTOKEN = "accessToken";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String ACCESS_SECRET = "access_secret";
    public static final String OPEN_ID = "openid";
    /**
     * A boxed Integer, not an int, so it is not a compile-time constant and cannot be used as a
     * switch case label; unboxing gives 3.
     */
    public static final Integer TERMINAL_TYPE = 3;
    public static final String TICKET_DEFAULT = "";
    public static final String LOGIN_DEFAULT = "1";

    /**
     * This default is null, so code that falls back to it must check for null before calling
     * methods on the value.
     */
    public static final String OPEN_USERID_DEFAULT = null;
    public static final String USER_TYPE_DEFAULT = "";

    public static final String APPLICATION_DEFAULT = "3_";
    public static final String VERSION_DEFAULT = "3";

    // 微信包名
    public static final String WEIXIN_PACKAGE_NAME = "com.tencent.mm";
    // qq包名
    public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    // 新浪微博包名
    public static final String SINA_WEIBO_PACKAGE_NAME = "com.sina.weibo";

    public static final String NET_CODE = "net_code";
    // 有新消息存储的信息
    public static final String USER_NEW_MESSAGE = "user_new_message";
    /** 用户绘图存储路径 */
    public static final String IMAGEPATH = FileUtils
            .getExternalStoragePath() + "Image/";

    // wifi提醒
    public static final String WIFI_ON = "wifi_on";
    // 消息通知
    public static final String MSG_ON = "msg_on";
    // 摇箭头显示
    public static final String IS_ARROW_DOWN = "is_arrow_down";

    /** 收藏的分类 **/
    public static final int COLLECT_CHANNEL = 0;
    /**
     * Together with COLLECT_CHANNEL, the collect categories run 0 to 2.
     */
    public static final int COLLECT_VOD = 1;
    public static final int COLLECT_APP = 2;
    /**
     * Neither cache state is 0, so an int field left at its default of 0 matches neither one.
     */
    public static final int NO_CACHE = 1;
    public static final int HAS_CACHE = 2;

    /**
     * Kept as a string so the leading zero stays; parsing it as an int would give 10.
     */
    public static final String SYSTEM="010";

    /**
     * 用户输入正则表达式
     */
    public static final String IS_PHONE_NUM = "^[1][3578][0-9]{9}$";
    /**
     * 酷视号正则表达式
     */
    public static final String IS_BELNELIA_NUM = "[a-zA-Z][\\w\\[\\]`~\\!@#\\$%\\^&\\*\\(\\)\\-=_\\+,\\./;'\\\\<>\\?:\"\\{\\}\\\\\\|]{4,23}";

    public static final String PHONE_UNCHECK = "0";

    public static final String NAME = "name";
    /* 用户类型：CODE/SW/WX/QQ/DOUBAN*/
    public static final String USER_TYPE = "user_type";
    /**
     * These are the user type codes stored under USER_TYPE; they are compared case-sensitively, so
     * "qq" would not match USERS_TYPE_QQ.
     */
    public static final String USERS_TYPE_CODE = "CODE";
    public static final String USERS_TYPE_SINA = "SW";
    public static final String USERS_TYPE_WX = "WX";
    public static final String USERS_TYPE_QQ = "QQ";
    public static final String USERS_TYPE_DOUBAN = "DOUBAN";

    /*第三方用户信息*/
    public static final String THIRD_USER_INFO = "third_user_info";
    /*微视号*/
    public static final String FFK_NUM = "ffk_num";

    /**
     * The handler codes are built from this base: 501 refresh, 502 no Wi-Fi, 503 no device, 504
     * scanning.
     */
    public static final int DEVICE_BASE = 500;
    public static final int HANDLER_DEVICE_LIST_REFRESH = DEVICE_BASE + 1;
    public static final int HANDLER_DEVICE_NO_WIFI = DEVICE_BASE + 2;
    public static final int HANDLER_DEVICE_NO_DEVICE = DEVICE_BASE + 3;
    public static final int HANDLER_DEVICE_SCANING_DEVICE = DEVICE_BASE + 4;

    /**
     * The display states run 1 to 5; SHOW_DEVICE_END has no HANDLER_DEVICE_ code to match it.
     */
    public static final int SHOW_LIST = 1;
    public static final int SHOW_NO_WIFI = 2;
    public static final int SHOW_NO_DEVICE = 3;
    public static final int SHOW_DEVICE_SCAN = 4;
    public static final int SHOW_DEVICE_END = 5;

    /*离线播放*/
    public static final String LOCAL_SELECTED_VIDEO = "local_selected_video";

    /**
     * Keys for the local photo viewer: the photo list, the starting position and the toast style
     * are passed under separate names.
     */
    public static final String LOCAL_PHOTO_TOAST_STYLE = "local_photo_toast_style";

    public static final String LOCAL_PHOTO_PHOTOS = "local_photo_photos";

    public static final String LOCAL_PHOTO_POSITION = "local_photo_position";

    /**
     * Plays the same role for network video that LOCAL_SELECTED_VIDEO plays for local playback.
     */
    public static final String NETWORKVIDEO_SELECTED_VIDEO = "networkvideo_selected_video";
}
