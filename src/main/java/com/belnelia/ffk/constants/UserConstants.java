/*
 * Keys and fixed values for login, user details, usage reporting, data collection, input checks
 * and the device-list screen. They are declared in an interface, so every field is implicitly
 * public static final, and implementing classes can read them without qualification. The int
 * groups form separate code spaces: connect types run from 1 to 4 and list display states from 1
 * to 5. Handler codes are offsets from DEVICE_BASE (500), so they never overlap the display
 * states. String keys must match wherever the same preference or field is written and read.
 */
package com.belnelia.ffk.constants;

public interface UserConstants {

	/************************************ user_StartDevice data 初始化登录指令 ***********************************/
	// user_StartDevice login 登录成功
	String LOGIN_SUCCESS = "login_success";
	// user_StartDevice login 未登录成功
	String UNLOGIN_SUCCESS = "unlogin_success";
	/************************************ user_StartDevice data 清除缓存 ***********************************/
	// 展示已缓存图片标识
	String LOCAL_SHOW_IMAGE_CACHE = "show_image_cache";
	// 当前播放频道
	String CURRENT_PROGRAMID = "current_programid";
	/* 微视登录 */
	int APP_TYPE_ANDROID = 1;
	/**
	 * Defaults for a login request: the login flag as a string, an empty ticket, the terminal type
	 * boxed as an Integer, one login day and a null open user id, so readers of
	 * OPEN_USERID_DEFAULT must allow for null.
	 */
	String LOGIN_DEFAULT = "1";
	String TICKET_DEFAULT = "";
	Integer TERMINAL_TYPE = 3;
	int LOGIN_DAYS_DEFAULT = 1;
	String OPEN_USERID_DEFAULT = null;

	// 登录方式
	String USERS_TYPE_QQ = "QQ";
	/**
	 * Short login-channel tags kept next to USERS_TYPE_QQ; they are exact, case-sensitive strings.
	 */
	String USERS_TYPE_SINA = "SW";
	String USERS_TYPE_WX = "WX";
	String USERS_TYPE_FFK = "GALTEDEX";

	// 账号解绑提示文字
	String USERS_BIND_DES_1 = "您正在使用视客账号关联1个";
	String USERS_BIND_DES_2 = "账号";
	String USERS_BIND_DES_3 = "请您牢记该视客账号：";
	String USERS_BIND_DES_4 = "1.解绑后需要使用此账号进行登录，解绑后的账号仍可正常使用，忘记密码请在登录页找回密码；";
	String USERS_BIND_DES_5 = "2.该账号下关联的";
	String USERS_BIND_DES_6 = "账号将解绑；";

	/************************************ user_ details ***********************************/
	// user_details 登录后用户type
	String USER_TYPE = "user_type";
	// user_details 登录后视酷号
	String USER_FFKNUM = "user_ffknum";
	// user_details 登录后用户昵称
	String USER_NICKNAME = "user_nickname";
	// user_details 登录后用户头像url
	String USER_HEADURL = "user_headurl";
	// user_details 登录后用户是否有新信息
	String USER_NEW_MESSAGE = "user_new_message";
	/** 视客号后缀 **/
	String FFK_NUM = "ffk_num";
	/**
	 * The value ends in an underscore, so it can be joined directly to the following value without
	 * adding a separator.
	 */
	String APPLICATION_DEFAULT = "3_";
	/** user_details 认证视客登录时所保存的用户信息 **/
	String THIRD_USER_INFO = "third_user_info";

	/************************************ user_user_data ***********************************/
	String MSG_ON = "msg_on";
	String WIFI_ON = "wifi_on";
	/**
	 * Kept as a String so the leading zero survives; as an int literal, 010 would be octal and
	 * read as 8.
	 */
	String SYSTEM = "010";
	/************************************ user_ user_data_report ***********************************/
	/** 启动上报 **/
	String USER_DATA_REPORT_TAG_START = "start"; // 启动上报
	String USER_DATA_REPORT_TAG_EXIT = "exit"; // 退出上报
	String USER_DATA_REPORT_APPKEY_DEFAULT = "ffk";
	String USER_DATA_REPORT_APPKEY_APP = "app";
	String USER_DATA_REPORT_APPKEY_LIVE = "live";
	/**
	 * The string "3" here and the Integer TERMINAL_TYPE above hold the same number in different
	 * types.
	 */
	String USER_DATA_REPORT_TERMINALTYPE = "3";
	String USER_DATA_REPORT_SMARTCARDID_DEFAULT = "";
	String USER_DATA_REPORT_YUSER_ID_DEFAULT = "";
	String VERSION_DEFAULT = "3";

	/************************************ user_ data_collection ***********************************/
	String DATA_COLLECTION_KEY = "collectionStrategy";
	/**
	 * These field names use camelCase, unlike the snake_case preference keys above, and must match
	 * the names used wherever the collection strategy is read or written.
	 */
	String DATA_COLLECTION_TYPE_TERMINAL = "terminalConfig";
	String DATA_COLLECTION_DURATION = "duration";
	String DATA_COLLECTION_INTERVAL = "interval";
	String DATA_COLLECTION_UPDATETIME = "updateTime";
	String DATA_COLLECTION_NUMBER = "number";
	String DATA_COLLECTION_APPDURATION = "appDuration";
	/************************************ user_local_photo ***********************************/
	// 不显示提示
	String LOCAL_PHOTO_TOAST_STYLE = "local_photo_toast_style";

	// 微信授权参数
	String WX_STATE = "wechat_sdk_demo";
	/**
	 * Sent with a WeChat authorization request, whose standard flow returns the state string
	 * unchanged so it can be compared with this value.
	 */
	String WX_SCOPE = "snsapi_userinfo";

	String LOCAL_PHOTO_PHOTOS = "local_photo_photos";

	String LOCAL_PHOTO_POSITION = "local_photo_position";

	// 模式选择
	String IS_ARROW_DOWN = "is_arrow_down";

	String COLLECT_IS_EDIT = "collect_is_edit";

	String COLLECT_IS_SELECT_ALL = "collect_is_select_all";

	// ========= 登录方式 ==========
	int CONNECT_TYPE_EMAIL = 1;
	int CONNECT_TYPE_PHONE = 2;
	int CONNECT_TYPE_QQ = 3;
	int CONNECT_TYPE_WX = 4;

	// ========= 正则表达式 ==========
	String REGULAR_EXPRESSION_QQ = "[1-9][0-9]{4,}";
	/**
	 * Accepts either an 11-digit mobile number starting with 1, such as 13812345678, or a
	 * landline. A landline has an optional area code (0 plus 2 or 3 digits, with an optional
	 * hyphen or in parentheses), then 5 to 8 digits not starting with 0, then an optional hyphen
	 * and 1 to 8 extension digits. For example, (010)12345678-12 matches.
	 */
	String REGULAR_EXPRESSION_PHONE = "^1\\d{10}$|^(0\\d{2,3}-?|\\(0\\d{2,3}\\))?[1-9]\\d{4,7}(-\\d{1,8})?$";
	String REGULAR_EXPRESSION_EMAIL = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";

	/**
	 * Stricter than the phone pattern above: exactly 11 digits with a second digit of 3, 5, 7 or
	 * 8, so 13812345678 passes but 14812345678 fails.
	 */
	String IS_PHONE_NUM = "^[1][3578][0-9]{9}$";

	// ========= 手机号校验标志 ==========
	String PHONE_CHECK = "1";
	String PHONE_UNCHECK = "0";
	String NET_CODE = "net_code";

	// ========= IOThread 操作返回值 ===========
	int UPDATE_SUCCESS = 0;

	// =============最近我看到的设备列表各个页面显示标志========
	static final int SHOW_LIST = 1;// 显示设备列表
	static final int SHOW_NO_WIFI = 2; // 无WiFi
	static final int SHOW_NO_DEVICE = 3;// 无设备
	static final int SHOW_DEVICE_SCAN = 4;// 设备扫描中...
	static final int SHOW_DEVICE_END = 5;

	// =============最近我看到的设备列表handler标志========
	static final int DEVICE_BASE = 500;
	/**
	 * Device handler codes are DEVICE_BASE plus 1 to 4, giving 501 to 504.
	 */
	static final int HANDLER_DEVICE_LIST_REFRESH = DEVICE_BASE + 1;// 刷新设备列表
	static final int HANDLER_DEVICE_NO_WIFI = DEVICE_BASE + 2; // 无WiFi
	static final int HANDLER_DEVICE_NO_DEVICE = DEVICE_BASE + 3;// 无设备
	static final int HANDLER_DEVICE_SCANING_DEVICE = DEVICE_BASE + 4;// 设备扫描中...

	/**
	 * Login results use the same base and come out as 1201, 1202 and 1203, well clear of the
	 * device codes 501 to 504.
	 */
	static final int USER_LOGIN_COMPLETE = DEVICE_BASE + 701;
	static final int USER_LOGIN_THIRD = DEVICE_BASE + 702;
	static final int USER_LOGIN_ERROR = DEVICE_BASE + 703;
	
	/**
	 * Distinct from FFKConstants.PAGE_SIZE (20); a class that sees both must say which one it
	 * means.
	 */
	static final int PAGE_SIZE = 2;

}
