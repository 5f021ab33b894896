/*
 * Loads a per-package JSON configuration from a fixed file path once and answers typed lookups
 * against it. Each lookup falls back to its key's default value. The single instance must be built
 * with createInst before getInst is called, and freeInstIf drops it. Every getter reads the same
 * parsed object.
 */
package com.velrevel.ffk.remotecontrol.util;

import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCfgs {
    /**
     * Each constant's name is the JSON key that is looked up, and mDefValue is returned or parsed
     * when that key is absent or unusable.
     */
    public enum AppCfgKey {
        ALLOW_SCREEN_ROTATION("false"), DEV_MODE("false"), ENV_PREPARE("false"), TEST_DEV_IP("");

        public String mDefValue;

        AppCfgKey(String defValue) {
            mDefValue = defValue;
        }
    }

    private static final String CFG_FILE_PATH = "/sdcard/tvhelper_cfg.json";
    private static AppCfgs mInst;

    private JSONObject mJObj;

    private AppCfgs() {
        String jsonStr = StrUtil.readStringFromFile(WKUtilConfig.mContext, CFG_FILE_PATH);
        if (StrUtil.isValidStr(jsonStr)) {
            try {
                // Only the sub-object keyed by this app's package name is kept. A parse failure or
                // a missing package key goes through AssertEx.logic, which throws when crashing is
                // allowed.
                mJObj = new JSONObject(jsonStr).getJSONObject(WKUtilConfig.mContext.getPackageName());
            } catch (JSONException e) {
                AssertEx.logic("parse json failed: " + e.toString(), false);
            }
        }

        // Guarantees mJObj is non-null before isDevMode below runs. A missing file or a
        // non-crashing assert then leaves every getter returning defaults.
        if (null == mJObj) {
            mJObj = new JSONObject();
        }

        SKLog.d("dev mode: " + isDevMode());
        if (getBoolean(AppCfgKey.ENV_PREPARE)) {
            SKLog.d("force to prepare env");
        }
    }

    private void closeObj() {
    }

    public static void createInst() {
        AssertEx.logic(null == mInst);
        mInst = new AppCfgs();
    }

    public static void freeInstIf() {
        if (null != mInst) {
            AppCfgs oldInst = mInst;
            // The static slot is cleared before closeObj runs, so haveInst already reports false
            // during teardown.
            mInst = null;

            oldInst.closeObj();
        }
    }

    public static AppCfgs getInst() {
        AssertEx.logic(null != mInst);
        return mInst;
    }

    public static boolean haveInst() {
        return (null != mInst);
    }

    public boolean getBoolean(AppCfgKey k) {
        try {
            // A missing or non-boolean value throws JSONException, and the default string is
            // parsed instead. For example, an absent DEV_MODE gives "false" and so false.
            return mJObj.getBoolean(k.name());
        } catch (JSONException e) {
            return Boolean.parseBoolean(k.mDefValue);
        }
    }

    public String getString(AppCfgKey k) {
        try {
            return mJObj.getString(k.name());
        } catch (JSONException e) {
            return k.mDefValue;
        }
    }

    public boolean isDevMode() {
        return getBoolean(AppCfgKey.DEV_MODE);
    }
}
