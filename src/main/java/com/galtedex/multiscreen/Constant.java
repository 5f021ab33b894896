/*
 * Holds a shared key string plus the 720p width and height.
 */
package com.galtedex.multiscreen;

public class Constant {

    public final static String MMK_INPUT_SETTING = "mmk_input_setting";
    public static final int HEIGHT_720P = 720;
    public static final int WIDTH_720P = 1280;
}
