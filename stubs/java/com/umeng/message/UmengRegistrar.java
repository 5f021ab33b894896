// Stand-in for Umeng Push 2.x (com.umeng.message.UmengRegistrar): no push server, so no device token.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    private UmengRegistrar() {
    }

    public static String getRegistrationId(Context context) {
        return "";
    }
}
