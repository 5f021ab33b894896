/*
 * Holds process-wide static state: the main activity, a channel ID, a server time offset, the time
 * the app went to the background and a data-version map. Its helpers derive the app key, read the
 * version type from preferences, and give the offset-adjusted current time and date.
 */
package com.velrevel.util;

import android.app.Activity;

import com.velrevel.enums.VersionTypeEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApplicationUtil {
    private static ApplicationUtil mInstance;

    private ApplicationUtil() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterward; every other
     * member is static and needs no instance.
     */
    public static ApplicationUtil getInstance() {
        if (null == mInstance) {
            mInstance = new ApplicationUtil();
        }
        return mInstance;
    }

    public static Activity mainActivity;

    public static boolean scanTV = false;
    /**
     * Offset in seconds that getCurrentTimeMills adds to the device clock; for example, 5 moves
     * every reading 5000 ms ahead.
     */
    public static long deltatime = 0L;

    public static String channelId = "belnelia";//渠道号
    public static String wifiName;

    public static Map<String, Integer> dataVersion = new ConcurrentHashMap<>();


    /**
     * Zero means no background time is recorded, and checkAppHomeDuration then returns false
     * whatever time is passed.
     */
    public static long homeTime = 0;//App置后台的时间

    public static String getPhoneAppkey() {
        String appKey = WKUtilConfig.mContext.getPackageName();
        if ("com.velrevel.wk".equals(appKey)) {
            appKey = "seecoolControlAndroid";
        }
        // Checked after the package-name rule, so the FFK version type overrides the key that rule
        // chose.
        if (getVersionType() == VersionTypeEnum.FFK) {
            appKey = "quickAndroid";
        }
        return appKey;
    }

    public static VersionTypeEnum getVersionType() {
        int versionType = SKSharePerfance.getInstance().getInt("VersionTypeEnum", WKUtilConfig.mVersionType);
        return VersionTypeEnum.getEnum(versionType);
    }

    public static long getCurrentTimeMills() {
        return System.currentTimeMillis() + deltatime * 1000;
    }

    public static String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(getCurrentTimeMills());
        return formatter.format(curDate);
    }

    /**
     * 用于判断app切换到后台多长时间了
     */
    public static boolean checkAppHomeDuration(long time) {
        if (homeTime != 0 && System.currentTimeMillis() - homeTime > time) {
            return true;
        }
        return false;
    }
}
