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
import com.elvatro.been.DownLoadStatus;
import com.elvatro.stbadapte.util.DeviceHeartBeatThread;
import com.sun.net.httpserver.HttpServer;
import com.velrevel.ffk.app.util.AppUtils;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.ffk.R;
import com.velrevel.ffk.discover.util.RemoteControlUtil;
import com.velrevel.ffk.remotecontrol.activity.TvRemoteBrowserActivity;
import com.velrevel.ffk.remotecontrol.activity.TvRemoteH5Activity;
import com.velrevel.ffk.remotecontrol.activity.TvRemoteLoadingActivity;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.appstore.dto.ResourceFile;
import com.velrevel.util.SKSharePerfance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.box.BoxServer;
import testsupport.Idle;

/** Job: open an installed app on the box; the phone then shows the app's own remote (H5 pad). */
@RunWith(RobolectricTestRunner.class)
public class TvRemoteLaunchTest {
    private BoxServer box;
    private HttpServer files;
    private DeviceHeartBeatThread heartbeat;

    @Before
    public void setUp() throws Exception {
        BoxEnv.wifiOnLoopback();
        box = BoxEnv.startBox(0);
        assertNotNull("connected", BoxEnv.connect(box));
    }

    @After
    public void tearDown() {
        if (files != null) files.stop(0);
        if (heartbeat != null) heartbeat.disconnect();
        box.stop();
        STBManager.getInstance().disconnectDevice();
    }

    /** The app's remote pad (a zip with an index.html) served on loopback. */
    private String serveRemotePad() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<html><body>pad</body></html>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("configure.xml"));
            zip.write("<remote/>".getBytes(StandardCharsets.UTF_8));
        }
        byte[] body = bytes.toByteArray();
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        files.start();
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/pad.zip";
    }

    @Test
    public void openingAnAppStartsItOnTheBoxAndShowsItsRemotePad() throws Exception {
        SKSharePerfance.getInstance().putInt("VersionTypeEnum", 2); // the FFK build
        AppDetail game = new AppDetail();
        game.setAppFilePackage("com.example.video");
        game.setName("影视大全");
        game.setAppId("303");
        ResourceFile pad = new ResourceFile();
        pad.setFileUrl(serveRemotePad());
        pad.setVersionCode(7);
        game.setResourceFile(pad);

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.getmInstance().downloadBtnClick(screen, DownLoadStatus.APP_OPEN_ON_TV, game, new TextView(screen));
        assertTrue("opened on the box", Idle.until(() -> box.startedApps().contains("com.example.video"), 5000));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TvRemoteLoadingActivity.class.getName(), next.getComponent().getClassName());
        Activity loading = Robolectric.buildActivity(TvRemoteLoadingActivity.class, next).setup().get();
        assertTrue("the pad is fetched and opened", Idle.until(() -> loading.isFinishing(), 10000));
        next = shadowOf(loading).getNextStartedActivity();
        assertEquals(TvRemoteBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.example.video", next.getStringExtra("gamePackageName"));
        assertTrue(new File(RemoteControlUtil.getSrcBasePath("com.example.video"), "index.html").exists());
        Activity browser = Robolectric.buildActivity(TvRemoteBrowserActivity.class, next).setup().get();
        WebView web = browser.findViewById(R.id.webView);
        assertEquals("file:///" + RemoteControlUtil.getSrcBasePath("com.example.video") + File.separator + "index.html",
            shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anH5AppOpensItsWebRemote() throws Exception {
        AppDetail h5 = new AppDetail();
        h5.setAppFilePackage("com.example.music");
        h5.setAppId("404");
        h5.setName("音乐盒");
        h5.setOpMode(0x10);
        h5.setOpFileUrl("http://127.0.0.1:1/quiz/index.html");

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.getmInstance().downloadBtnClick(screen, DownLoadStatus.APP_OPEN_ON_TV, h5, new TextView(screen));
        assertTrue(Idle.until(() -> box.startedApps().contains("com.example.music"), 5000));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TvRemoteH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/quiz/index.html", next.getStringExtra("url"));

        // the web remote shows the page, and a key it presses reaches the box (which takes input
        // once its heartbeat says so)
        heartbeat = BoxEnv.heartbeat(box);
        assertTrue(Idle.until(() -> STBManager.getInstance().getCurrentDevice().isir(), 10000));
        Activity remote = Robolectric.buildActivity(TvRemoteH5Activity.class, next).setup().get();
        WebView web = remote.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:1/quiz/index.html", shadowOf(web).getLastLoadedUrl());
        Object keys = shadowOf(web).getJavascriptInterface("keyEventAction");
        Method call = keys.getClass().getDeclaredMethod("call", int.class);
        call.setAccessible(true);
        call.invoke(keys, 19);
        assertTrue(Idle.until(() -> box.keys().contains(19), 5000));
    }
}
