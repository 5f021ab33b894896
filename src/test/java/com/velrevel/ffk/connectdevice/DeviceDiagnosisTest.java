package com.velrevel.ffk.connectdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.velrevel.ffk.R;
import com.velrevel.ffk.connectdevice.activity.DeviceCheckCodeActivity;
import com.velrevel.ffk.connectdevice.activity.DeviceCheckOnlineActivity;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.ffk.skmanager.ManagerUtil;
import com.velrevel.transport.ums.response.DeviceCodeJson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.backend.BackendServer;
import testsupport.Idle;

/** Box diagnosis: the code shown on the TV finds the box at the UMS, then the check screen opens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDiagnosisTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        BoxEnv.wifiOnLoopback();
        backend = BackendServer.start(0);
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            ManagerUtil.setServerAddr(e.getKey(), e.getValue());
        }
        backend.getState().addBox("SKBOX0001", "246810", "127.0.0.1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theCodeOfTheBoxOpensTheOnlineCheck() {
        DeviceCheckCodeActivity screen = Robolectric.buildActivity(DeviceCheckCodeActivity.class).setup().get();
        screen.findViewById(R.id.tv_check).performClick();
        assertEquals(screen.getString(R.string.device_code_not_null), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_code)).setText("246810");
        screen.findViewById(R.id.tv_check).performClick();
        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null, 10000);
        assertNotNull("the check screen opens", next[0]);
        assertEquals(DeviceCheckOnlineActivity.class.getName(), next[0].getComponent().getClassName());
        DeviceCodeJson box = (DeviceCodeJson) next[0].getSerializableExtra("deviceCodeJson");
        assertEquals("127.0.0.1", box.getIp());
    }
}
