package com.velrevel.ffk.connectdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvatro.STBManager;
import com.elvatro.dlna.DLNAStatusManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.devicelist.DlnaDeviceManager;
import com.elvatro.dlna.util.DeviceFindWithDlna;
import com.elvatro.dlna.util.MediaHandleUtil;
import com.elvatro.dlna.util.WKDlnaMediaController;
import com.elvatro.multiscreen.devicelist.WifiBroadcastReceiver;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.util.SKSharePerfance;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.box.BoxServer;
import testsupport.Idle;

/** Push to TV over DLNA: the box's renderer is found by SSDP and receives the media URL. */
@RunWith(RobolectricTestRunner.class)
public class DlnaPushTest {
    private BoxServer box;

    @After
    public void tearDown() {
        if (box != null) box.stop();
        STBManager.getInstance().disconnectDevice();
    }

    @Test
    public void videoPushedToTheConnectedBoxReachesItsRenderer() throws Exception {
        BoxEnv.wifiOnLoopback();
        // A second loopback address: the DLNA list ignores addresses ending in ".1".
        box = BoxServer.start("127.0.0.2", 0);
        BoxEnv.pointAppAt(box);
        int ssdp = box.startSsdp(0);
        SKSharePerfance.getInstance().putString(WKDlnaMediaController.PREF_SEARCH_HOST, box.getHost());
        SKSharePerfance.getInstance().putInt(WKDlnaMediaController.PREF_SEARCH_PORT, ssdp);

        Device d = new Device();
        d.setIp(box.getHost());
        d.setPort(String.valueOf(box.getPort()));
        d.setDevType(FFKDeviceType.SKBOX);
        d.setSkDeviceType("adb devtype");
        d.setIrType("adb devtype");
        d.setName("客厅盒子");
        STBManager.getInstance().connectDevice(d, false);
        assertTrue(Idle.until(() -> STBManager.getInstance().getCurrentDevice() != null, 20000));

        new DeviceFindWithDlna(RuntimeEnvironment.getApplication()).startDLNA();
        assertTrue("the renderer is listed", Idle.until(() -> DlnaDeviceManager.getInstance().getDeviceList().stream()
            .anyMatch(x -> box.getHost().equals(x.getIp())), 10000));

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:8195/sdcard/DCIM/test.mp4";
        DLNAStatusManager.getInstance().dlna_video_play(screen, "测试视频", url, 0, null);
        assertTrue("the renderer got the video", Idle.until(() -> box.rendererMedia().contains(url), 10000));
        assertTrue(Idle.until(() -> "PLAYING".equals(box.rendererState()), 5000));
        assertEquals(DLNAStatusManager.DLNA_STATUS_START_CONNECTING, DLNAStatusManager.getInstance().getCurrentStatus());
    }

    @Test
    public void thePhonesFileServersHandOutNoFileOutsideTheSharedStorage() throws Exception {
        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        Files.write(own.toPath(), "not shared".getBytes("UTF-8"));
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        MediaHandleUtil.startHttpServer(port);
        WifiBroadcastReceiver.startHttpServer();
        try {
            assertEquals(404, status("http://127.0.0.1:" + port + own.getAbsolutePath()));
            assertEquals(404, status("http://127.0.0.1:" + WifiBroadcastReceiver.httpserverPort + own.getAbsolutePath()));
        } finally {
            MediaHandleUtil.stopHttpServer();
            WifiBroadcastReceiver.stopHttpServer();
        }
    }

    private static int status(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(3000);
        c.setReadTimeout(3000);
        return c.getResponseCode();
    }
}
