// Stand-in for Umeng Share 6.x (com.umeng.socialize.weixin.view.WXCallbackActivity): the screen WeChat
// returns to after a share or sign-in. Nothing comes back here, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        finish();
    }
}
