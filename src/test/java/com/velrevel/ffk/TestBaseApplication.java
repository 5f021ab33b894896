package com.velrevel.ffk;

import android.content.Context;

import com.elvatro.dlna.util.WKDlnaMediaController;
import com.elvatro.stbadapte.sk.tvengine.engine.ssdp.SSDPManager;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.SKSharePerfance;

/**
 * The application Robolectric runs in the tests (it picks Test + the manifest's application class): the app's own
 * BaseApplication, with the XMPP server and SSDP search settings pointed at this machine before the app starts, so
 * that no run reaches the fixed host that XMPPConfig falls back on, nor sends M-SEARCH to the SSDP multicast group.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        getSharedPreferences(SKSharePerfance.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ServiceType.xmpp_url.getValue(), "127.0.0.1:5222")
                .putString(ServiceType.xmpp_domain.getValue(), "localhost")
                .putString(SSDPManager.PREF_SEARCH_HOST, "127.0.0.1")
                .putString(WKDlnaMediaController.PREF_SEARCH_HOST, "127.0.0.1")
                .commit();
        super.onCreate();
    }
}
