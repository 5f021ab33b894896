/*
 * Holds fixed integer key codes as compile-time constants, one per remote key name, with the same
 * values as the Type_TopWay_1 table built by KeyValue.getKeyValue.
 */
package com.elvatro.keyinfo.keycode;

/**
 * 某类型设备键 值控制
 *
 */
public class TopWayIIKeyInfo {
    /**
     * Codes repeat across keys: OK, RETURN and GUIDE are all 78, and MENU, LEFT, RED and YELLOW
     * are all 69. A code read back therefore cannot identify a single key on its own.
     */
    public final static int
            KEYCODE_POWER = 87,
            KEYCODE_MUTE = 85,

            KEYCODE_OK = 78,//N
            KEYCODE_BACK = 88,
            KEYCODE_MENU = 69,//E

            KEYCODE_VOLUME_DOWN = 79, //O
            KEYCODE_VOLUME_UP = 74,

            KEYCODE_UP = 80,//P
            KEYCODE_DOWN = 79,//O
            KEYCODE_LEFT = 69,//E
            KEYCODE_RIGHT = 73,//I

            KEYCODE_0 = 48,
            KEYCODE_1 = 49,
            KEYCODE_2 = 50,
            KEYCODE_3 = 51,
            KEYCODE_4 = 52,
            KEYCODE_5 = 53,
            KEYCODE_6 = 54,
            KEYCODE_7 = 55,
            KEYCODE_8 = 56,
            KEYCODE_9 = 57,

            KEYCODE_RADIO = 66,//B
            KEYCODE_AUDIO = 68,//D
            KEYCODE_FAV = 72, //H


            KEYCODE_RETURN = 78,//N  ---- OK
            KEYCODE_GUIDE = 78,
            KEYCODE_VOD = 80,//P
            KEYCODE_GOV = 87,
            KEYCODE_SERV = 88,
            KEYCODE_INFO = 88,

            KEYCODE_RED = 69,//E
            KEYCODE_GREEN = 82,//R
            KEYCODE_YELLOW = 69,//E
            KEYCODE_BLUE = 76,//L

            KEYCODE_PAGE_UP = 65,//A
            KEYCODE_PAGE_DOWN = 83;//S

}
