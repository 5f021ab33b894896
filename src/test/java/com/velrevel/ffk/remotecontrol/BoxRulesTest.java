package com.velrevel.ffk.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.elvatro.STBManager;
import com.elvatro.been.APPInfo;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.dlna.device.Device;
import com.elvatro.keyinfo.keycode.KeyValue;
import com.elvatro.stbadapte.XMPPDeviceAdapter;
import com.elvatro.stbadapte.sk.alibridge.model.AliKeyEventPacket;
import com.elvatro.stbadapte.sk.alibridge.model.BasePacket;
import com.elvatro.stbadapte.sk.tvengine.listener.AppInfoListener;
import com.elvatro.stbadapte.util.DeviceHeartBeatThread;
import com.elvatro.stbadapte.util.ParseUtil;
import com.elvatro.stbadapte.xmpp.XMPPConfig;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.connectdevice.testsupport.BoxEnv;
import com.velrevel.ffk.remotecontrol.util.KeyValueUtils;
import com.velrevel.util.SKSharePerfance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The tables and packet formats the box layer rests on. */
@RunWith(RobolectricTestRunner.class)
public class BoxRulesTest {

    @Test
    public void remoteKeysMapToKeyNamesAndKeyNamesToAndroidKeyCodes() {
        assertEquals("KEYCODE_VOLUME_UP", KeyValueUtils.getKey(R.id.rc_key_volup));
        assertEquals("KEYCODE_DPAD_CENTER", KeyValueUtils.getKey(R.attr.state_5way_pressed_center));
        assertEquals("KEYCODE_5", KeyValueUtils.getKey(R.id.rc_numpad_key_5));
        assertEquals("KEYCODE_UNKNOWN", KeyValueUtils.getKey(R.id.rc_touchpad_area));
        Map<String, Integer> keys = KeyValue.getKeyValue(VersionTypeEnum.FFK.getValue());
        assertEquals(Integer.valueOf(KeyEvent.KEYCODE_VOLUME_UP), keys.get(KeyValue.KEYCODE_VOLUME_UP));
        assertEquals(Integer.valueOf(KeyEvent.KEYCODE_DPAD_CENTER), keys.get(KeyValue.KEYCODE_DPAD_CENTER));
        assertTrue("an unknown type has no keys", KeyValue.getKeyValue(KeyValue.Type_NONE).isEmpty());
    }

    @Test
    public void aliKeyPacketHasMagicHeaderLengthAndKey() {
        AliKeyEventPacket p = new AliKeyEventPacket();
        p.setKeyCode(28);
        p.setKeyCmdOp(AliKeyEventPacket.KeyCmdOp.keyDown);
        ByteBuffer buf = p.encode();
        buf.flip();
        assertEquals(BasePacket.IDC_PACKET_MAGIC_NUMBER, buf.getInt());
        buf.getInt();
        assertEquals(10500, buf.getInt());
        assertEquals(24, buf.getInt());
        assertEquals(28, buf.getInt());
        assertEquals(1, buf.getInt());
    }

    @Test
    public void appListIsParsedAndAnIconUrlWithoutPackageDropsTheList() {
        final List<List<APPInfo>> got = new ArrayList<>();
        ParseUtil.getInstance().setmAppInfoListener(new AppInfoListener() {
            @Override
            public void onAppInfoLoaded(List<APPInfo> list) {
                got.add(list);
            }
        });
        ParseUtil.getInstance().parseLoadStbAppList("{\"status\":\"true\",\"appInfoData\":["
            + "{\"label\":\"影视\",\"appFilePackage\":\"a.b\",\"versionCode\":3,\"size\":2048,\"iconUrl\":\"http://127.0.0.1:1/icon?packageName=a.b\"},"
            + "{\"label\":\"音乐\",\"appFilePackage\":\"c.d\",\"versionCode\":1,\"size\":0,\"iconUrl\":\"http://127.0.0.1:1/icon?packageName=c.d\"}]}");
        assertEquals(1, got.size());
        assertEquals("a.b", got.get(0).get(0).getAppFilePackage());
        assertEquals(2048L, got.get(0).get(0).getSize());
        ParseUtil.getInstance().parseLoadStbAppList("{\"appInfoData\":[{\"appFilePackage\":\"x\",\"iconUrl\":\"http://h/x.png\"},{\"appFilePackage\":\"y\"}]}");
        assertEquals("a broken icon URL drops the whole list", 1, got.size());
    }

    @Test
    public void heartbeatOfTheCurrentBoxMarksItAliveAndSwitchesInputOn() {
        DeviceHeartBeatThread.heartBeatSuccessTime = 0;
        DeviceHeartBeatThread.onHeartBeat("127.0.0.9", "HTTP/1.1 200 OK\r\n\r\n{\"retInfo\":{\"acessInput\":true}}");
        assertTrue("a box heard is offered for pushes", DeviceHeartBeatThread.installedTVDevices.containsKey("127.0.0.9"));
        assertEquals("no current box: not alive", 0, DeviceHeartBeatThread.heartBeatSuccessTime);

        Device current = new Device();
        current.setIp("127.0.0.9");
        current.setDevType(FFKDeviceType.SKBOX);
        current.setIsir(false);
        assertEquals(current, ParseUtil.parseHeartBeatUtil(current, true, "sk", "adb devtype", "belnelia"));
        assertTrue(current.isir());
        assertTrue(current.isTVInstalled());
        assertNull(ParseUtil.parseHeartBeatUtil(null, true, "", "", "belnelia"));
        assertFalse(STBManager.getInstance().getCurrentDevice() != null);
    }

    @Test
    public void forAnXmppBoxADecodedKeyEventIsSentAsItIsAndOtherActionsAsProxyCommands() throws Exception {
        BoxEnv.wifiOnLoopback();
        SKSharePerfance.getInstance().putInt("VersionTypeEnum", VersionTypeEnum.FFK.getValue());
        Device xmpp = new Device();
        xmpp.setIp("box1");
        xmpp.setDevType(FFKDeviceType.XMPPBOX);
        new XMPPConfig().setXmppEnabled(true);
        STBManager.getInstance().connectDevice(xmpp, true);
        XMPPDeviceAdapter.getInstance().setCurrentDevice(xmpp); // as a login to the box does
        try {
            IDFProtocolData key = IDFProtocolData.decoding("{\"action\":\"keyevent\",\"param\":\"keyvalue=19\"}");
            assertEquals("keyevent", IDFProtocolData.decoding(key.coding()).getAction());
            IDFProtocolData app = IDFProtocolData.decoding("{\"action\":\"easyapp\",\"param\":\"a.b\"}");
            assertEquals("easyproxy", IDFProtocolData.decoding(app.coding()).getAction());
        } finally {
            STBManager.getInstance().disconnectDevice();
        }
    }

    @Test
    public void anAppInfoRequestForAJpegIconLeavesLaterRequestsAtPng() {
        byte[] json = "{\"packageName\":\"a.b\",\"iconType\":\"JPEG\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        ByteBuffer buf = ByteBuffer.allocate(8 + json.length);
        buf.putInt(com.elvatro.stbadapte.sk.alibridge.model.AbsPacket.ID_GETAPPINFO_REQUEST).putInt(1).put(json);
        com.elvatro.stbadapte.sk.alibridge.model.AliAppInfoPacket jpeg = new com.elvatro.stbadapte.sk.alibridge.model.AliAppInfoPacket();
        assertTrue(jpeg.decode(buf.array()));
        assertEquals("a.b", jpeg.packageName);
        assertEquals("JPEG", jpeg.iconType.getIconBitmapName());
        assertEquals(1, jpeg.iconType.getTypeFlag());
        assertEquals("PNG", new com.elvatro.stbadapte.sk.alibridge.model.AliAppInfoPacket().iconType.getIconBitmapName());
    }
}
