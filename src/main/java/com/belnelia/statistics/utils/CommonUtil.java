package com.belnelia.statistics.utils;

import android.content.Context;

/**
 * 统计库持有的全局上下文(应用上下文)。
 */
public class CommonUtil {
    private static Context sContext;

    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
