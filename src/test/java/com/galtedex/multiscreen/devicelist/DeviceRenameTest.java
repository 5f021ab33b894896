package com.galtedex.multiscreen.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.R;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.util.SKSharePerfance;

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

/** Renaming a box from the rename screen (opened by intent): the remark name is kept under the box's mac. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRenameTest {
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

    private static DeviceRenameActivity openRename(Device device, String mac) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceRenameActivity.class);
        intent.putExtra("DEVICE_NAME", device.getName());
        intent.putExtra("DEVICE_MAC", mac);
        intent.putExtra("DEVICE_TYPE", device.getDevType().getValue());
        return Robolectric.buildActivity(DeviceRenameActivity.class, intent).setup().get();
    }

    @Test
    public void theConnectedBoxIsRenamedUnderItsMac() throws Exception {
        box = BoxEnv.startBox(10079);
        Device boxDevice = new Device();
        boxDevice.setIp("127.0.0.1");
        boxDevice.setPort("10079");
        boxDevice.setDevType(FFKDeviceType.SKBOX);
        boxDevice.setSkDeviceType("adb devtype");
        boxDevice.setIrType("adb devtype");
        boxDevice.setName(RuntimeEnvironment.getApplication().getString(R.string.device_default_name));
        assertTrue(STBManager.getInstance().connectDevice(boxDevice, false));
        assertTrue("connected", Idle.until(() -> STBManager.getInstance().getCurrentDevice() != null
                && STBManager.getInstance().getCurrentDevice().isTVInstalled(), 20000));
        String mac = SKSharePerfance.getInstance().getString("boxMac", "");
        assertEquals("02:00:00:00:00:01", mac);

        DeviceRenameActivity rename = openRename(boxDevice, mac);
        assertEquals(boxDevice.getName(), ((TextView) rename.findViewById(R.id.device_name)).getText().toString());
        ((EditText) rename.findViewById(R.id.device_rename_edit)).setText("客厅盒子");
        rename.findViewById(R.id.device_rename_commit_btn).performClick();
        assertEquals("修改备注名成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isFinishing());
        assertEquals("客厅盒子", SKSharePerfance.getInstance().getString("deviceRemarkName_" + mac, null));
    }

    @Test
    public void anEmptyNameIsNotSaved() {
        Device device = new Device("盒子", "127.0.0.9", "02:00:00:00:00:09", FFKDeviceType.MMKBOX);
        DeviceRenameActivity rename = openRename(device, device.getMac());
        ((EditText) rename.findViewById(R.id.device_rename_edit)).setText("  ");
        rename.findViewById(R.id.device_rename_commit_btn).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse("the screen stays open", rename.isFinishing());
        assertNull(SKSharePerfance.getInstance().getString("deviceRemarkName_" + device.getMac(), null));
    }
}
