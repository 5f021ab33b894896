/*
 * Protocol keys and values for command messages: each constant is a string used either as a field
 * name (video, port, resolution, mac) or as an action or value token (start, stop, on, off,
 * setmute). Several constants share one string; for example ACTION, IMEACTION and DONGLE_ACTION
 * all hold "action", so code matching incoming text against them cannot tell them apart by value.
 * Numeric-looking codes are kept as strings.
 */
package com.elvatro.easybus.util;

public class EasyEventKey {

	public static final String PROTOCOL = "com/velrevel/ffk/mining/protocol";
	
	public static final String VIDEO = "video";
	
	public static final String AUDIO = "audio";
	
	public static final String SENSOR_TYPE = "sensortype";
	
	public static final String ACCURACY = "accuracy";
	
	/**
	 * The SYN_ action codes are digit strings rather than ints, so they are compared with equals
	 * and written into messages as they are.
	 */
	public static final String SYN_CLICK = "1";
	
	public static final String SYN_CLICK_NAME = "packagename";
	
	/**
	 * SYN_SLIDE holds "2", the same text as SYN_DISCONNECTED_ACTION.
	 */
	public static final String SYN_SLIDE = "2";
	
	public static final String SYN_SLIDE_DIRECTION = "direction";
	
	public static final String SYN_SLIDE_RANG = "rang";
	
	/**
	 * Equal to SYN_SLIDE, so a string comparison against either constant matches both.
	 */
	public static final String SYN_DISCONNECTED_ACTION = "2";
	
	public static final String SYN_FILMTOTAL = "filmtotal";
	
	/**
	 * SYN_FILMTOTAL is the key "filmtotal", while SYN_FILMTOTAL_ACTION is the code "3"; the two
	 * are different strings.
	 */
	public static final String SYN_FILMTOTAL_ACTION = "3";
	
	public static final String SYN_CONNECTED_ACTION = "4";
	
	public static final String START = "start";
	
	public static final String STOP = "stop";
	
	public static final String PRESS = "press";

	public static final String FUNCTION_KEY = "functionkey";
	
	public static final String ON = "on";
	
	/**
	 * SettingDemo uses OFF as the state value of a network entity.
	 */
	public static final String OFF = "off";
	
	public static final String VALUE = "value";
	
	/**
	 * The same "type" text is held by MUTE_KEY_TYPE, VIDEOINFO_TYPE and NETWORK_TYPE.
	 */
	public static final String TYPE = "type";
	
	/**
	 * PORT and VOICE_PORT both hold "port".
	 */
	public static final String PORT = "port";
	
	public static final String INPUT_CONTENT = "inputcontent";
	
	public static final String STATE_ACTION_QUERY = "query";
	
	/**
	 * STATE_CURR_STATE, DONGLE_STATE and NETWORK_STATE all hold "state".
	 */
	public static final String STATE_CURR_STATE = "state";
	
	/**
	 * VERSION and DONGLE_VERSION both hold "version".
	 */
	public static final String VERSION = "version";
	
	public static final String CAPABILITIES = "capabilities";
	
	public static final String KEY_VALUE = "keyvalue";
	
	public static final String JOYSTICK = "joystick";
	
	/**
	 * X and Y hold the same text as MOVE_FOCUS_X and MOVE_FOCUS_Y.
	 */
	public static final String X = "x";
	
	public static final String Y = "y";
	
	public static final String Z = "z";
	
	public static final String RESERVE = "reserve";
	
	public static final String SET_RESOLUTION = "setresolution";
	
	public static final String GET_RESOLUTIONCAP = "getresolutioncap";
	
	public static final String RESOLUTION = "resolution";
	
	/**
	 * Same value as RESOLUTION, so either constant produces and matches "resolution".
	 */
	public static final String VIDEO_RESOLUTION = "resolution";
	
	public static final String SET_FRAMERATE = "setframerate";
	
	public static final String GET_FRAMERATECAP = "getframeratecap";
	
	public static final String VIDEOBITRATE = "videobitrate";
	
	public static final String SET_VIDEOBITRATE = "setvideobitrate";
	
	public static final String GET_VIDEOBITRATECAP = "getvideobitratecap";
	
	public static final String VIDEO_CURRENT = "current";
	
	public static final String VIDEO_FRAMERATE = "framerate";
	
	/**
	 * Same value as VIDEOBITRATE; both hold "videobitrate".
	 */
	public static final String VIDEO_BITRATE = "videobitrate";
	
	public static final String VOICE_RESULT = "result";
	
	public static final String VOICE_PORT = "port";
	
	public static final String VOICE_SEND_TYPE = "sendtype";
	
	public static final String VOICE_DURATION = "duration";
	
	public static final String VOICE_ACTION_OPENMIC = "openmic";
	
	public static final String VOICE_ACTION_CLOSEMIC = "closemic";
	
	/**
	 * RESULT and VOICE_RESULT both hold "result".
	 */
	public static final String RESULT = "result";

	public static final String AZIMUTH = "azimuth";

	public static final String PITCH = "pitch";

	public static final String ROLL = "roll";
	
	public static final String GET_SENSOR = "getsensor";
	
	public static final String PLAY_URL = "playurl";
	
	public static final String HANDSHAKE = "handshake";
	
	public static final String DISPLAYSTATE = "displaystate";
	
	public static final String DISPLAYORIENTATION = "displayorientation";
	
	public static final String DISPLAYOFFSET = "displayoffset";
	
	public static final String HEARTBEAT = "heartbeat";
	
	/**
	 * COMMAND and YAHAACTION_COMMAND both hold "command".
	 */
	public static final String COMMAND = "command";
	
	public static final String ACTION = "action";
	
	public static final String STEP = "step";
	
	public static final String MODE = "mode";
	
	/**
	 * PACKAGENAME holds "package"; the text "packagename" belongs to SYN_CLICK_NAME.
	 */
	public static final String PACKAGENAME = "package";
	
	public static final String TOPPACKAGE = "toppackage";
	
	public static final String TOPACTIVITY = "topactivity";
	
	public static final String DATA_TYPE = "datatype";
	
	public static final String INPUT_TYPE = "inputtype";
	
	public static final String INPUT_SWITCH = "inputswitch";
	
	public static final String IMEACTION = "action";
	
	public static final String IMEOPTIONS = "imeoptins";
	
	//点击事件携带的数据
	public static final String CLICK_TYPE = "clicktype";
	public static final String FINGER_NUM = "fingernum";
	
	//设置Tv的 mute状态
	public static final String ACTION_SET_MUTE ="setmute";
	/**
	 * MUTE_KEY_TYPE and MUTE_KEY_STATE are field names; the MUTE_VALUE_ constants are their
	 * values, "soundon" for enable and "soundoff" for disable.
	 */
	public static final String MUTE_KEY_TYPE = "type";
	public static final String MUTE_KEY_STATE = "mutestate";
	public static final String ACTION_GET_MUTE ="getmute";
	public static final String MUTE_VALUE_TYPE_TV ="tv";
	public static final String MUTE_VALUE_ENABLE ="soundon";
	public static final String MUTE_VALUE_DISABLE ="soundoff";
	
	//加密
	public static final String ENCRYPT ="encrypt";
	
	//获取dongle的正在播放视频信息
	public static final String GET_VIDEOINFO = "getvideoinfo";
	/**
	 * Field names for the video-info reply; VIDEOINFO_TYPE reuses the shared "type" text.
	 */
	public static final String VIDEOINFO_RESOURCEID = "resourceid";
	public static final String VIDEOINFO_FILMNAME = "filmname";
	public static final String VIDEOINFO_TYPE = "type";
	public static final String VIDEOINFO_DESCRIPTION = "description";
	public static final String VIDEOINFO_CURRENTNUM = "currentnum";
	public static final String VIDEOINFO_FILMCOUNT = "filmcount";
	public static final String VIDEOINFO_PERIODNUM = "periodnum";


	//dongle状态匹配
	public static final String DONGLE_ACTION = "action";
	/**
	 * Dongle status field names; DONGLE_ACTION, DONGLE_STATE and DONGLE_VERSION share their values
	 * with other constants in this class.
	 */
	public static final String DONGLE_NAME = "donglename";
	public static final String DONGLE_STATE = "state";
	public static final String DONGLE_IP = "ip";
	public static final String DONGLE_VERSION = "version";
	public static final String DONGLE_CONNECT_APNAME = "connectname";
	public static final String DONGLE_SN = "sn";
	public static final String DONGLE_APSTATE = "apstate";
	public static final String DONGLE_LEVEL = "level";
	
	//接口对视频的网络状态检测，包含播放模式，视频码率，分辨率信息
	public static final String GET_NETWORK = "getnetwork";
	/**
	 * Field names used together with GET_NETWORK and SET_NETWORK.
	 */
	public static final String TRANSFER_MODE = "transfermode";
	public static final String STREAM_FORMAT = "streamformat";
	
	public static final String SET_NETWORK = "setnetwork";

	//wifi网络类型
	public static final String WIFI_AP ="ap";
	/**
	 * SettingDemo passes WIFI_AP as the network type of a NetworkStatusEntity sent with
	 * SET_NETWORK.
	 */
	public static final String WIFI_STA = "sta";
	public static final String WIFI_P2P = "p2p";
	public static final String WFD_AP = "wfd_ap";
	public static final String AP_NAME = "apname";
	public static final String AP_PASSWORD = "appassword";

	public static final String STARTTESTUI = "starttestui";
	public static final String STOPTESTUI = "stoptestui";
	public static final String NETWORK_NAME = "name";
	public static final String NETWORK_TYPE = "type";
	public static final String NETWORK_MAC = "mac";
	public static final String NETWORK_STATE = "state";

	//获取手机屏幕矩阵
	public static final String DISPLAY_METRIC = "displaymetric";
	
	//log消息通知
	public static final String LOG_MSG = "logmsg";

	public static final String MOVE_FOCUS = "movefocusrect";
	public static final String MOVE_FOCUS_X = "x";
	public static final String MOVE_FOCUS_Y = "y";
	/**
	 * Width and height use the single letters "w" and "h", beside the shared "x" and "y".
	 */
	public static final String MOVE_FOCUS_WIDTH = "w";
	public static final String MOVE_FOCUS_HEIGHT = "h";

	public static final String START_FOCUS = "startfocusrect";
	public static final String STOP_FOCUS = "stopfocusrect";

	//开启/关闭镜像
	public static final String START_MIRRORING = "startmirroring";
	public static final String STOP_MIRRORING = "stopmirroring";

	/**
	 * YAHAACTION_COMMAND repeats the "command" text of COMMAND.
	 */
	public static final String YAHAACTION_ACTION = "yahaaction";
	public static final String YAHAACTION_COMMAND = "command";
	public static final String YAHAACTION_ENTER = "yahaenter";
	public static final String YAHAACTION_TEARDOWN = "yahateardown";
}
