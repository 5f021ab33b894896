package com.velrevel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用偏好设置的封装：所有设置保存在同一个 SharedPreferences 文件里，重启后仍然保留。
 * 上下文取 WKUtilConfig 设定的上下文(未设定时取当前 Application)。
 */
public class SKSharePerfance {
    /** 偏好文件名 */
    public static final String PREFS_NAME = "sk_share_perfance";

    private static SKSharePerfance mInstance;
    private SharedPreferences mPreferences;
    private Context mContext;

    private SKSharePerfance() {
    }

    public static synchronized SKSharePerfance getInstance() {
        if (mInstance == null) {
            mInstance = new SKSharePerfance();
        }
        mInstance.ensure();
        return mInstance;
    }

    private void ensure() {
        Context context = UIUtils.getContext();
        // A new context (another process or test run) opens the file again.
        if (context != null && (mPreferences == null || mContext != context)) {
            mContext = context;
            mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public SharedPreferences getPreferences() {
        return mPreferences;
    }

    public String getString(String key, String defValue) {
        if (mPreferences == null || key == null) {
            return defValue;
        }
        return mPreferences.getString(key, defValue);
    }

    public boolean putString(String key, String value) {
        if (mPreferences == null || key == null) {
            return false;
        }
        return mPreferences.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        if (mPreferences == null || key == null) {
            return defValue;
        }
        return mPreferences.getInt(key, defValue);
    }

    public boolean putInt(String key, int value) {
        if (mPreferences == null || key == null) {
            return false;
        }
        return mPreferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        if (mPreferences == null || key == null) {
            return defValue;
        }
        return mPreferences.getLong(key, defValue);
    }

    public boolean putLong(String key, long value) {
        if (mPreferences == null || key == null) {
            return false;
        }
        return mPreferences.edit().putLong(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (mPreferences == null || key == null) {
            return defValue;
        }
        return mPreferences.getBoolean(key, defValue);
    }

    public boolean putBoolean(String key, boolean value) {
        if (mPreferences == null || key == null) {
            return false;
        }
        return mPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean remove(String key) {
        if (mPreferences == null || key == null) {
            return false;
        }
        return mPreferences.edit().remove(key).commit();
    }

    public boolean clear() {
        if (mPreferences == null) {
            return false;
        }
        return mPreferences.edit().clear().commit();
    }
}
