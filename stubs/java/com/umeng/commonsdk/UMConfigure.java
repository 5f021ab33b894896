// Stand-in for Umeng Common (com.umeng.commonsdk.UMConfigure): plain, keeps the settings in memory.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;
    private static boolean sInit;

    private UMConfigure() {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        sInit = true;
    }

    public static boolean getInitStatus() {
        return sInit;
    }
}
