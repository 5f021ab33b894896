// Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk.auth.Oauth2AccessToken): a token read from
// the values Weibo returned (uid, access_token, expires_in).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String mUid = "";
    private String mAccessToken = "";
    private long mExpiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (bundle != null) {
            token.mUid = nonNull(bundle.getString("uid"));
            token.mAccessToken = nonNull(bundle.getString("access_token"));
            String expires = bundle.getString("expires_in");
            if (!TextUtils.isEmpty(expires)) {
                try {
                    token.mExpiresTime = System.currentTimeMillis() + Long.parseLong(expires) * 1000L;
                } catch (NumberFormatException ignored) {
                    token.mExpiresTime = 0;
                }
            }
        }
        return token;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && mExpiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mAccessToken;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }
}
