/*
 * Defines integer event codes and a small mutable event object that pairs one code with an
 * optional payload, so player, casting, set-top-box, login and network notifications all travel as
 * one type. A receiver reads getAction, compares it with one of the constants, and then casts
 * getObject to whatever the sender stored for that code.
 */
package com.belnelia.ffk.utils;

/**
 * Every code here has a distinct value, so a receiver can switch on getAction without ambiguity.
 * The values are not declared in numeric order: 3013 sits before 3010, and 3021 appears near the
 * end. Check the whole list before choosing a new value.
 */
public class EventAction {
    public static final int EVENTBUS_DEVICE_UPDATE = 2001;
    public static final int EVENTBUS_DLNAFIND_START = 2002;
    public static final int EVENTBUS_DLNAFIND_STOP = 2003;

    public static final int PLAYER_ACTION_BACKBTN_CLICKRD = 3001;
    public static final int PLAYER_ACTION_CHANNELLIST_CLICKRD = 3002;
    public static final int PLAYER_ACTION_PROGRAMLIST_CLICKRD = 3003;
    public static final int PLAYER_ACTION_CHANNELLIST_HIDE = 3004;
    public static final int PLAYER_ACTION_PROGRAMLIST_HIDE = 3005;
    public static final int PLAYER_ACTION_DEVICELIST_CLICKRD = 3006;
    public static final int PLAYER_ACTION_DLNABTN_CLICKRD = 3007;
    public static final int PLAYER_ACTION_DEVICELIST_SHOW = 3013;
    public static final int PLAYER_ACTION_STARTPLAY = 3010;
    public static final int PLAYER_ACTION_STARTPLAY_CHANNELINFO = 3011;
    public static final int PLAYER_ACTION_STARTPLAY_PROGRAMINFO = 3012;
    public static final int PLAYER_ACTION_SHARED_BTN_CLICKRD = 3018;
    public static final int PLAYER_ACTION_LOCAL_VIDEO_STARTPLAY = 3019;
    public static final int PLAYER_ACTION_RETRYPLAY = 3020;
    public static final int PLAYER_CHANGE_TO_NEXT = 3022;
    public static final int PLAYER_ACTION_LOOKTOBACK_BTN_CLICKRD = 3023;//时移回看播放

    public static final int ACTION_DLNA_DEVICE_CONNECTED = 3014;

    public static final int ACTION_SHOW_DLNA_LIST = 3015;
    public static final int ACTION_SHOW_CHANNEL_COVER = 3016;
    public static final int ACTION_SHOW_CAST_COVER = 3017;

    public static final int STB_ON_DEVICEINFOLOADED = 4001;
    public static final int STB_ON_APPINFOLOADED = 4002;
    public static final int STB_ON_STATUS = 4003;
    public static final int STB_ON_INSTALL = 4004;
    public static final int STB_CONNECT_STATUS = 4005;
    public static final int STB_REQUESTSESSIONID = 4006;

    public static final int ACTION_ON_BIND_SUCCESS = 1001;
    public static final int ACTION_ON_CONNECT_ERROR = 2005;
    public static final int ACTION_ON_TIMEOUT = 2006;
    public static final int ACTION_ON_SENDDATA = 2007;

    public static final int PLAYER_ACTION_DLNA_STATUS_UPDATE = 5001;
    public static final int PLAYER_ACTION_PUSH_TO_TV_SUCCESS = 5002;
    
    public static final int SELF_MESSAGE_NEW = 6001;
    public static final int SELF_LOGIN = 6002;
    public static final int SELF_LOGOUT = 6003;
    
    /************************************ 易视易享     *********************************************/
    public static final int MMK_EVENTBUS_DEVICE_UPDATE = 7001;
    public static final int MMK_EVENTBUT_WIFI_STATE_UPDATE = 7002;
    public static final int MMK_DEVICELIST_NOTIFY_ADAPTER = 7003;
    public static final int MMK_DEVICELIST_DISCONNECT = 7004;
    public static final int MMK_YAHA_EXIT = 7005;
    public static final int MMK_PUSH_STATU_UPDATE = 7006;
    public static final int MMK_MSG_EASYAPP = 7007;
    public static final int MMK_MSG_EASYPLAY = 7008;
    
    /************************************ 其他         *********************************************/
    public final static int GET_CITY_CODE_SUCCESS = 8001;
    //wifi状态发生变化
    public static final int WIFI_STATES_CHANGE = 8002;
    //网络状态发生变化
    public static final int CHANGE_NETWORK_STATE = 3021;

    /**
     * The event code, normally one of the constants above, though nothing restricts it to them.
     */
    private int action;

    /**
     * Optional payload whose type depends on the code. It stays null unless the two-argument
     * constructor or setObject supplies it, so receivers should check for null before casting.
     */
    private Object object;

    public EventAction( int action ) {
        this.action = action;
        this.object = null;
    }

    public EventAction( int action , Object object ) {
        this.action = action;
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setObject( Object object ) {
        this.object = object;
    }

    public int getAction() {
        return action;
    }

    /**
     * Both fields stay mutable, so an instance already handed to a receiver can still be rewritten
     * by anyone holding it.
     */
    public void setAction( int action ) {
        this.action = action;
    }
}
