// Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk.auth.WeiboAuth): the app's Weibo settings.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    private final Context mContext;
    private final String mAppKey;
    private final String mRedirectUrl;
    private final String mScope;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        mContext = context;
        mAppKey = appKey;
        mRedirectUrl = redirectUrl;
        mScope = scope;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public String getScope() {
        return mScope;
    }
}
