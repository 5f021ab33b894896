package com.velrevel.ffk.connectdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.velrevel.ffk.R;
import com.velrevel.ffk.connectdevice.activity.DeviceConnectActivity2;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.usercenter.activity.SelfActivity;
import com.velrevel.util.ScanResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.box.BoxServer;
import testsupport.Idle;

/** Find and connect a box from the connect screen the title bar opens; a box address where nothing answers. */
@RunWith(RobolectricTestRunner.class)
public class BoxConnectTest {
    private BoxServer box;

    @Before
    public void setUp() throws Exception {
        BoxEnv.wifiOnLoopback();
    }

    @After
    public void tearDown() {
        if (box != null) box.stop();
        STBManager.getInstance().disconnectDevice();
    }

    @Test
    public void connectScreenFindsTheBoxAndConnectingMakesItTheSavedDevice() throws Exception {
        // The scanner probes the phone's /24 on the box SDK port 10079.
        box = BoxEnv.startBox(10079);
        // the title bar's connect icon opens the LAN device list, and nothing else (its scan icon
        // the QR capture)
        Application app = RuntimeEnvironment.getApplication();
        SelfActivity me = Robolectric.buildActivity(SelfActivity.class).setup().get();
        me.findViewById(R.id.holder_com_iv_scan).performClick();
        assertEquals(ScanResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.common_title_connect_device).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceConnectActivity2.class.getName(), open.getComponent().getClassName());
        assertNull("nothing else is started", shadowOf(app).getNextStartedActivity());
        DeviceConnectActivity2 screen = Robolectric.buildActivity(DeviceConnectActivity2.class, open).setup().get();
        ListView list = screen.findViewById(R.id.device_listview);
        screen.findViewById(R.id.tv_refresh).performClick();
        assertTrue("the box is listed", Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
        Device listed = (Device) list.getAdapter().getItem(0);
        assertEquals("127.0.0.1", listed.getIp());

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue("connected", Idle.until(() -> STBManager.getInstance().getCurrentDevice() != null
            && STBManager.getInstance().getCurrentDevice().isTVInstalled(), 20000));
        assertTrue(box.requests().stream().anyMatch(r -> r.startsWith("/interactParams.action")));
        assertTrue("the screen closes", screen.isFinishing());
        assertEquals(screen.getString(R.string.connectdevice_success), ShadowToast.getTextOfLatestToast());
        Device saved = new Device().getMainSaveHistoryDevice();
        assertNotNull("saved as the history device", saved);
        assertEquals("127.0.0.1", saved.getIp());
        // the installed apps of the box are loaded after connecting
        assertTrue(Idle.until(() -> SKDeviceAdapter.appInfoList.size() == box.installedPackages().size(), 10000));
    }

    @Test
    public void connectingWhereNoBoxAnswersLeavesNoDevice() throws Exception {
        box = BoxEnv.startBox(0);
        int port = box.getPort();
        box.stop();
        box = null;
        Device nowhere = new Device();
        nowhere.setIp("127.0.0.1");
        nowhere.setPort(String.valueOf(port));
        nowhere.setDevType(FFKDeviceType.SKBOX);
        nowhere.setSkDeviceType("adb devtype");
        nowhere.setIrType("adb devtype");
        nowhere.setName("盒子");
        assertTrue(STBManager.getInstance().connectDevice(nowhere, false));
        Idle.until(() -> false, 3000);
        assertNull(STBManager.getInstance().getCurrentDevice());
    }

    @Test
    public void aBoxWithoutIrTypeStaysTheHistoryDevice() {
        Device box = new Device();
        box.setIp("127.0.0.1");
        box.setPort("10079");
        box.setDevType(FFKDeviceType.SKBOX);
        box.setSkDeviceType("adb devtype");
        box.setName("盒子");
        box.saveHistoryDevice();
        Device saved = new Device().getMainSaveHistoryDevice();
        assertNotNull("the box is reconnected at the next start", saved);
        assertEquals("127.0.0.1", saved.getIp());
    }

    @Test
    public void anMdnsSearchHoldsTheMulticastLockUntilItStops() {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
            .getSystemService(android.content.Context.WIFI_SERVICE);
        int idle = shadowOf(wifi).getActiveLockCount();
        com.elvatro.multiscreen.devicelist.mdnsdevice.MdnsSearchManager mdns =
            com.elvatro.multiscreen.devicelist.mdnsdevice.MdnsSearchManager.newInstance(null);
        mdns.startMDNS();
        assertTrue("held while searching", Idle.until(() -> mdns.getJmdns() != null
            && shadowOf(wifi).getActiveLockCount() == idle + 1, 10000));
        mdns.stopMDNS();
        assertTrue("released when the search stops", Idle.until(() -> mdns.getJmdns() == null
            && shadowOf(wifi).getActiveLockCount() == idle, 10000));
    }
}
