/*
 * Gathers device-list constants: launch types 0 to 3, one-letter device codes, handler message
 * codes, network role names, event bus and other string keys, activity codes and DLNA ports.
 * Nothing here holds state; each value is read wherever the constant is referenced.
 */
package com.galtedex.multiscreen.devicelist;

public class DeviceConstants {
    public static final int START_DEVICELIST_DEFAULT = 0;
    public static final int START_DEVICELIST_MOMOKAN = 1;
    public static final int START_DEVICELIST_TOUTOUKAN = 2; // 头头盒子
    public static final int START_DEVICELIST_DLNA = 3;

    /**
     * Each device code is a single upper-case letter, and the three must stay distinct.
     */
    public static final String GALTEDEX_FEIBOX = "B";
    public static final String GALTEDEX_DONGLE = "D";
    public static final String GALTEDEX_DVB_OTT = "H";

    /**
     * Handler codes are DEVICE_BASE plus an offset, giving 501 to 519 with no constant at 512. A
     * new code needs an unused sum so that receivers can tell messages apart.
     */
    public static final int DEVICE_BASE = 500;
    public static final int HANDLER_DEVICE_LIST_REFRESH  = DEVICE_BASE + 1;
    public static final int HANDLER_DEVICE_NO_WIFI = DEVICE_BASE + 2;
    public static final int HANDLER_DEVICE_NO_DEVICE = DEVICE_BASE + 3;
    public static final int HANDLER_DEVICE_SCANING_DEVICE = DEVICE_BASE + 4;
    public static final int HANDLER_DEVICE_CONNECTING_WIFI = DEVICE_BASE + 5;
    public static final int HANDLER_LISTVIEW_REFRESH_STOP = DEVICE_BASE + 6;
    public static final int HANDLER_DEVICE_CREATED_VIRTUAL_DLNA_OVER = DEVICE_BASE + 7;

    public static final int HANDLE_ERWEIMAMSG_BOXNOWIFI_NOROUTE = DEVICE_BASE + 8;
    public static final int HANDLE_ERWEIMAMSG_BOXNOWIFI_ROUTENOEXIST = DEVICE_BASE + 9;
    public static final int HANDLE_ERWEIMAMSG_BOXNOWIFI_NODEVICENAME = DEVICE_BASE + 10;
    public static final int HANDLE_ERWEIMAMSG_BOXNOWIFI_NODEVICEIP = DEVICE_BASE + 11;
    public static final int HANDLE_ERWEIMAMSG_WIFI_CONNECT = DEVICE_BASE + 13;
    public static final int HANDLE_ERWEIMAMSG_WIFI_DISSUPPORTED = DEVICE_BASE + 14;
    public static final int HANDLE_ERWEIMAMSG_WIFI_DATAERROR = DEVICE_BASE + 15;
    public static final int HANDLE_ERWEIMAMSG_WIFI_DEVICE_HASCONNECTED = DEVICE_BASE + 16;

    public static final int HANDLER_DEVICE_SCAN_WIFI = DEVICE_BASE + 17;
    public static final int HANDLER_DEVICE_SCAN_WIFI_STOP = DEVICE_BASE + 18;
    public static final int HANDLE_ERWEIMAMSG_WIFI_CONNECT_ERROR = DEVICE_BASE + 19;

    public static final String NETWORK_ROTE_APP = "AP";
    public static final String NETWORK_ROTE_CLIENT = "Client";

    public static final String EVENTBUS_DEVICE_STATE_UPDATE = "eventbus_device_state_update";

    public static final String EVENTBUS_WIFI_PWDERROR = "eventbus_wifi_pwderror";
    public static final String KEY_PAIRCODEINFOS = "PaircodeInfos";//wifi密码文件key

    public static final String COM_BELNELIA_TVLIVEREMOTE = "com.belnelia.tvliveremote";

    /**
     * START_DEVICELIST_DLNA is also 3, so these activity codes and the launch types must not be
     * compared in the same check.
     */
    public static final int START_ERWEIMA_ACTIVITY_CODE = 3;
    public static final int END_ERWEIMA_ACTIVITY_CODE = 4;

    public static final String XIAO_MI_TYPE = "xiaomi";
    public static final int DLNA_PORT_DONGLE= 2870; //咕噜噜盒子端口为 2870
    public static final int DLNA_PORT_XIAOMI=45266; //小米盒子端口为 45266
    public static final int DLNA_PORT_FEIBOX= 39520;

    public static final String INTENT_DEVICELIST_TYPE = "intent_devicelist_type";
}
