package com.velrevel.ffk.connectdevice.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.elvatro.stbadapte.sk.tvengine.constant.UrlManager;
import com.elvatro.stbadapte.util.DeviceHeartBeatThread;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramSocket;
import java.net.InetAddress;

import stubs.box.BoxServer;

/** The phone on a Wi-Fi whose address is 127.0.0.1, and the box stand-in on the same loopback. */
public final class BoxEnv {
    private BoxEnv() {
    }

    public static void wifiOnLoopback() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(info).setSSID("\"test-wifi\"");
        shadowOf(wm).setConnectionInfo(info);
        routerOnThisApp();
    }

    /**
     * ARouter keeps the Application of the test that first initialised it in a static field; point
     * it at this test's Application so the activities it starts are recorded here.
     */
    public static void routerOnThisApp() throws Exception {
        java.lang.reflect.Field f = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        f.setAccessible(true);
        f.set(null, RuntimeEnvironment.getApplication());
    }

    /** Starts the box on the given port (0 = any) and points the app's box port at it. */
    public static BoxServer startBox(int port) {
        BoxServer box = BoxServer.start(port);
        pointAppAt(box);
        return box;
    }

    /** The box SDK port the app uses is the box's port. */
    public static void pointAppAt(BoxServer box) {
        UrlManager.sdkPort = String.valueOf(box.getPort());
        UrlManager.PORT_SERVER_TV = String.valueOf(box.getPort());
    }

    /** Connects the app to the box as a user would from the connect screen, and waits for it. */
    public static com.elvatro.dlna.device.Device connect(BoxServer box) {
        com.elvatro.dlna.device.Device d = new com.elvatro.dlna.device.Device();
        d.setIp(box.getHost());
        d.setPort(String.valueOf(box.getPort()));
        d.setDevType(com.velrevel.enums.FFKDeviceType.SKBOX);
        d.setSkDeviceType("adb devtype");
        d.setIrType("adb devtype");
        d.setName("客厅盒子");
        com.elvatro.STBManager.getInstance().connectDevice(d, false);
        testsupport.Idle.until(() -> {
            com.elvatro.dlna.device.Device c = com.elvatro.STBManager.getInstance().getCurrentDevice();
            return c != null && c.isTVInstalled();
        }, 20000);
        return com.elvatro.STBManager.getInstance().getCurrentDevice();
    }

    /** A free UDP port for the heartbeat receiver. */
    public static int freeUdpPort() throws Exception {
        try (DatagramSocket s = new DatagramSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Starts the app's heartbeat receiver on a free port and lets the box beat to it. */
    public static DeviceHeartBeatThread heartbeat(BoxServer box) throws Exception {
        DeviceHeartBeatThread.PORT = freeUdpPort();
        DeviceHeartBeatThread t = new DeviceHeartBeatThread();
        t.start();
        Thread.sleep(100);
        box.startHeartbeat(DeviceHeartBeatThread.PORT, 300);
        return t;
    }
}
