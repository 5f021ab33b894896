package com.velrevel.ffk;

import android.content.Context;

import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.SKSharePerfance;

/**
 * The application Robolectric runs in the tests (it picks Test + the manifest's application class): the app's own
 * BaseApplication, with the XMPP server setting pointed at this machine before the app starts, so that no run
 * reaches the fixed host that XMPPConfig falls back on.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        getSharedPreferences(SKSharePerfance.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ServiceType.xmpp_url.getValue(), "127.0.0.1:5222")
                .putString(ServiceType.xmpp_domain.getValue(), "localhost")
                .commit();
        super.onCreate();
    }
}
