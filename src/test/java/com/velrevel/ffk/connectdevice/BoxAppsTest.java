package com.velrevel.ffk.connectdevice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvatro.STBManager;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.transport.appstore.dto.AppDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.box.BoxServer;
import testsupport.Idle;

/** Opening, installing and removing apps on the connected box. */
@RunWith(RobolectricTestRunner.class)
public class BoxAppsTest {
    private BoxServer box;

    @Before
    public void setUp() throws Exception {
        BoxEnv.wifiOnLoopback();
        box = BoxEnv.startBox(0);
        assertNotNull("connected", BoxEnv.connect(box));
    }

    @After
    public void tearDown() {
        box.stop();
        STBManager.getInstance().disconnectDevice();
    }

    @Test
    public void appsAreOpenedInstalledAndRemovedOnTheBox() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppDetail video = new AppDetail();
        video.setAppFilePackage("com.example.video");
        video.setName("影视大全");
        video.setAppId("101");
        assertTrue(STBManager.getInstance().startApp(screen, video));
        assertTrue("opened on the box", Idle.until(() -> box.startedApps().contains("com.example.video"), 5000));

        assertTrue(STBManager.getInstance().installApp("202", "http://127.0.0.1:1/game.apk", "com.example.game", "小游戏", 3));
        assertTrue("installed on the box", Idle.until(() -> box.installedPackages().contains("com.example.game"), 5000));

        assertTrue(STBManager.getInstance().unInstallApp("com.example.music"));
        assertTrue("removed from the box", Idle.until(() -> !box.installedPackages().contains("com.example.music"), 5000));
        // a successful removal reloads the box's app list
        assertTrue(Idle.until(() -> SKDeviceAdapter.appInfoList.stream()
            .noneMatch(a -> "com.example.music".equals(a.getAppFilePackage())), 5000));
        assertFalse(box.uninstalls().isEmpty());
    }
}
