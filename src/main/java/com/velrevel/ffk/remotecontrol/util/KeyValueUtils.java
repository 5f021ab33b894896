/*
 * Translates the resource id of a pressed remote-control widget into the name string of an Android
 * key code, such as KEYCODE_DPAD_UP. The lookup is one switch, and any id without a case yields
 * KEYCODE_UNKNOWN.
 */
package com.velrevel.ffk.remotecontrol.util;

import com.velrevel.ffk.R;

/**
 * key & value工具类
 */
public class KeyValueUtils {

    /**
     * keyCode is a resource id, not a KeyEvent code. Widget ids from R.id and five-way pad states
     * from R.attr share one switch, so all their values must differ for the case labels to compile
     * and match.
     */
    public static String getKey(int keyCode) {
        // Kept as the result whenever no case matches, for example for any widget id that has no
        // entry in this table.
        String key = "KEYCODE_UNKNOWN";
        switch (keyCode) {
        case R.id.rc_numpad_key_0:
            key = "KEYCODE_0";
            break;
        case R.id.rc_numpad_key_1:
            key = "KEYCODE_1";
            break;
        case R.id.rc_numpad_key_2:
            key = "KEYCODE_2";
            break;
        case R.id.rc_numpad_key_3:
            key = "KEYCODE_3";
            break;
        case R.id.rc_numpad_key_4:
            key = "KEYCODE_4";
            break;
        case R.id.rc_numpad_key_5:
            key = "KEYCODE_5";
            break;
        case R.id.rc_numpad_key_6:
            key = "KEYCODE_6";
            break;
        case R.id.rc_numpad_key_7:
            key = "KEYCODE_7";
            break;
        case R.id.rc_numpad_key_8:
            key = "KEYCODE_8";
            break;
        case R.id.rc_numpad_key_9:
            key = "KEYCODE_9";
            break;
        case R.id.rc_key_b:
            key = "KEYCODE_BUTTON_B";
            break;
        case R.id.rc_key_a:
            key = "KEYCODE_BUTTON_A";
            break;
        case R.id.rc_key_y:
            key = "KEYCODE_BUTTON_Y";
            break;
        case R.id.rc_key_x:
            key = "KEYCODE_BUTTON_X";
            break;
        case R.id.rc_key_start:
            key = "KEYCODE_BUTTON_START";
            break;
        case R.id.rc_key_select:
            key = "KEYCODE_BUTTON_SELECT";
            break;
        // The right and left shoulder widgets map to the gamepad R1 and L1 names, not to any RB or
        // LB name.
        case R.id.rc_key_rb:
            key = "KEYCODE_BUTTON_R1";
            break;
        case R.id.rc_key_lb:
            key = "KEYCODE_BUTTON_L1";
            break;
        case R.attr.state_5way_pressed_up:
            key = "KEYCODE_DPAD_UP";
            break;
        case R.attr.state_5way_pressed_down:
            key = "KEYCODE_DPAD_DOWN";
            break;
        case R.attr.state_5way_pressed_left:
            key = "KEYCODE_DPAD_LEFT";
            break;
        case R.attr.state_5way_pressed_right:
            key = "KEYCODE_DPAD_RIGHT";
            break;
        case R.attr.state_5way_pressed_center:
            key = "KEYCODE_DPAD_CENTER";
            break;
        case R.id.rc_key_volup:
            key = "KEYCODE_VOLUME_UP";
            break;
        case R.id.rc_key_voldown:
            key = "KEYCODE_VOLUME_DOWN";
            break;
        // Escape and back are separate widgets with distinct key names, so they are not
        // interchangeable.
        case R.id.rc_key_escape:
            key = "KEYCODE_ESCAPE";
            break;
        case R.id.rc_key_menu:
            key = "KEYCODE_MENU";
            break;
        case R.id.rc_key_back:
            key = "KEYCODE_BACK";
            break;
        case R.id.rc_key_home:
            key = "KEYCODE_HOME";
            break;
        }
        return key;
    }
}
