package com.velrevel.ffk.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.elvatro.keyinfo.ir.IrUtil;
import com.elvatro.keyinfo.keycode.KeyValue;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.remotecontrol.activity.RemoteAddActivity;
import com.velrevel.ffk.remotecontrol.activity.RemoteSelectActivity;
import com.velrevel.util.remote.RemoteDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Phone IR remotes: pick a remote, try its keys on the TV, save it under a name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIrEmitter.class)
public class IrRemoteAddTest {

    @Before
    public void setUp() {
        ShadowIrEmitter.patterns.clear();
        ShadowIrEmitter.frequencies.clear();
    }

    @Test
    public void addingARemoteSendsItsKeysByInfraredAndSavesIt() {
        RemoteSelectActivity select = Robolectric.buildActivity(RemoteSelectActivity.class).setup().get();
        select.findViewById(R.id.remote_select_next).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(RemoteAddActivity.class.getName(), next.getComponent().getClassName());

        RemoteAddActivity add = Robolectric.buildActivity(RemoteAddActivity.class, next).setup().get();
        add.findViewById(R.id.remote_add_vol_up).performClick();
        assertEquals("one IR frame", 1, ShadowIrEmitter.patterns.size());
        assertTrue("a ~38 kHz carrier", Math.abs(ShadowIrEmitter.frequencies.get(0) - 38000) < 1000);
        assertTrue(ShadowIrEmitter.patterns.get(0).length > 60);

        add.findViewById(R.id.setting_btn_back).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_remote_add_edit_name)).setText("卧室电视");
        rename.findViewById(R.id.sure_btn).performClick();

        List<RemoteDevice> saved = BaseApplication.remoteDeviceDBHelper.queryRemoteDeviceList(KeyValue.Type_TopWay_2);
        assertEquals(1, saved.size());
        assertEquals("卧室电视", saved.get(0).getName());
        assertEquals(KeyValue.Type_TopWay_2, IrUtil.getCurrentIrType());
        assertNotNull("back to the main screen", shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void irCodesAreConvertedToTheEmitterPattern() {
        assertEquals("", IrUtil.hex2dec(""));
        assertEquals("0,109,34", IrUtil.hex2dec("0000 006d 0022"));
        assertEquals("01011000", IrUtil.inversionString(IrUtil.hex2BinaryString("1a")));
        assertEquals("10100111", IrUtil.binaryInversion("01011000"));
        assertTrue(IrUtil.irSend("0,109,34,2,338,170,21,21"));
        assertEquals(false, IrUtil.irSend("0,0,1,1,1,1"));
    }
}
