// Stand-in for Umeng Push 2.x (com.umeng.common.message.UmengMessageDeviceConfig): the app's version
// read from the package manager.
package com.umeng.common.message;

import android.content.Context;
import android.content.pm.PackageInfo;

public class UmengMessageDeviceConfig {
    private UmengMessageDeviceConfig() {
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionCode(Context context) {
        PackageInfo pi = info(context);
        return pi == null ? "" : String.valueOf(pi.versionCode);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo pi = info(context);
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }
}
