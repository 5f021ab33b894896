package com.elvatro.stbadapte.sk.alibridge.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the org.json getters so that a missing key or an unconvertible value returns a default
 * (null, 0, false or 0L) and never throws.
 */
public final class JsonUtil {

    public static String getString(JSONObject obj, String name) {
        String ret = null;
        try {
            ret = obj.getString(name);
        } catch (JSONException e) {
        }
        return ret;
    }

    public static int getInt(JSONObject obj, String name) {
        int ret = 0;
        try {
            // A returned 0 cannot be told apart from a missing key.
            ret = obj.getInt(name);
        } catch (JSONException e) {
        }
        return ret;
    }

    public static boolean getBoolean(JSONObject obj, String name) {
        boolean ret = false;
        try {
            ret = obj.getBoolean(name);
        } catch (JSONException e) {
        }
        return ret;
    }

    public static long getLong(JSONObject obj, String name) {
        long ret = 0;
        try {
            ret = obj.getLong(name);
        } catch (JSONException e) {
        }
        return ret;
    }
}
