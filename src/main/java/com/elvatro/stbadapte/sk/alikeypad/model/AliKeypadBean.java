package com.elvatro.stbadapte.sk.alikeypad.model;

/**
 * One key of the Ali keypad table: its name, the Android key code and the code the Ali box
 * expects (a Linux input key code).
 */
public class AliKeypadBean {

    private final String name;
    private final int androidkey;
    private final int alikey;

    public AliKeypadBean(String name, int androidkey, int alikey) {
        this.name = name;
        this.androidkey = androidkey;
        this.alikey = alikey;
    }

    public String getName() {
        return name;
    }

    public int getAndroidkey() {
        return androidkey;
    }

    public int getAlikey() {
        return alikey;
    }
}
