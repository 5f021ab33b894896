// Stand-in for Umeng Share 6.x (com.umeng.socialize.UMShareConfig).
package com.umeng.socialize;

public class UMShareConfig {
    private boolean mNeedAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        mNeedAuthOnGetUserInfo = need;
        return this;
    }

    public boolean getNeedAuthOnGetUserInfo() {
        return mNeedAuthOnGetUserInfo;
    }
}
