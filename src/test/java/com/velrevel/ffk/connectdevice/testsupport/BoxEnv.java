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
    }

    /** Starts the box on the given port (0 = any) and points the app's box port at it. */
    public static BoxServer startBox(int port) {
        BoxServer box = BoxServer.start(port);
        UrlManager.sdkPort = String.valueOf(box.getPort());
        UrlManager.PORT_SERVER_TV = String.valueOf(box.getPort());
        return box;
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
