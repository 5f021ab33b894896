package com.elvatro.stbadapte.sk.alibridge.util;

/**
 * String checks of the Ali packet codec.
 */
public class StrUtil {

    private StrUtil() {
    }

    /** A non-null, non-empty string. */
    public static boolean isValidStr(String str) {
        return str != null && str.length() > 0;
    }
}
