/*
 * Maps Android key codes to keypad entries, each pairing a name, an Android key code and a second
 * integer code. The static initializer indexes the fixed table once into a SparseArray keyed by
 * getAndroidkey(), and getKeypad reads that index instead of scanning the table.
 */
package com.elvatro.stbadapte.sk.alikeypad.model;

import android.util.SparseArray;
import android.view.KeyEvent;

public class AliKeypad {

    /**
     * Built from sKeypadBeans during class initialization; nothing adds or removes entries
     * afterwards.
     */
    private static final SparseArray<AliKeypadBean> skeypad;

    private static final AliKeypadBean[] sKeypadBeans = new AliKeypadBean[]{
            new AliKeypadBean("KEYCODE_DPAD_UP", KeyEvent.KEYCODE_DPAD_UP, 103),
            new AliKeypadBean("KEYCODE_DPAD_DOWN", KeyEvent.KEYCODE_DPAD_DOWN, 108),
            new AliKeypadBean("KEYCODE_DPAD_LEFT", KeyEvent.KEYCODE_DPAD_LEFT, 105),
            new AliKeypadBean("KEYCODE_DPAD_RIGHT", KeyEvent.KEYCODE_DPAD_RIGHT, 106),
            new AliKeypadBean("KEYCODE_DPAD_CENTER", KeyEvent.KEYCODE_DPAD_CENTER, 28),
            new AliKeypadBean("KEYCODE_BACK", KeyEvent.KEYCODE_BACK, 1),
            new AliKeypadBean("KEYCODE_MENU", KeyEvent.KEYCODE_MENU, 139),
            new AliKeypadBean("KEYCODE_HOME", KeyEvent.KEYCODE_HOME, 172),
            new AliKeypadBean("KEYCODE_POWER", KeyEvent.KEYCODE_POWER, 116),
            new AliKeypadBean("KEYCODE_VOLUME_DOWN", KeyEvent.KEYCODE_VOLUME_DOWN, 114),
            new AliKeypadBean("KEYCODE_VOLUME_UP", KeyEvent.KEYCODE_VOLUME_UP, 115),

            new AliKeypadBean("A", 11, 306),
            new AliKeypadBean("B", 12, 305),
            new AliKeypadBean("X", 13, 307),
            new AliKeypadBean("Y", 14, 304),
            new AliKeypadBean("LB", 15, 308),
            new AliKeypadBean("RB", 16, 309),
            new AliKeypadBean("START", 17, 312),
            new AliKeypadBean("SELECT", 18, 296),
    };

    static {
        skeypad = new SparseArray<>();
        for (AliKeypadBean keyCode : sKeypadBeans) {
            // A later entry with the same Android code would replace an earlier one; the codes in
            // this table are all distinct.
            skeypad.put(keyCode.getAndroidkey(), keyCode);
        }
    }

    public static final AliKeypadBean getKeypad(int code) {
        // Returns null for a code with no entry, so callers must check before use.
        return skeypad.get(code);
    }

}
