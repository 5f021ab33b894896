package com.velrevel.util;

import android.os.Build;

/**
 * 手机系统信息。
 */
public class SystemUtil {

    /** 手机型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** 手机厂商 */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 系统版本 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
