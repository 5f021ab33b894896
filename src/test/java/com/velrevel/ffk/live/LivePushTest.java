package com.velrevel.ffk.live;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.R;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.ffk.live.activity.LiveActivity;
import com.velrevel.util.SKSharePerfance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.backend.BackendServer;
import stubs.box.BoxServer;
import testsupport.Idle;

/** Live play on TV: the cast icon of a channel in the live tab makes the connected box play it. */
@RunWith(RobolectricTestRunner.class)
public class LivePushTest {
    private BackendServer backend;
    private BoxServer box;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            SKSharePerfance.getInstance().putString(e.getKey(), e.getValue());
        }
        SKSharePerfance.getInstance().putString("SERVER_CONFIG", backend.baseUrl());
        BoxEnv.wifiOnLoopback();
        box = BoxEnv.startBox(0);
    }

    @After
    public void tearDown() {
        STBManager.getInstance().disconnectDevice();
        box.stop();
        backend.stop();
    }

    private static boolean playsCctv2(String request) {
        if (!request.startsWith("/playlive.action")) {
            return false;
        }
        for (String kv : request.substring(request.indexOf('?') + 1).split("&")) {
            if (kv.startsWith("cmd=")) {
                String cmd = java.net.URLDecoder.decode(kv.substring(4), java.nio.charset.StandardCharsets.UTF_8);
                return new String(java.util.Base64.getDecoder().decode(cmd), java.nio.charset.StandardCharsets.UTF_8)
                        .equals("live?code=cctv2");
            }
        }
        return false;
    }

    @Test
    public void castIconPushesTheChannelToTheBox() {
        Device tv = new Device();
        tv.setIp("127.0.0.1");
        tv.setPort(String.valueOf(box.getPort()));
        tv.setDevType(FFKDeviceType.SKBOX);
        tv.setSkDeviceType("adb devtype");
        tv.setIrType("adb devtype");
        tv.setName("客厅盒子");
        STBManager.getInstance().connectDevice(tv, false);
        assertTrue("connected", Idle.until(() -> STBManager.getInstance().getCurrentDevice() != null
                && STBManager.getInstance().getCurrentDevice().isTVInstalled(), 20000));

        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        ListView channels = live.findViewById(R.id.load_more_small_image_list_view);
        assertTrue(Idle.until(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 4, 10000));
        View row = channels.getAdapter().getView(1, null, channels);
        row.findViewById(R.id.iv_channel_bookmark_cast).performClick();

        // the box is told to play live, with the command of the channel's live source (live?code=cctv2)
        assertTrue("the box plays CCTV-2", Idle.until(() -> box.requests().stream().anyMatch(LivePushTest::playsCctv2), 15000));
        assertTrue(box.plays().stream().anyMatch(p -> p.startsWith("live:")));
    }
}
