package com.velrevel.ffk.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.stbadapte.util.DeviceHeartBeatThread;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.activity.AppDetailActivity;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.ffk.discover.util.RemoteControlUtil;
import com.velrevel.ffk.remotecontrol.activity.TvRemoteBrowserActivity;
import com.velrevel.ffk.remotecontrol.activity.TvRemoteH5Activity;
import com.velrevel.ffk.remotecontrol.activity.TvRemoteLoadingActivity;
import com.velrevel.ffk.skmanager.ManagerUtil;
import com.velrevel.util.SKSharePerfance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.box.BoxServer;
import testsupport.Idle;

/**
 * Open an installed app on the box from the store; the phone then shows the app's own remote (the game's
 * pad fetched from the backend, the H5 app's web page).
 */
@RunWith(RobolectricTestRunner.class)
public class TvRemoteLaunchTest {
    private BackendServer backend;
    private BoxServer box;
    private DeviceHeartBeatThread heartbeat;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            ManagerUtil.setServerAddr(e.getKey(), e.getValue());
        }
        BoxEnv.wifiOnLoopback();
        box = BoxEnv.startBox(0);
        assertNotNull("connected", BoxEnv.connect(box));
    }

    @After
    public void tearDown() {
        if (heartbeat != null) heartbeat.disconnect();
        box.stop();
        backend.stop();
        STBManager.getInstance().disconnectDevice();
        STBUtils.appDownloads.clear();
    }

    /** The store's app on the box, then its detail screen with the app loaded. */
    private AppDetailActivity installedDetail(String appId, String pkg, String name, int versionCode) {
        STBManager.getInstance().installApp(appId, backend.baseUrl() + "apk/" + pkg + ".apk", pkg, name, versionCode);
        assertTrue(Idle.until(() -> STBManager.getInstance().getCachStbAppList().stream()
            .anyMatch(a -> pkg.equals(a.getAppFilePackage())), 10000));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("appId", appId);
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.app_detail_name);
        assertTrue(Idle.until(() -> name.equals(title.getText().toString()), 15000));
        return detail;
    }

    @Test
    public void openingAGameFromTheStoreStartsItOnTheBoxAndShowsItsRemotePad() throws Exception {
        SKSharePerfance.getInstance().putInt("VersionTypeEnum", 2); // the FFK build
        AppDetailActivity detail = installedDetail("a9", "com.speed.racing", "极速赛车", 3);
        TextView button = detail.findViewById(R.id.app_status);
        assertEquals(detail.getString(R.string.app_status_open), button.getText().toString());

        button.performClick();
        assertTrue("opened on the box", Idle.until(() -> box.startedApps().contains("com.speed.racing"), 5000));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TvRemoteLoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "pad/com.speed.racing.zip", next.getStringExtra("gameFileUrl"));
        Activity loading = Robolectric.buildActivity(TvRemoteLoadingActivity.class, next).setup().get();
        assertTrue("the pad is fetched and opened", Idle.until(() -> loading.isFinishing(), 10000));
        next = shadowOf(loading).getNextStartedActivity();
        assertEquals(TvRemoteBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.speed.racing", next.getStringExtra("gamePackageName"));
        String pad = RemoteControlUtil.getSrcBasePath("com.speed.racing");
        assertTrue(new File(pad, "index.html").exists());
        assertTrue(new File(pad, "configure.xml").exists());
        Activity browser = Robolectric.buildActivity(TvRemoteBrowserActivity.class, next).setup().get();
        WebView web = browser.findViewById(R.id.webView);
        assertEquals("file:///" + pad + File.separator + "index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void openingAnH5AppFromTheStoreShowsItsWebRemote() throws Exception {
        AppDetailActivity detail = installedDetail("a8", "com.happy.quiz", "开心答题", 5);
        TextView button = detail.findViewById(R.id.app_status);
        assertTrue(Idle.until(() -> detail.getString(R.string.app_status_open).equals(button.getText().toString()), 5000));

        button.performClick();
        assertTrue(Idle.until(() -> box.startedApps().contains("com.happy.quiz"), 5000));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TvRemoteH5Activity.class.getName(), next.getComponent().getClassName());
        String page = backend.baseUrl() + "pad/com.happy.quiz/index.html";
        assertEquals(page, next.getStringExtra("url"));

        // the web remote shows the page, and a key it presses reaches the box (which takes input
        // once its heartbeat says so)
        heartbeat = BoxEnv.heartbeat(box);
        assertTrue(Idle.until(() -> STBManager.getInstance().getCurrentDevice().isir(), 10000));
        Activity remote = Robolectric.buildActivity(TvRemoteH5Activity.class, next).setup().get();
        WebView web = remote.findViewById(R.id.webView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        Object keys = shadowOf(web).getJavascriptInterface("keyEventAction");
        Method call = keys.getClass().getDeclaredMethod("call", int.class);
        call.setAccessible(true);
        call.invoke(keys, 19);
        assertTrue(Idle.until(() -> box.keys().contains(19), 5000));
    }
}
