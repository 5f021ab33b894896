package com.belnelia.statistics.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Method;

/**
 * 统计库工具：系统属性、配置地址。
 */
public class Tools {
    /** 统计配置服务器的根地址(清单 meta-data) */
    public static final String IDC_CONFIG_URL = "BELNELIA_CONFIG_URL";

    /**
     * 读系统属性(android.os.SystemProperties)，读不到时返回 def。
     */
    public static String getProperties(String key, String def) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            return value == null ? def : value.toString();
        } catch (Throwable e) {
            return def;
        }
    }

    /**
     * 清单 meta-data 里的配置服务器根地址；没有时为空串(不取配置)。
     */
    public static String getConfigUrl(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String url = meta == null ? null : meta.getString(IDC_CONFIG_URL);
            return url == null ? "" : url;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
