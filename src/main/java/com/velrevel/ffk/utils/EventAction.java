/*
 * Couples an integer action code with an optional payload object. Receivers compare getAction()
 * against the constants below and read getObject() for data. The codes are grouped loosely by
 * hundreds or thousands: device search in the 2000s, player in the 3000s, box in the 4000s, DLNA
 * status in the 5000s, own messages in the 6000s and MMK in the 7000s. A few outliers sit outside
 * their group.
 */
package com.velrevel.ffk.utils;

public class EventAction {

	/*
	 * 设备列表发生改变的action
	 */
	public final static int EVENTBUS_DEVICE_UPDATE = 2001;

	/*
	 * 开始搜索dlna设备
	 */
	public final static int EVENTBUS_DLNAFIND_START = 2002;

	/**
	 * 停止搜索dlna设备
	 */
	public final static int EVENTBUS_DLNAFIND_STOP = 2003;

	/**
	 * 绑定成功action
	 */
	public final static int ACTION_ON_BIND_SUCCESS = 1001;
	/**
	 * 连接错误action
	 */
	public final static int ACTION_ON_CONNECT_ERROR = 2005;
	/**
	 * 超时action
	 */
	public final static int ACTION_ON_TIMEOUT = 2006;
	/**
	 * 搜索设备结束
	 */
	public final static int ACTION_SEARCH_DEVICE_END = 2007;
	/**
	 * 显示投屏封面
	 */
	public final static int ACTION_SHOW_COVER = 3016;

	/**
	 * 显示dlna设备列表
	 */
	public final static int ACTION_SHOW_DLNA_LIST = 3015;
	/**
	 * dlna设备连接成功
	 */
	public final static int ACTION_DLNA_DEVICE_CONNECTED = 3014;
	/**
	 * 点返回的action
	 */
	public final static int PLAYER_ACTION_BACKBTN_CLICKRD = 3001;
	/**
	 * Player codes skip some values, such as 3007 to 3009 and 3012. Those gaps hold no other code
	 * in this class, so they can be reused only after checking the whole list.
	 */
	public final static int PLAYER_ACTION_CHANNELLIST_CLICKRD = 3002;
	public final static int PLAYER_ACTION_PROGRAMLIST_CLICKRD = 3003;
	public final static int PLAYER_ACTION_CHANNELLIST_HIDE = 3004;
	public final static int PLAYER_ACTION_PROGRAMLIST_HIDE = 3005;
	public final static int PLAYER_ACTION_DEVICELIST_CLICKRD = 3006;
	public final static int PLAYER_ACTION_STARTPLAY = 3010;
	public final static int PLAYER_ACTION_STARTPLAY_CHANNELINFO = 3011;
	public final static int PLAYER_ACTION_DEVICELIST_SHOW = 3013;
	public final static int PLAYER_ACTION_SHARED_BTN_CLICKRD = 3018;
	public final static int PLAYER_ACTION_LOCAL_VIDEO_STARTPLAY = 3019;
	public final static int PLAYER_ACTION_RETRYPLAY = 3020;
	public final static int PLAYER_CHANGE_TO_NEXT = 3022;
	public final static int PLAYER_ACTION_LOOKTOBACK_BTN_CLICKRD = 3023;
	/**
	 * The 5000s hold DLNA status and push-to-TV results.
	 */
	public final static int PLAYER_ACTION_DLNA_STATUS_UPDATE = 5001;
	public final static int PLAYER_ACTION_PUSH_TO_TV_SUCCESS = 5002;
	public final static int PLAYER_TURN_TO_NEXT_PROGRAM = 5003;
	public final static int PLAYER_ACTION_DLNA_EXIT_DLNA = 5004;
	/**
	 * 6002 is unused between SELF_MESSAGE_NEW_SYSTEM and SELF_LOGOUT.
	 */
	public final static int SELF_MESSAGE_NEW_USER = 6000;
	public final static int SELF_MESSAGE_NEW_SYSTEM = 6001;
	public final static int SELF_LOGOUT = 6003;
	public final static int SELF_MESSAGE_NEW_RESOURCE = 6004;
	// 直播
	public final static int LIVE_PROGRAM_CHANGE = 10001;
	/**
	 * Live codes use the 10000s, apart from the other ranges.
	 */
	public final static int LIVE_PROGRAM_PLAY_BACK = 10002;
	public final static int LIVE_PLAY_CHANNEL = 10003;
	/**
	 * These two codes sit under the live comment but use the 4000 and 3000 ranges.
	 */
	public static final int STB_DEVICE_IN_PREPARATION = 4008;
	public static final int CHANGE_NETWORK_STATE = 3021;
	// xmpp
	/**
	 * 接收文件
	 */
	public final static int XMPP_RECIEVE_FILE = 9003;

	// stb devices
	public static final int STB_ON_DEVICEINFOLOADED = 4001;
	/**
	 * Box device codes run from 4001 to 4010. 4008 is taken by STB_DEVICE_IN_PREPARATION above.
	 */
	public static final int STB_ON_APPINFOLOADED = 4002;
	public static final int STB_ON_STATUS = 4003;
	public static final int STB_ON_INSTALL = 4004;

	/**
	 * Uses 44005, outside the 4000 block, so it does not clash with STB_CONNECT_STATUS at 4005.
	 */
	public static final int STB_XMPP_CONNECT_SUCCESS = 44005;

	public static final int STB_CONNECT_STATUS = 4005;
	public static final int STB_REQUESTSESSIONID = 4006;
	public static final int STB_CONNECT_STARTUPDATE = 4007;
	public static final int STB_CONNECT_PUSHUPDATE = 4009;
	public static final int STB_INSTALL_TVREMOTE = 4010;
	/*
	 * 设备列表发生改变的action
	 */
	public final static int XMPP_EVENTBUS_DEVICE_UPDATE = 7014;

	/*
	 * 设备列表发生改变的action
	 */
	public final static int MMK_EVENTBUS_DEVICE_UPDATE = 7001;
	/**
	 * Device connecting status; distinct from the wifi state update code that follows.
	 */
	public final static int EVENTBUT_DEVICE_STATUS_CONNECTING = 7002;
	/**
	 * MMK codes run from 7001 to 7013, and XMPP_EVENTBUS_DEVICE_UPDATE takes 7014.
	 */
	public static final int MMK_EVENTBUT_WIFI_STATE_UPDATE = 7003;
	public static final int MMK_DEVICELIST_DISCONNECT = 7004;
	public static final int MMK_YAHA_EXIT = 7005;
	public static final int MMK_PUSH_STATU_UPDATE = 7006;
	public static final int MMK_MSG_EASYAPP = 7007;
	public static final int MMK_MSG_EASYPLAY = 7008;
	public static final int MMK_EPG_ENTERPLAY = 7009;
	public static final int MMK_PUSHORPULL = 7010;
	public static final int MMK_CHANGE_PROGRAM = 7011;
	public static final int MMK_CUROPENDONTVOBJ_CHANGE = 7012;
	public static final int MMK_KEYCODE_ESCAPE = 7013;
	//监听筛选条件改变事件
	public static final int ACTION_VOD_SUBCATALOG_MORE = 3024;

	// wifi
	public static final int WIFI_STATES_CHANGE = 8002;
	// 切换频道
	public static final int CHANNELID_UPDATE = 8004;
	/**
	 * 8003 is unused between the wifi and channel codes.
	 */
	public static final int START_TV_REMOTEACTIVITY = 8005;
	//重新请求频道数据
	public static final int REFRESH_CHANNEL_LIST=8006;

	// 关注模块
	//通知刷新推荐列表
	public static final int REFRESH_GUANZHU_FIRST=9000;
	//盒子连接状态
	public static final int BOX_CONNECT_STATE=9001;
	//连接盒子过程中的状态
	public static final int BOX_TEMP_CONNECT=9002;
	//DLNA连接盒子
	public static final int BOX_DLNA_CONNECT=9004;
	//显示DLNA设备
	public static final int STB_SHOW_DLNADEVICE=9005;


	/*
	* 显示cast封面
    * */
	public final static int ACTION_SHOW_CAST_COVER = 30171;
	/*
	* 显示connect封面
    * */
	public final static int ACTION_SHOW_CONNECT_COVER = 30172;
	


	/**
	 * The code receivers match on. Every constant here is distinct, and a new one must not repeat
	 * an existing value, because the int alone identifies the event.
	 */
	private int action;
	/**
	 * An untyped payload, so receivers must cast it to whatever the sender of that action code put
	 * in.
	 */
	private Object object;

	/**
	 * Creates an event with no payload, so getObject() returns null.
	 */
	public EventAction(int action) {
		this.action = action;
		this.object = null;
	}

	/**
	 * The payload may be null, which gives the same result as the one-argument constructor.
	 */
	public EventAction(int action, Object object) {
		this.action = action;
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public int getAction() {
		return action;
	}

	/**
	 * Both fields are mutable, so one instance can be reused and retargeted after creation.
	 */
	public void setAction(int action) {
		this.action = action;
	}

}
