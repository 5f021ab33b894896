// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): there is no WeChat app
// here, so requests are never delivered (sendReq answers false) and no sign-in ever comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = id != null && id.length() > 0;
                return registered;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public void unregisterApp() {
                registered = false;
            }
        };
    }
}
