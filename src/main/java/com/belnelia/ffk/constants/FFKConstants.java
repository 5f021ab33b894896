/*
 * Shared compile-time constants: Intent extra and preference keys, load-state codes, paging sizes,
 * timeouts and fixed URL pieces. Every field is a public static final primitive or String, so its
 * value is copied into each class that reads it when that class is compiled. Changing a value
 * therefore means recompiling every reader, not just this class. String keys must match exactly
 * between the writer and the reader of an extra or preference. Within each group the int codes are
 * distinct, so one value identifies one outcome.
 */
package com.belnelia.ffk.constants;

public class FFKConstants {
	
	/** 获取人气排行榜所有频道 **/
	public static final int CHANNELS_PAGE_SIZE = 400;
	/** 当前城市code **/
	public static final String CITY_CODE = "city_code";
	/** 全国code **/
	public static final String THIRD_REGION_ID = "third_region_id";
	/** 省编码 **/
	public static final String THIRD_COUNTY_ID = "third_county_id";
	/** 市编码 **/
	public static final String THIRD_CITY_ID = "third_city_id";


	
	/** C++ ip **/
	public static final String FFK_URL = "http://10.10.64.148";
	/** 模拟按键延时时间 **/
	public static final int MMK_START_DELAY = 100;
	/** 默认每页的数量 **/
	public static final int PAGE_SIZE = 20;
	/**
	 * 加载成功
	 */
	public static final int LOAD_SUCCESS = 0;
	/**
	 * 加载失败
	 */
	public static final int LOAD_FAIL = 1;
	/**
	 * 加载成功 列表为空
	 */
	public static final int LOAD_EMPTH = 2;
	/**
	 * 加载影片成功
	 */
	public static final int LOAD_VIDEO_SUCCESS = 3;
	/**
	 * 加载影片成功 列表为空
	 */
	public static final int LOAD_VIDEO_EMPTH = 4;
	/**
	 * 网络错误
	 */
	public static final int NET_ERROR = 5;
	/**
	 * 加载搜索 结果为空
	 */
	public static final int NO_RESULT = 6;
	/**
	 * 加载搜索成功
	 */
	public static final int LOAD_SEARCH_SUCCESS = 7;
	/**
	 * 获取热门成功
	 */
	public static final int LOAD_HOT_SUCCESS = 8;
	
	/**搜索Activity的名称*/
	public static final String SEARCH_ACTIVITY = "com.belnelia.ffk.search.activity.SearchActivity";	

	
	// 关于打开模式 cache
	public static final String CACHE = "cache";
	
	/** 搜索设备超时时间 **/
	public static final int SEARCH_DEVICE_TIME_OUT = 10000;
	
	/*绑机后是否自动安装微视*/
	public static final String TV_INSTALL = "tv_install";
	/**
	 * Int code listed with TV_INSTALL under the same auto-install comment; keep it distinct from
	 * any code it is compared against.
	 */
	public static final int AUTO_INSTALL_WEIKANTV = 2101;
	
	/*用于查找asstesap时候hardcode	   */
	public static final String CHOICED_ASSET_APP = "CHOICED_ASSET_APP";
	/**
	 * Like CHOICED_ASSET_APP above, the value is simply the constant's own name.
	 */
	public static final String CHOICED_LIVE_APP = "CHOICED_LIVE_APP";
	
	// 图片查看页面的参数
	public static class Extra {
		// 这个参数专门用来定义图片查看的url，不要用自己的参数名称
		public static final String EXTRA_IMAGE_INDEX = "image_index";
		/**
		 * Key under which the list of image URLs for the viewer is passed, in the same Extra group
		 * as EXTRA_IMAGE_INDEX.
		 */
		public static final String EXTRA_IMAGE_URLS = "image_urls";
	}
	
	
	
	/** URL分割符号 **/
	public static final String URL_SEPARATOR = "/";
	
	/**
	 * Holds only a host fragment, with no scheme or path.
	 */
	public static final String IMG_URLS_FLAG = "shakeimg.ffk.belnelia.com";
	
	/**
	 * Has both a leading and a trailing slash, so it can sit between a base and a relative name
	 * without adding extra separators.
	 */
	public static final String FFK_PATH = "/belnelia/";
	/**
	 * ============消息 需 常量名一致==========================
	 */
	/**消息ID标识*/
	public static final String MSGID = "com.belnelia.ffk.live.msgId";
	/**节目名称*/
	public static final String NAME = "com.belnelia.ffk.live.name";

	/**开始时间*/
	public static final String BEGIN_TIME = "com.belnelia.ffk.live.begin_time";
	/**结束时间*/
	public static final String END_TIME = "com.belnelia.ffk.live.end_time";
	/**资源编码**/
	public static final String RESOUCECODE = "com.belnelia.ffk.live.resourceCode";
	/**逻辑频点**/
	public static final String LOGIC_NUMBER = "com.belnelia.ffk.live.logic_number";
	/**网络号**/
	public static final String NETWORK_ID = "com.belnelia.ffk.live.network_id";
	/**传输流id**/
	public static final String TS_ID = "com.belnelia.ffk.live.ts_id";
	/**业务id**/
	public static final String SERVICE_ID = "com.belnelia.ffk.live.service_id";
	/**节目ID**/
	public static final String PROGRAM_ID = "com.belnelia.ffk.live.program_id";
	/**频道LOGO的URL地址**/
	public static final String LOGO_URL = "com.belnelia.ffk.live.logo_url";
	/**当前节目信息**/
	public static final String CURRNET_PROGRAM = "com.belnelia.ffk.live.current_program";
	
	/**页面来自哪里，当页面来自收藏夹时候传递，传递此变量*/
	public static final String WHERE_FROM = "com.belnelia.ffk.live.where_from";
	
	/**
	 * Uses the same com.belnelia.ffk.live prefix as the message keys above, so the sender and the
	 * receiver must use this exact string.
	 */
	public final static String SHOW_TIME = "com.belnelia.ffk.live.show_time";
	
	/**
	 * 广播action----通过广播来跳转某一个特定页面时候用
	 */
	public static  final String APPOINT_ACTION = "com.belnelia.ffk.broadcast.appoint_action";
	/**
	 * apk下载链接
	 */
	public static final String APP_APK_FILE_URL = "com.belnelia.ffk.app.apk_file_url";
	
	/**
	 * ============消息 需 常量名一致==========================
	 */
	
	/**
	 * ============频道直播界面 需 常量名一致==========================
	 */
	
	/**频道icon URL*/
	public static final String CHANNEL_ICON_URL = "com.belnelia.ffk.live.channel_icon_url";
	
	/**
	 * ============频道封面界面 需 常量名一致==========================
	 */
	/**频道名称*/
	public static final String CHANNEL_CAST_COVER_CHANNEL_NAME = "CHANNEL_CAST_COVER_CHANNEL_NAME";
	/**是否显示cast cover*/
	public static final String SHOW_CAST_COVER = "SHOW_CAST_COVER";
	/**频道ResourceCode*/
	public static final String CHANNEL_CAST_COVER_RESOURCE_CODE = "CHANNEL_CAST_COVER_RESOURCE_CODE";
	/**
	 * Unlike the prefixed live keys, the cast-cover keys use their own names as their values.
	 */
	public static final String CHANNEL_CAST_COVER_LOGIC_NUMBER = "CHANNEL_CAST_COVER_LOGIC_NUMBER";
	/**
	 * Paired keys for an x and a y position passed to the channel screen.
	 */
	public static final String CHANNEL_ACTIVITY_X = "CHANNEL_ACTIVITY_X";
	public static final String CHANNEL_ACTIVITY_Y = "CHANNEL_ACTIVITY_Y";
	/**webview url*/
	public static final String BROWER_URL = "BROWER_URL";
	
	/**
	 * Result code tied to the device-connect screen; any caller that compares its result must use
	 * this same value.
	 */
	public static final int DEVICE_CONNECT_ACTIVITY_RESULT_CODE = 4608;

	//=========新的设备返回码===========
	/**服务端离线返回值**/
	public static final int RET_CODE_OFFLINE = 2013;
}
