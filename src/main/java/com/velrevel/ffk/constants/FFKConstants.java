/*
 * Holds the app-wide keys, integer codes, sizes and server settings that other classes read by
 * name. Most members are final constants. Two static fields, lastPageName and balanceWeiBi, can be
 * reassigned and act as state shared across the process. Many integer codes reuse small values in
 * different groups, so a code only has meaning next to the group it was compared against.
 */
package com.velrevel.ffk.constants;

import java.math.BigDecimal;

/**
 * 
 * 代表ffk接口路径提供了所有FFK业务相关的参数，服务器地址配置
 */
public class FFKConstants {
	/**
	 * Not final, so any class can overwrite it, and readers get whatever value was written last;
	 * it starts out empty.
	 */
	public static String lastPageName = "";
	/** 壳子渠道，不能为空 */
	public static final String TEMPLATE_ID = "templateId";
	public static final String CACHE = "cache";

	/**
	 * Starts and ends with a slash, so a relative name appended right after it needs no separator:
	 * FFK_URL + FFK_PATH + "list" ends in "/belnelia/list".
	 */
	public static final String FFK_PATH = "/belnelia/";
	
	/**
	 * These keys share the "com.velrevel.ffk.live." prefix, unlike short keys such as TEMPLATE_ID
	 * or IS_DLNA; the same exact string must be used where a value is stored and where it is read
	 * back.
	 */
	public static final String WHERE_FROM = "com.velrevel.ffk.live.where_from";
	public static final String NETWORK_ID = "com.velrevel.ffk.live.network_id";
	public static final String TS_ID = "com.velrevel.ffk.live.ts_id";
	public static final String SERVICE_ID = "com.velrevel.ffk.live.service_id";
	
	public static final String CURRNET_PROGRAM = "com.velrevel.ffk.live.current_program";
	public static final String BEGIN_TIME = "com.velrevel.ffk.live.begin_time";
	public static final String END_TIME = "com.velrevel.ffk.live.end_time";
	public static final String PROGRAM_ID = "com.velrevel.ffk.live.program_id";
	public static final String SHOW_TIME = "com.velrevel.ffk.live.show_time";
	public static final String NAME = "com.velrevel.ffk.live.name";
	public static final String LOGO_URL = "com.velrevel.ffk.live.logo_url";
	public static final String RESOUCECODE = "com.velrevel.ffk.live.resourceCode";
	public static final String LOGIC_NUMBER = "com.velrevel.ffk.live.logic_number";
	public static final String MSGID = "com.velrevel.ffk.live.msgId";
	public static final String IS_DLNA = "isDlna";
	/*TD Customer ID1,ID2,ID3*/
	public static final String CUSTOMER_TYPES = "com.velrevel.ffk.live.customer_types";

	/**
	 * A start/end pair; the value 4 is also used by STATUS_NO_NET and LOAD_VIDEO_EMPTH, so it can
	 * only be told apart within this pair.
	 */
	public static final int START_ERWEIMA_ACTIVITY_CODE = 3;
	public static final int END_ERWEIMA_ACTIVITY_CODE = 4;

	/**
	 * The same slash that FFK_PATH begins and ends with.
	 */
	public static final String URL_SEPARATOR = "/";

	/**
	 * No trailing slash here, and FFK_PATH starts with one, so FFK_URL + FFK_PATH puts a single
	 * slash before "belnelia/".
	 */
	public static final String FFK_URL = "http://10.10.64.148";

	/**
	 * 1280 / 720 = 16 / 9, so this pair gives a 16:9 reference frame.
	 */
	public static final int WIDTH_720P = 1280;
	public static final int HEIGHT_720P = 720;

	/**
	 * These two differ by one, so a result arriving through the activity path can be told apart
	 * from one arriving through the XMPP path.
	 */
	public static final int DEVICE_CONNECT_ACTIVITY_RESULT_CODE = 4608;
	public static final int DEVICE_CONNECT_XMPP_RESULT_CODE = 4609;
	/**
	 * 256 to 262 run without gaps, and 513, 565 and 2101 stand apart; a new code in this group
	 * must not reuse any of these values.
	 */
	public static final int NEW_INFO = 256;
	public static final int CLICK_XIUXIU = 257;
	public static final int WAIT_XIUXIU = 258;
	public static final int GET_RED_USER_INFO = 259;     // 有分享程序信息
	public static final int OPEN_RED_PACKET =260;
	public static final int SUBTRACT_A_MINUES = 261;
	public static final int GET_JS_URL = 262;
	public static final int GET_PROGRAM_LOGO = 513;
	public static final int AUTO_INSTALL_WEIKANTV = 2101;//自动安装微看
	public static final int ON_CONNECTION = 565;
	/**
	 * Same size as CHANNELS_PAGE_SIZE and SEARCH_PAGE_SIZE but kept separate so each can change
	 * alone; at 20 per page, 45 items take 3 pages.
	 */
	public static final int PAGE_SIZE = 20;
	public static final int CHANNELS_PAGE_SIZE = 20;
	public static final int PASSWORD_MAX_LENGTH = 12;
	public static final String APP_APK_FILE_URL = "com.velrevel.ffk.app.apk_file_url";
	public static final String APPOINT_ACTION = "com.velrevel.ffk.broadcast.appoint_action";
	public static final String CHOICED_LIVE_APP = "CHOICED_LIVE_APP";
	public static final String CHOICED_ASSET_APP = "CHOICED_ASSET_APP";
	public static final String CHOICED_ASSET_PHONE = "CHOICED_ASSET_PHONE";

	public static final String COLUMN_ID = "column_id";
	
	public static final String SEARCH_ACTIVITY = "com.velrevel.ffk.search.activity.SearchActivity";

	public static final String FILTRATE_TITLE = "filtrate_title";
	public static final String INPUT_TYPE = "input_type";
	public static final String INPUT_TYPE_SEARCH = "input_type_search";
	public static final String MMK_INPUT_SETTING = "mmk_input_setting";

	public static final  int MMK_START_DELAY = 100;

	public static final String SUB_CATALOG = "sub_catalog";
	/** 0代表二级页面搜索，1代表一级页面TAB导向搜索 */
	public static final String SUB_CATALOG_TYPE = "sub_catalog_type";
	/** 几种搜索请求标识 **/
	public static final String SEARCH_All_RESULT = "search_all_result";
	public static final String SEARCH_TAB_RESULT = "search_tab_result";

	/** 搜索关键字长度 **/
	public static final int SEARCH_KEYWORD_LENGTH = 20;

	/**设备连接超时*/
	public  static final int SEARCH_DEVICE_TIME_OUT = 10000;
	
    //滤镜选择完毕时发送消息关闭滤镜界面
	public static final String FILTRATE_ACTIVITY_FINISH = "filtrate_acvitity_finish";

	/**来自首页HotFragment*/
	public static final String SHARE_GOLD = "share_Gold";//分享赚金币
	public static final String WITH_DRAW_MAX = "with_draw_Max";//提现
	public static final String WITH_DRAW_MIN = "with_draw_Min";//提现
	
	public static final String NOT_WAIT_GOLD = "not_Wait_Gold";//未摇金币
	/**
	 * Starts as null and stays null until some code assigns a balance, so readers must check for
	 * null before doing BigDecimal arithmetic on it.
	 */
	public static BigDecimal balanceWeiBi =null;
	/**
	 * Smaller than FILT_RESULT_PAGE_SIZE (18) and the 20-item page sizes above.
	 */
	public static final int SEARCH_PROGRAM_PAGE_SIZE = 10;
	/** 一级页面搜索显示的个数 **/
	public static final int FILT_RESULT_PAGE_SIZE = 18;
	/**频道投射的参数*/
	/** 频道投射的的频道台号 **/
	public static final String CHANNEL_CAST_COVER_RESOURCE_CODE = "CHANNEL_CAST_COVER_RESOURCE_CODE";
	/** 频道投射的的逻辑频道号 **/
	public static final String CHANNEL_CAST_COVER_LOGIC_NUMBER = "CHANNEL_CAST_COVER_LOGIC_NUMBER";
	/** 频道投射的频道名称 **/
	public static final String CHANNEL_CAST_COVER_CHANNEL_NAME = "CHANNEL_CAST_COVER_CHANNEL_NAME";
	public static final String SHOW_CAST_COVER = "SHOW_CAST_COVER";
	/**
	 * Parent ids are kept as strings, so they only match by exact text: "60002" equals
	 * HOT_VOD_PARENTID but "060002" does not.
	 */
	public static final String HOT_VOD_PARENTID = "60002";
	public static final String BAOTAUN_VOD_PARENTID = "70002";
	public static final String BAOTAUN_AD_PARENTID="80000";
	
	public static final String BROWER_URL = "BROWER_URL";
	public static final String KEY_PAIRCODEINFOS = "PaircodeInfos";
	public static final String TV_INSTALL = "tv_install";
	/**
	 * Shorter than SEARCH_DEVICE_TIME_OUT (10000), so a search gives up before a device connection
	 * attempt does.
	 */
	public final static int SEARCH_TIME_OUT = 8000;
	public final static String CHANNEL_ACTIVITY_Y = "CHANNEL_ACTIVITY_Y";
	public final static String CHANNEL_ACTIVITY_X = "CHANNEL_ACTIVITY_X";
	public final static int SEARCH_PAGE_SIZE = 20;
	/**
	 * Load results run from 0 to 8 without gaps; 1 to 5 are reused by the STATUS_ codes below, so
	 * the two groups must not be mixed.
	 */
	public final static int LOAD_SUCCESS = 0;
	public final static int LOAD_FAIL = 1;
	public final static int LOAD_EMPTH = 2;
	public final static int LOAD_VIDEO_SUCCESS = 3;
	public final static int LOAD_VIDEO_EMPTH = 4;
	public final static int NET_ERROR = 5;
	public final static int NO_RESULT = 6;
	public final static int LOAD_SEARCH_SUCCESS = 7;
	public final static int LOAD_HOT_SUCCESS = 8;
	public final static int MSG_CLOSE_SEARCH_GIF = 291;
	public final static int MSG_SEARCH_FINISH = 1929;
	public final static String IMG_URLS_FLAG="shakeimg.media.example";
	/**
	 * 用于跳转到摇一摇时使用的常量
	 *
	 */
	public static class Extra{
		/** 要显示的图片集*/
		public static final String EXTRA_IMAGE_URLS="image_urls";
		/**要显示的第一张图片索引*/
		public static final String EXTRA_IMAGE_INDEX="image_index";
	}

    /** 返回值 */
    public static final int RET_CODE_OFFLINE = 2013;
    /**
     * These continue after RET_CODE_OFFLINE, numbered 1 to 5 in the order searching, success,
     * failure, no network, connecting.
     */
    public static final int STATUS_SEARCHING = 1;
    public static final int STATUS_SEARCH_SUCCESS = 2;
    public static final int STATUS_SEARCH_FAIL = 3;
	public static final int STATUS_NO_NET = 4;
	public static final int STATUS_CONNECTING = 5;
	/**电信带宽**/
	public static  final String NETWORK_ROTE_APP="AP";
}
