// Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk.auth.sso.SsoHandler): there is no Weibo app
// here, so authorize always ends with onWeiboException ("没有安装微博"), never with a user.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public static final String NOT_INSTALLED = "没有安装微博";
    private final Activity mActivity;
    private final WeiboAuth mWeiboAuth;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        mActivity = activity;
        mWeiboAuth = weiboAuth;
    }

    public void authorize(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException(NOT_INSTALLED));
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
