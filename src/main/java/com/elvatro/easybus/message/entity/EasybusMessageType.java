/*
 * Holds the string tags that name each kind of remote message, such as sync, state query, touch,
 * sensor, video play control, heartbeat, log, input method and mouse. The class has only public
 * static final String constants and no behaviour.
 */
package com.elvatro.easybus.message.entity;

/**
 * Each value here differs from every other, so one tag names exactly one message kind; new entries
 * must keep that.
 */
public class EasybusMessageType {
    /**同步*/
    public static final String MSGTYPE_REMOTE_SYN = "easyapp";

    /**状态变更*/
    public static final String MSGTYPE_REMOTE_STATE = "statequery";

    /**设置状态*/
    public static final String MSGTYPE_REMOTE_SET = "easyset";

    /**触摸事件*/
    public static final String MSGTYPE_REMOTE_TOUCH = "easytouch";

    /**传感器数据*/
    public static final String MSGTYPE_REMOTE_SENSOR = "easysensor";

    /**视频流控制*/
    public static final String MSGTYPE_REMOTE_PLAY = "easyplay";

    /**视频流状态回传*/
    public static final String MSGTYPE_REMOTE_VIDEOINFO = "easyvideoinfo";

    /**设备访问状态*/
    public static final String MSGTYPE_REMOTE_DEVICE_ACCESS_STATUS = "easydeviceaccess";

    /**视频截图*/
    public static final String MSGTYPE_REMOTE_SCREEN = "easyscreen";

    /**接口动作*/
    public static final String MSGTYPE_REMOTE_YAHAACTION = "yahaaction";

    /**软件包信息*/
    public static final String MSGTYPE_REMOTE_PACKAGE = "easypackage";

    /**设置*/
    public static final String MSGTYPE_REMOTE_SETTING = "easysetting";

    /**语音输入*/
    public static final String MSGTYPE_REMOTE_VOICE = "easyvoice";

    /**实体键盘*/
    public static final String MSGTYPE_REMOTE_KEYBOARD = "easykey";

    /**游戏手柄*/
    public static final String MSGTYPE_REMOTE_JOYSTICK = "easyjoystick";

    /**镜像*/
    public static final String MSGTYPE_REMOTE_MIRRORING = "easymirroring";

    /**心跳包*/
    public static final String MSGTYPE_REMOTE_HEARTBEAT = "easyheartbeat";
    /**
     * This is the remote heartbeat tag with ".local" appended, so a prefix match on
     * "easyheartbeat" catches both; only an exact comparison tells them apart.
     */
    public static final String MSGTYPE_REMOTE_LOCAL_HEARTBEAT = "easyheartbeat.local";

    /**软件日志*/
    public static final String MSGTYPE_REMOTE_LOG = "easylog";

    /** 输入法 */
    public static final String MSGTYPE_REMOTE_IME = "easyime";

    /**遥控器类型改变*/
    public static final String MSGTYPE_REMOTE_DONGLE = "easydongle";

    /**鼠标*/
    public static final String MSGTYPE_REMOTE_MOUSE = "easymouse";
}
