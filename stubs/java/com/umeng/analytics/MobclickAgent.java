// Stand-in for Umeng Analytics (com.umeng.analytics.MobclickAgent): plain, sends nothing; the last
// page/event calls are kept in memory only.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    private static boolean sDebug;
    private static String sProfileId;

    private MobclickAgent() {
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onProfileSignIn(String id) {
        sProfileId = id;
    }

    public static void onProfileSignIn(String provider, String id) {
        sProfileId = id;
    }

    public static void onProfileSignOff() {
        sProfileId = null;
    }
}
