// Stand-in for Umeng Push 2.x (com.umeng.message.PushAgent): plain, reaches no push server; the device
// never gets registered, so no token, and alias/tag calls report failure.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {
    private static PushAgent sInstance;
    private boolean mEnabled;
    private Class<?> mIntentServiceClass;
    private final TagManager mTagManager = new TagManager();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void onAppStart() {
    }

    public void enable(IUmengRegisterCallback callback) {
        mEnabled = true;
    }

    public void disable() {
        mEnabled = false;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isRegistered() {
        return false;
    }

    public String getRegistrationId() {
        return "";
    }

    public void setPushIntentServiceClass(Class<?> cls) {
        mIntentServiceClass = cls;
    }

    public boolean addAlias(String alias, String type) {
        return false;
    }

    public TagManager getTagManager() {
        return mTagManager;
    }
}
