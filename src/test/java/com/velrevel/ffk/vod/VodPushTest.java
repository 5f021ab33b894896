package com.velrevel.ffk.vod;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.R;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.ffk.vod.activity.VodDetailActivity;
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

/** Play on TV: a free title's "play on TV" makes the connected box play it. */
@RunWith(RobolectricTestRunner.class)
public class VodPushTest {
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

    @Test
    public void playOnTvMakesTheBoxPlayAFreeTitle() {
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

        Intent open = new Intent().putExtra("resourceCode", "vod1001").putExtra("resourceName", "流浪地球");
        VodDetailActivity detail = Robolectric.buildActivity(VodDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.vod_name);
        assertTrue(Idle.until(() -> "流浪地球".contentEquals(name.getText()), 10000));
        Idle.until(() -> false, 500);

        detail.findViewById(R.id.tv_play_tv).performClick();
        assertTrue("the box plays the title", Idle.until(() -> box.plays().stream().anyMatch(p -> p.startsWith("vod:")), 15000));
    }
}
