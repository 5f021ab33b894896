package com.velrevel.ffk.remotecontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.dlna.device.Device;
import com.elvatro.keyinfo.ir.IrTopWay_2;
import com.elvatro.keyinfo.keycode.KeyValue;
import com.elvatro.multiscreen.momokan.MmkIme;
import com.elvatro.multiscreen.util.ImeDataSendAndReceive;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.elvatro.stbadapte.sk.tvengine.protocol.SkyworthTVRemoteControl;
import com.elvatro.stbadapte.sk.tvengine.protocol.SkyworthTVRemoteInfo;
import com.elvatro.stbadapte.util.DeviceHeartBeatThread;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.R;
import com.velrevel.ffk.connectdevice.activity.DeviceConnectActivity2;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.ffk.remotecontrol.activity.TvRemoterActivity;
import com.velrevel.util.SKSharePerfance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import stubs.box.BoxServer;
import testsupport.Idle;

/** The remote: keys pressed on the remote screen reach the box; without a box the connect screen opens. */
@RunWith(RobolectricTestRunner.class)
public class TvRemoteKeyTest {
    private BoxServer box;
    private DeviceHeartBeatThread heartbeat;

    @Before
    public void setUp() throws Exception {
        BoxEnv.wifiOnLoopback();
    }

    @After
    public void tearDown() {
        if (heartbeat != null) heartbeat.disconnect();
        if (box != null) box.stop();
        STBManager.getInstance().disconnectDevice();
    }

    /** The started activity of this class, after letting the router run. */
    private static Intent startedOf(Class<?> cls) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    private static void press(View key) {
        long t = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // held briefly, as a finger does (the volume keys repeat while held)
        Idle.until(() -> false, 100);
        key.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Starts the box stand-in and connects to it; waits until its heartbeat says it takes remote input. */
    private void connectBox() throws Exception {
        box = BoxEnv.startBox(0);
        heartbeat = BoxEnv.heartbeat(box);
        Device d = new Device();
        d.setIp(box.getHost());
        d.setPort(String.valueOf(box.getPort()));
        d.setDevType(FFKDeviceType.SKBOX);
        d.setSkDeviceType("adb devtype");
        d.setIrType("adb devtype");
        d.setName("客厅盒子");
        STBManager.getInstance().connectDevice(d, false);
        assertTrue(Idle.until(() -> {
            Device c = STBManager.getInstance().getCurrentDevice();
            return c != null && c.isTVInstalled() && c.isir();
        }, 20000));
    }

    @Test
    public void keysPressedOnTheRemoteAreRecordedByTheBox() throws Exception {
        connectBox();

        Application app = RuntimeEnvironment.getApplication();
        STBUtils.startTvRemoteActivity(app, null, true);
        Intent started = startedOf(TvRemoterActivity.class);
        assertNotNull("the remote opens", started);
        TvRemoterActivity remote = Robolectric.buildActivity(TvRemoterActivity.class, started).setup().get();
        Idle.until(() -> remote.findViewById(R.id.rc_key_volup) != null, 2000);

        press(remote.findViewById(R.id.rc_key_volup));
        assertTrue("volume up reached the box",
            Idle.until(() -> box.keys().contains(KeyEvent.KEYCODE_VOLUME_UP), 5000));

        // the pad selector switches to the number pad
        remote.hideOrShowTouchSelect();
        Idle.until(() -> remote.findViewById(R.id.touchpad_change_num) != null, 2000);
        remote.findViewById(R.id.touchpad_change_num).performClick();
        Idle.until(() -> remote.findViewById(R.id.rc_numpad_key_5) != null, 2000);
        press(remote.findViewById(R.id.rc_numpad_key_5));
        assertTrue("5 reached the box", Idle.until(() -> box.keys().contains(KeyEvent.KEYCODE_5), 5000));
    }

    @Test
    public void aHeldArrowStopsRepeatingOnceThePadIsLeft() throws Exception {
        connectBox();
        STBUtils.startTvRemoteActivity(RuntimeEnvironment.getApplication(), null, true);
        TvRemoterActivity remote = Robolectric.buildActivity(TvRemoterActivity.class,
            startedOf(TvRemoterActivity.class)).setup().visible().get();
        View pad = ((android.view.ViewGroup) remote.findViewById(R.id.rc_general_more_container)).getChildAt(0);
        assertTrue(Idle.until(() -> pad.getWidth() > 0, 2000));

        // the up arrow is held down, then the number pad replaces the key pad before it is let go
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
            pad.getWidth() / 2f, pad.getHeight() / 2f - pad.getWidth() / 4f, 0));
        assertTrue(Idle.until(() -> box.keys().contains(KeyEvent.KEYCODE_DPAD_UP), 5000));
        remote.switchPad(R.id.touchpad_change_num);
        Idle.until(() -> false, 500);
        int sent = box.keys().size();
        Idle.until(() -> false, 1000);
        assertEquals("no key is sent after the pad is gone", sent, box.keys().size());
    }

    @Test
    public void touchPadKeysReachAnMmkBoxOverEasybus() throws Exception {
        box = BoxServer.start(0);
        box.startEasybus(com.elvatro.easybus.util.EasyConstants.REMOTE_PORT);
        Device mmk = new Device();
        mmk.setIp(box.getHost());
        mmk.setDevType(FFKDeviceType.MMKBOX);
        mmk.setName("MMK盒子");
        mmk.adapter().key(mmk, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Idle.until(() -> box.keys().contains(KeyEvent.KEYCODE_DPAD_CENTER), 5000));
        assertTrue(box.easybusMessages().get(0).startsWith("easykey:keyvalue=23"));
        mmk.release();
    }

    @Test
    public void withRemoteInputOnTheBoxInputRequestFillsTheGivenField() {
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("mmk_input_setting", true).commit();
        EditText field = new EditText(screen);
        MmkIme ime = new MmkIme(screen, new Device(), field);
        screen.sendBroadcast(new Intent(ImeDataSendAndReceive.ACTION_IME)
            .putExtra("inputcontent", "abc").putExtra("command", "oninputstart"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("abc", field.getText().toString());
        ime.release();
    }

    @Test
    public void upOnASkyworthTvSendsTheUpKeyName() throws Exception {
        Device d = new Device();
        d.setIp("127.0.0.1");
        d.setDevType(FFKDeviceType.SKBOX);
        STBManager.getInstance().initDeviceManager(FFKDeviceType.SKBOX);
        SKDeviceAdapter.getInstance().setCurrentDevice(d);
        try (DatagramSocket tv = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            tv.setSoTimeout(5000);
            SkyworthTVRemoteControl.KEYCONTROL_PORT = tv.getLocalPort();
            SkyworthTVRemoteControl.getInstance().doControl(KeyEvent.KEYCODE_DPAD_UP, false);
            DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
            tv.receive(p);
            String sent = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
            assertEquals("SKY_KEY_UP", SkyworthTVRemoteInfo.decoding(sent).getParam());
        } finally {
            SkyworthTVRemoteControl.getInstance().release();
        }
    }

    @Test
    @Config(shadows = ShadowIrEmitter.class)
    public void inHdmiModeTheFirstTopWayUserCodeSendsItsOwnKeyTable() {
        Device d = new Device();
        d.setIp("127.0.0.9");
        d.setDevType(FFKDeviceType.SKBOX);
        STBManager.getInstance().initDeviceManager(FFKDeviceType.SKBOX);
        SKDeviceAdapter.getInstance().setCurrentDevice(d);
        SKSharePerfance.getInstance().putString("irHdmiUuidConfig", "58535754");
        STBUtils.isOpenHDMI = true;
        try {
            ShadowIrEmitter.patterns.clear();
            assertTrue(STBManager.getInstance().doControl(KeyValue.KEYCODE_VOLUME_UP));
            int code = KeyValue.getKeyValue(KeyValue.Type_TopWay_1).get(KeyValue.KEYCODE_VOLUME_UP);
            IrTopWay_2.irSend("58535754", Integer.toHexString(code));
            assertArrayEquals(ShadowIrEmitter.patterns.get(1), ShadowIrEmitter.patterns.get(0));
        } finally {
            STBUtils.isOpenHDMI = false;
        }
    }

    @Test
    public void backInHdmiModeAsksBeforeTheRemoteCloses() {
        TvRemoterActivity remote = Robolectric.buildActivity(TvRemoterActivity.class).setup().get();
        STBUtils.isOpenHDMI = true;
        try {
            remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue("the confirm dialog shows", ShadowDialog.getLatestDialog().isShowing());
            assertFalse("the remote stays open until the user confirms", remote.isFinishing());
        } finally {
            STBUtils.isOpenHDMI = false;
        }
    }

    @Test
    public void withoutABoxTheRemoteButtonOpensTheConnectScreen() {
        Application app = RuntimeEnvironment.getApplication();
        android.app.Activity main = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        STBUtils.startTvRemoteActivity(main, null, true);
        assertNotNull("the connect screen opens", startedOf(DeviceConnectActivity2.class));
    }

    @Test
    public void closingTheTouchpadVideoInfoFreesItsPort() throws Exception {
        Device d = new Device();
        d.setIp("127.0.0.1");
        try (DatagramSocket tv = new DatagramSocket(12170, InetAddress.getLoopbackAddress())) {
            tv.setSoTimeout(5000);
            com.elvatro.multiscreen.touchpad.VideoInfoManager info = new com.elvatro.multiscreen.touchpad.VideoInfoManager(d);
            DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
            tv.receive(p);
            int port = p.getPort();
            info.release();
            assertTrue("the phone's port is free again", Idle.until(() -> {
                try (DatagramSocket again = new DatagramSocket(port)) {
                    return true;
                } catch (java.net.SocketException e) {
                    return false;
                }
            }, 3000));
        }
    }

    @Test
    public void aSkyworthTvAtANewAddressGetsTheHandshake() throws Exception {
        STBManager.getInstance().initDeviceManager(FFKDeviceType.SKBOX);
        Device before = new Device();
        before.setIp("127.0.0.2");
        before.setDevType(FFKDeviceType.SKBOX);
        SKDeviceAdapter.getInstance().setCurrentDevice(before);
        com.elvatro.stbadapte.sk.tvengine.protocol.SkyworthTVUtil.getInstance();
        Device d = new Device();
        d.setIp("127.0.0.1");
        d.setDevType(FFKDeviceType.SKBOX);
        SKDeviceAdapter.getInstance().setCurrentDevice(d);
        try (DatagramSocket tv = new DatagramSocket(1980, InetAddress.getLoopbackAddress())) {
            tv.setSoTimeout(5000);
            com.elvatro.stbadapte.sk.tvengine.protocol.SkyworthTVUtil.getInstance().connectSp();
            DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
            tv.receive(p);
            assertTrue(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).contains("CONNECTSP"));
            byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
            tv.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
            assertTrue("the reply's port becomes the key port", Idle.until(() -> SkyworthTVRemoteControl.KEYCONTROL_PORT == 1980, 5000));
        } finally {
            SkyworthTVRemoteControl.KEYCONTROL_PORT = 0;
        }
    }
}
