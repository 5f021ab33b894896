package com.velrevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrevel.util.permission.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The text, permission and device-id rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilRulesTest {

    @Test
    public void emptyChecksAndAddressesFollowTheTextRules() {
        assertTrue(SKTextUtil.isNull(null));
        assertTrue(SKTextUtil.isNull(""));
        assertTrue(SKTextUtil.isNull(new ArrayList<String>()));
        assertTrue(SKTextUtil.isNull(new HashMap<String, String>()));
        List<String> one = new ArrayList<String>();
        one.add("a");
        assertFalse(SKTextUtil.isNull(one));
        assertFalse(SKTextUtil.isNull("x"));
        assertTrue(SKTextUtil.checkIP("192.168.1.20"));
        assertFalse(SKTextUtil.checkIP("192.168.1"));
    }

    @Test
    public void deniedPermissionsLeadToTheSettingsDialog() {
        WKUtilConfig.mContext = RuntimeEnvironment.getApplication();
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        List<String> denied = new ArrayList<String>();
        denied.add("android.permission.CAMERA");
        new PermissionUtil(activity).showSettingDialog(denied, null);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String msg = org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
        assertTrue(msg, msg.contains("相机"));
    }

    @Test
    public void deviceIdStaysTheSameWithoutStoragePermission() {
        WKUtilConfig.mContext = RuntimeEnvironment.getApplication();
        String id = DeviceUUID.getDeviceId();
        assertEquals(id, DeviceUUID.getDeviceId());
    }
}
