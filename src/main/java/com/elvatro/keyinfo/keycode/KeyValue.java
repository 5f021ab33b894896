/*
 * Translates a device or protocol type number into a table from key-name strings to integer key
 * codes, and gives a per-type user id string. The String constants serve as the map keys, so
 * callers look a code up by name, as in getKeyValue(type).get(KEYCODE_POWER). getKeyValue builds a
 * new HashMap on every call and chooses its contents by type. The VersionTypeEnum FFK, WKL and WK
 * values get Android KeyEvent codes; Type_TopWay_1, Type_TopWay_2 and Type_MMK get fixed numeric
 * tables; any other type gets an empty map. getUserIdByType does not depend on the map, and the
 * two methods need no call order.
 */
package com.elvatro.keyinfo.keycode;

import android.view.KeyEvent;

import com.velrevel.enums.VersionTypeEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备键值控制对应表
 *
 */
public class KeyValue {

    /*电源*/
    public final static String KEYCODE_POWER = "KEYCODE_POWER";
    /**
     * Each constant's value is its own name, and it acts only as a lookup key; the numeric code
     * for a key comes from the map that getKeyValue returns for a given type.
     */
    public final static String KEYCODE_MUTE = "KEYCODE_MUTE";
    /*中心键*/
    public final static String KEYCODE_DPAD_CENTER = "KEYCODE_DPAD_CENTER";
    public final static String KEYCODE_BACK = "KEYCODE_BACK";
    public final static String KEYCODE_MENU = "KEYCODE_MENU";
    public final static String KEYCODE_VOLUME_DOWN = "KEYCODE_VOLUME_DOWN";
    public final static String KEYCODE_VOLUME_UP = "KEYCODE_VOLUME_UP";
    public final static String KEYCODE_DPAD_UP = "KEYCODE_DPAD_UP";
    public final static String KEYCODE_DPAD_DOWN = "KEYCODE_DPAD_DOWN";
    public final static String KEYCODE_DPAD_LEFT = "KEYCODE_DPAD_LEFT";
    public final static String KEYCODE_DPAD_RIGHT = "KEYCODE_DPAD_RIGHT";
    public final static String KEYCODE_UP = "KEYCODE_UP";
    public final static String KEYCODE_DOWN = "KEYCODE_DOWN";
    public final static String KEYCODE_LEFT = "KEYCODE_LEFT";
    public final static String KEYCODE_RIGHT = "KEYCODE_RIGHT";

    /*12345678*/
    public final static String KEYCODE_0 = "KEYCODE_0";
    public final static String KEYCODE_1 = "KEYCODE_1";
    public final static String KEYCODE_2 = "KEYCODE_2";
    public final static String KEYCODE_3 = "KEYCODE_3";
    public final static String KEYCODE_4 = "KEYCODE_4";
    public final static String KEYCODE_5 = "KEYCODE_5";
    public final static String KEYCODE_6 = "KEYCODE_6";
    public final static String KEYCODE_7 = "KEYCODE_7";
    public final static String KEYCODE_8 = "KEYCODE_8";
    public final static String KEYCODE_9 = "KEYCODE_9";

    /*收音机音频   GOV  SERV INFO*/
    public final static String KEYCODE_RADIO = "KEYCODE_RADIO";
    public final static String KEYCODE_AUDIO = "KEYCODE_AUDIO";
    public final static String KEYCODE_FAV = "KEYCODE_FAV";
    public final static String KEYCODE_RETURN = "KEYCODE_RETURN";
    public final static String KEYCODE_GUIDE = "KEYCODE_GUIDE";
    public final static String KEYCODE_VOD = "KEYCODE_VOD";
    public final static String KEYCODE_GOV = "KEYCODE_GOV";
    public final static String KEYCODE_SERV = "KEYCODE_SERV";
    public final static String KEYCODE_INFO = "KEYCODE_INFO";

    /*红色  绿色 黄色 蓝色*/
    public final static String KEYCODE_RED = "KEYCODE_RED";
    public final static String KEYCODE_GREEN = "KEYCODE_GREEN";
    public final static String KEYCODE_YELLOW = "KEYCODE_YELLOW";
    public final static String KEYCODE_BLUE = "KEYCODE_BLUE";
    public final static String KEYCODE_PAGE_UP = "KEYCODE_PAGE_UP";
    public final static String KEYCODE_PAGE_DOWN = "KEYCODE_PAGE_DOWN";

    /////////////其他设备
    public final static String KEYCODE_HOME = "KEYCODE_HOME";
    public final static String KEYCODE_ESCAPE = "KEYCODE_ESCAPE";
    public final static String KEYCODE_STAR = "KEYCODE_STAR";
    public final static String KEYCODE_POUND = "KEYCODE_POUND";
    public final static String KEYCODE_UNKNOWN = "KEYCODE_UNKNOWN";
    public final static String KEYCODE_BUTTON_L1 = "KEYCODE_BUTTON_L1";
    public final static String KEYCODE_BUTTON_R1 = "KEYCODE_BUTTON_R1";
    public final static String KEYCODE_BUTTON_SELECT = "KEYCODE_BUTTON_SELECT";
    public final static String KEYCODE_BUTTON_START = "KEYCODE_BUTTON_START";
    public final static String KEYCODE_BUTTON_X = "KEYCODE_BUTTON_X";
    public final static String KEYCODE_BUTTON_Y = "KEYCODE_BUTTON_Y";
    public final static String KEYCODE_BUTTON_A = "KEYCODE_BUTTON_A";
    public final static String KEYCODE_BUTTON_B = "KEYCODE_BUTTON_B";

    /**
     * Type numbers passed to getUserIdByType and getKeyValue. Only Type_TopWay_1, Type_TopWay_2,
     * Type_NEC and Type_MMK change either method's result. Any other type gets the default user
     * id, and an empty map unless its number equals an FFK, WKL or WK enum value.
     */
    public static int
            Type_NONE = -1,
            Type_TopWay_1 = 1001,
            Type_TopWay_2 = 1002,
            Type_NEC= 0x03,
            Type_MMK=0x04,
            Type_MES= 0x05,
            Type_DLNA= 0x06,
            Type_DLNA_CONNECTED= 0x07,
            TYPE_IR_EMITTER = 0x08,
            TYPE_IR_EMITTER_CONNECTED= 0x09;


    /**
     * Type_TopWay_1 and Type_NEC get their own ids. Every other type returns the initial value,
     * including Type_TopWay_2, whose branch assigns the same string as the default. For example,
     * Type_MMK (4) matches no branch and returns "545a53".
     */
    public static String getUserIdByType(int type) {
        String userId = "545a53";
        if (type == Type_TopWay_1) {
            userId = "58535754";
        } else if (type == Type_TopWay_2) {
            userId = "545a53";
        } else if (type == Type_NEC) {
            userId = "ff";
        }
        return userId;
    }


    /**
     * Each call returns a new mutable map, so a caller may change it without affecting later
     * calls. A key missing from the chosen table makes get return null, and unboxing that into an
     * int throws, so callers must handle null or check containsKey first.
     */
    public static Map<String, Integer> getKeyValue(int type) {
        Map<String, Integer> mKeyValueMap = new HashMap<String, Integer>();

        // The enum comparisons run before any Type_ check. If an enum value equals a Type_ number
        // such as 1001, the KeyEvent table is returned in place of the numeric one. This table has
        // no radio, audio, favourite, guide, colour or page entries.
        if (type == VersionTypeEnum.FFK.getValue()) {
        /*电源*/
            mKeyValueMap.put(KeyValue.KEYCODE_POWER, KeyEvent.KEYCODE_POWER);
            mKeyValueMap.put(KeyValue.KEYCODE_MUTE, KeyEvent.KEYCODE_MUTE);
            mKeyValueMap.put(KeyValue.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
            mKeyValueMap.put(KeyValue.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP);
            mKeyValueMap.put(KeyValue.KEYCODE_HOME, KeyEvent.KEYCODE_HOME);
            // ESCAPE uses the literal 157 rather than a KeyEvent constant; it is the only
            // non-KeyEvent value in this table.
            mKeyValueMap.put(KeyValue.KEYCODE_ESCAPE, 157);
            mKeyValueMap.put(KeyValue.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
            mKeyValueMap.put(KeyValue.KEYCODE_MENU, KeyEvent.KEYCODE_MENU);

            mKeyValueMap.put(KeyValue.KEYCODE_0, KeyEvent.KEYCODE_0);
            mKeyValueMap.put(KeyValue.KEYCODE_1, KeyEvent.KEYCODE_1);
            mKeyValueMap.put(KeyValue.KEYCODE_2, KeyEvent.KEYCODE_2);
            mKeyValueMap.put(KeyValue.KEYCODE_3, KeyEvent.KEYCODE_3);
            mKeyValueMap.put(KeyValue.KEYCODE_4, KeyEvent.KEYCODE_4);
            mKeyValueMap.put(KeyValue.KEYCODE_5, KeyEvent.KEYCODE_5);
            mKeyValueMap.put(KeyValue.KEYCODE_6, KeyEvent.KEYCODE_6);
            mKeyValueMap.put(KeyValue.KEYCODE_7, KeyEvent.KEYCODE_7);
            mKeyValueMap.put(KeyValue.KEYCODE_8, KeyEvent.KEYCODE_8);
            mKeyValueMap.put(KeyValue.KEYCODE_9, KeyEvent.KEYCODE_9);
            mKeyValueMap.put(KeyValue.KEYCODE_STAR, KeyEvent.KEYCODE_STAR);
            mKeyValueMap.put(KeyValue.KEYCODE_POUND, KeyEvent.KEYCODE_POUND);

            mKeyValueMap.put(KeyValue.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
            mKeyValueMap.put(KeyValue.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
            mKeyValueMap.put(KeyValue.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
            mKeyValueMap.put(KeyValue.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
            mKeyValueMap.put(KeyValue.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
            // KEYCODE_UNKNOWN has an entry, so a lookup for it returns KeyEvent.KEYCODE_UNKNOWN
            // rather than null.
            mKeyValueMap.put(KeyValue.KEYCODE_UNKNOWN, KeyEvent.KEYCODE_UNKNOWN);

            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_L1);
            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_R1, KeyEvent.KEYCODE_BUTTON_R1);
            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_SELECT, KeyEvent.KEYCODE_BUTTON_SELECT);
            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_START, KeyEvent.KEYCODE_BUTTON_START);
            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_X, KeyEvent.KEYCODE_BUTTON_X);
            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_Y);
            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_A);
            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_B);

        }  else if (type == VersionTypeEnum.WKL.getValue() || type == VersionTypeEnum.WK.getValue() ){
        /*电源*/
            mKeyValueMap.put(KeyValue.KEYCODE_POWER, KeyEvent.KEYCODE_POWER);
            // The keys and values here are the same as in the FFK table, but they are separate
            // statements, so an edit to one table does not carry over to the other.
            mKeyValueMap.put(KeyValue.KEYCODE_MUTE, KeyEvent.KEYCODE_MUTE);
            mKeyValueMap.put(KeyValue.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
            mKeyValueMap.put(KeyValue.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP);
            mKeyValueMap.put(KeyValue.KEYCODE_HOME, KeyEvent.KEYCODE_HOME);
            mKeyValueMap.put(KeyValue.KEYCODE_ESCAPE, 157);
            mKeyValueMap.put(KeyValue.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
            mKeyValueMap.put(KeyValue.KEYCODE_MENU, KeyEvent.KEYCODE_MENU);

            mKeyValueMap.put(KeyValue.KEYCODE_0, KeyEvent.KEYCODE_0);
            mKeyValueMap.put(KeyValue.KEYCODE_1, KeyEvent.KEYCODE_1);
            mKeyValueMap.put(KeyValue.KEYCODE_2, KeyEvent.KEYCODE_2);
            mKeyValueMap.put(KeyValue.KEYCODE_3, KeyEvent.KEYCODE_3);
            mKeyValueMap.put(KeyValue.KEYCODE_4, KeyEvent.KEYCODE_4);
            mKeyValueMap.put(KeyValue.KEYCODE_5, KeyEvent.KEYCODE_5);
            mKeyValueMap.put(KeyValue.KEYCODE_6, KeyEvent.KEYCODE_6);
            mKeyValueMap.put(KeyValue.KEYCODE_7, KeyEvent.KEYCODE_7);
            mKeyValueMap.put(KeyValue.KEYCODE_8, KeyEvent.KEYCODE_8);
            mKeyValueMap.put(KeyValue.KEYCODE_9, KeyEvent.KEYCODE_9);
            mKeyValueMap.put(KeyValue.KEYCODE_STAR, KeyEvent.KEYCODE_STAR);
            mKeyValueMap.put(KeyValue.KEYCODE_POUND, KeyEvent.KEYCODE_POUND);

            mKeyValueMap.put(KeyValue.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
            mKeyValueMap.put(KeyValue.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
            mKeyValueMap.put(KeyValue.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
            mKeyValueMap.put(KeyValue.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
            mKeyValueMap.put(KeyValue.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
            mKeyValueMap.put(KeyValue.KEYCODE_UNKNOWN, KeyEvent.KEYCODE_UNKNOWN);

            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_L1);
            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_R1, KeyEvent.KEYCODE_BUTTON_R1);
            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_SELECT, KeyEvent.KEYCODE_BUTTON_SELECT);
            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_START, KeyEvent.KEYCODE_BUTTON_START);
            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_X, KeyEvent.KEYCODE_BUTTON_X);
            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_Y);
            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_A);
            mKeyValueMap.put(KeyValue.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_B);

        }else {
            // Only types that no enum branch matched reach this point. Of these, only
            // Type_TopWay_1, Type_TopWay_2 and Type_MMK fill the map, so Type_NONE, Type_NEC,
            // Type_MES, the DLNA types and the IR emitter types get an empty map.
            if (type == Type_TopWay_1) {
        /*电源*/
                mKeyValueMap.put(KeyValue.KEYCODE_POWER, 87);
                // Every value in this table equals the TopWayIIKeyInfo constant for the same key
                // name, for example POWER 87, MUTE 85 and DPAD_CENTER/OK 78. The two tables are
                // separate literals, so a change in one is not reflected in the other.
                mKeyValueMap.put(KeyValue.KEYCODE_MUTE, 85);
                mKeyValueMap.put(KeyValue.KEYCODE_DPAD_CENTER, 78);//OK

                mKeyValueMap.put(KeyValue.KEYCODE_BACK, 88);
                mKeyValueMap.put(KeyValue.KEYCODE_MENU, 69);


                // Codes are not unique here: VOLUME_DOWN and DPAD_DOWN are both 79, and MENU,
                // DPAD_LEFT, RED and YELLOW are all 69. Because of this, the map cannot be
                // inverted to recover a single key name from a code.
                mKeyValueMap.put(KeyValue.KEYCODE_VOLUME_DOWN, 79);
                mKeyValueMap.put(KeyValue.KEYCODE_VOLUME_UP, 74);


                mKeyValueMap.put(KeyValue.KEYCODE_DPAD_UP, 80);
                mKeyValueMap.put(KeyValue.KEYCODE_DPAD_DOWN, 79);
                mKeyValueMap.put(KeyValue.KEYCODE_DPAD_LEFT, 69);
                mKeyValueMap.put(KeyValue.KEYCODE_DPAD_RIGHT, 73);


                // Digits 1 to 9 take the consecutive codes 49 to 57, and 0 takes 48, the same in
                // all three numeric tables.
                mKeyValueMap.put(KeyValue.KEYCODE_1, 49);
                mKeyValueMap.put(KeyValue.KEYCODE_2, 50);
                mKeyValueMap.put(KeyValue.KEYCODE_3, 51);
                mKeyValueMap.put(KeyValue.KEYCODE_4, 52);
                mKeyValueMap.put(KeyValue.KEYCODE_5, 53);
                mKeyValueMap.put(KeyValue.KEYCODE_6, 54);
                mKeyValueMap.put(KeyValue.KEYCODE_7, 55);
                mKeyValueMap.put(KeyValue.KEYCODE_8, 56);
                mKeyValueMap.put(KeyValue.KEYCODE_9, 57);
                mKeyValueMap.put(KeyValue.KEYCODE_0, 48);



                // RADIO, AUDIO, FAV and the GUIDE/VOD/GOV/SERV/INFO group appear only in the
                // numeric tables. In this table RETURN, GUIDE and DPAD_CENTER share 78, SERV, INFO
                // and BACK share 88, and GOV shares 87 with POWER.
                mKeyValueMap.put(KeyValue.KEYCODE_RADIO, 66);
                mKeyValueMap.put(KeyValue.KEYCODE_AUDIO, 68);
                mKeyValueMap.put(KeyValue.KEYCODE_FAV, 72);

                mKeyValueMap.put(KeyValue.KEYCODE_RETURN, 78);// 'OK

                mKeyValueMap.put(KeyValue.KEYCODE_GUIDE, 78);
                mKeyValueMap.put(KeyValue.KEYCODE_VOD, 80);
                mKeyValueMap.put(KeyValue.KEYCODE_GOV, 87);
                mKeyValueMap.put(KeyValue.KEYCODE_SERV, 88);
                mKeyValueMap.put(KeyValue.KEYCODE_INFO, 88);

                // The colour and page keys have no entry in the KeyEvent tables, so they resolve
                // only for the three numeric types.
                mKeyValueMap.put(KeyValue.KEYCODE_RED, 69);
                mKeyValueMap.put(KeyValue.KEYCODE_GREEN, 82);
                mKeyValueMap.put(KeyValue.KEYCODE_YELLOW, 69);
                mKeyValueMap.put(KeyValue.KEYCODE_BLUE, 76);
                mKeyValueMap.put(KeyValue.KEYCODE_PAGE_UP, 65);
                mKeyValueMap.put(KeyValue.KEYCODE_PAGE_DOWN, 83);

            } else if (type == Type_TopWay_2) {
                // Type_TopWay_2 is the only numeric table with a HOME entry (27). It has no RADIO
                // entry, so get(KEYCODE_RADIO) returns null for this type.
                mKeyValueMap.put(KeyValue.KEYCODE_HOME, 27);
                mKeyValueMap.put(KeyValue.KEYCODE_POWER, 76);
                mKeyValueMap.put(KeyValue.KEYCODE_MUTE, 77);
                mKeyValueMap.put(KeyValue.KEYCODE_DPAD_CENTER, 67);
                // BACK is 66 here, while the Type_MMK table gives 66 to RADIO and 88 to BACK.
                // DPAD_CENTER and RETURN both map to 67.
                mKeyValueMap.put(KeyValue.KEYCODE_BACK, 66);
                mKeyValueMap.put(KeyValue.KEYCODE_MENU, 65);

                mKeyValueMap.put(KeyValue.KEYCODE_VOLUME_DOWN, 73);
                mKeyValueMap.put(KeyValue.KEYCODE_VOLUME_UP, 72);

                mKeyValueMap.put(KeyValue.KEYCODE_DPAD_UP, 68);
                mKeyValueMap.put(KeyValue.KEYCODE_DPAD_DOWN, 69);
                mKeyValueMap.put(KeyValue.KEYCODE_DPAD_LEFT, 70);
                mKeyValueMap.put(KeyValue.KEYCODE_DPAD_RIGHT, 71);



                mKeyValueMap.put(KeyValue.KEYCODE_1, 49);
                mKeyValueMap.put(KeyValue.KEYCODE_2, 50);
                mKeyValueMap.put(KeyValue.KEYCODE_3, 51);
                mKeyValueMap.put(KeyValue.KEYCODE_4, 52);
                mKeyValueMap.put(KeyValue.KEYCODE_5, 53);
                mKeyValueMap.put(KeyValue.KEYCODE_6, 54);
                mKeyValueMap.put(KeyValue.KEYCODE_7, 55);
                mKeyValueMap.put(KeyValue.KEYCODE_8, 56);
                mKeyValueMap.put(KeyValue.KEYCODE_9, 57);
                mKeyValueMap.put(KeyValue.KEYCODE_0, 48);

                mKeyValueMap.put(KeyValue.KEYCODE_AUDIO, 78);
                mKeyValueMap.put(KeyValue.KEYCODE_FAV, 79);


                mKeyValueMap.put(KeyValue.KEYCODE_RETURN, 67);
                mKeyValueMap.put(KeyValue.KEYCODE_GUIDE, 80);
                mKeyValueMap.put(KeyValue.KEYCODE_VOD, 81);
                mKeyValueMap.put(KeyValue.KEYCODE_GOV, 87);
                mKeyValueMap.put(KeyValue.KEYCODE_SERV, 88);
                mKeyValueMap.put(KeyValue.KEYCODE_INFO, 63);

                // The colours take the consecutive codes 97 to 100, and DPAD up, down, left and
                // right take 68 to 71; Type_MMK uses the same values for these keys.
                mKeyValueMap.put(KeyValue.KEYCODE_RED, 97);
                mKeyValueMap.put(KeyValue.KEYCODE_GREEN, 98);
                mKeyValueMap.put(KeyValue.KEYCODE_YELLOW, 99);
                mKeyValueMap.put(KeyValue.KEYCODE_BLUE, 100);

                mKeyValueMap.put(KeyValue.KEYCODE_PAGE_UP, 74);   //J
                mKeyValueMap.put(KeyValue.KEYCODE_PAGE_DOWN, 75);   //K


            }  else if (type == Type_MMK) {
                // Type_MMK reuses most of the Type_TopWay_2 codes but has no HOME or volume
                // entries. It adds RADIO 66 and puts BACK at 88, the same code as SERV.
                mKeyValueMap.put(KeyValue.KEYCODE_POWER, 76);
                mKeyValueMap.put(KeyValue.KEYCODE_MUTE, 77);
                mKeyValueMap.put(KeyValue.KEYCODE_RADIO, 66);
                mKeyValueMap.put(KeyValue.KEYCODE_AUDIO, 78);
                mKeyValueMap.put(KeyValue.KEYCODE_FAV, 79);
                mKeyValueMap.put(KeyValue.KEYCODE_MENU, 65);

                mKeyValueMap.put(KeyValue.KEYCODE_RETURN, 67);
                mKeyValueMap.put(KeyValue.KEYCODE_GUIDE, 80);
                mKeyValueMap.put(KeyValue.KEYCODE_VOD, 81);
                mKeyValueMap.put(KeyValue.KEYCODE_GOV, 87);
                mKeyValueMap.put(KeyValue.KEYCODE_SERV, 88);
                mKeyValueMap.put(KeyValue.KEYCODE_INFO, 63);


                mKeyValueMap.put(KeyValue.KEYCODE_DPAD_UP, 68);
                mKeyValueMap.put(KeyValue.KEYCODE_DPAD_DOWN, 69);
                mKeyValueMap.put(KeyValue.KEYCODE_DPAD_LEFT, 70);
                mKeyValueMap.put(KeyValue.KEYCODE_DPAD_RIGHT, 71);
                mKeyValueMap.put(KeyValue.KEYCODE_DPAD_CENTER, 67);
                mKeyValueMap.put(KeyValue.KEYCODE_RED, 97);
                mKeyValueMap.put(KeyValue.KEYCODE_GREEN, 98);
                mKeyValueMap.put(KeyValue.KEYCODE_YELLOW, 99);
                mKeyValueMap.put(KeyValue.KEYCODE_BLUE, 100);

                mKeyValueMap.put(KeyValue.KEYCODE_1, 49);
                mKeyValueMap.put(KeyValue.KEYCODE_2, 50);
                mKeyValueMap.put(KeyValue.KEYCODE_3, 51);
                mKeyValueMap.put(KeyValue.KEYCODE_4, 52);
                mKeyValueMap.put(KeyValue.KEYCODE_5, 53);
                mKeyValueMap.put(KeyValue.KEYCODE_6, 54);
                mKeyValueMap.put(KeyValue.KEYCODE_7, 55);
                mKeyValueMap.put(KeyValue.KEYCODE_8, 56);
                mKeyValueMap.put(KeyValue.KEYCODE_9, 57);
                mKeyValueMap.put(KeyValue.KEYCODE_0, 48);

                mKeyValueMap.put(KeyValue.KEYCODE_PAGE_UP, 74);
                mKeyValueMap.put(KeyValue.KEYCODE_PAGE_DOWN, 75);
                mKeyValueMap.put(KeyValue.KEYCODE_BACK, 88);
            }


        }

        // Any type that matched no branch above reaches this return with an empty map.
        return mKeyValueMap;
    }


}
