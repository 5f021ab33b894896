package com.velrevel.ffk.connectdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.velrevel.ffk.R;
import com.velrevel.ffk.connectdevice.activity.DeviceConnectActivity2;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.enums.FFKDeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.box.BoxServer;
import testsupport.Idle;

/** Find and connect a box from the connect screen; a box address where nothing answers. */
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
        ActivityController<DeviceConnectActivity2> c = Robolectric.buildActivity(DeviceConnectActivity2.class).setup();
        DeviceConnectActivity2 screen = c.get();
        ListView list = (ListView) screen.findViewById(R.id.device_listview);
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
}
