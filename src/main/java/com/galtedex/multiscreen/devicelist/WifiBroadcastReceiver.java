/*
 * Reacts to WiFi broadcasts by mirroring the connection into static fields on BaseApplication and
 * steering STBManager and the device list through event bus codes. Each onReceive first reads the
 * current SSID and BSSID, repairing an SSID equal to its BSSID from scan results, then handles
 * network state changes. On CONNECTED it drops any current box, starts a new search and posts 8002
 * and 7003. On DISCONNECTED or FAILED it clears the SSID, disconnects and posts both codes. Other
 * states clear and disconnect but post only 7003. Supplicant changes only log authentication
 * errors. Two static methods start or stop one NanoHTTPD instance.
 */
package com.galtedex.multiscreen.devicelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.galtedex.STBManager;
import com.galtedex.dlna.dms.NanoHTTPD;
import com.galtedex.multiscreen.devicelist.log.DeviceLog;
import com.galtedex.multiscreen.devicelist.utils.WifiUtil;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.SKTextUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class WifiBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = WifiBroadcastReceiver.class.getName();
    /**
     * Port that startHttpServer binds the NanoHTTPD server to.
     */
    public static final int httpserverPort = 8195;

    /**
     * Static, so one server is shared by every receiver instance and by both static methods.
     */
    private static NanoHTTPD mHttpServer = null;

    public WifiBroadcastReceiver() {
        DeviceLog.showLog(TAG, "WifiBroadcastReceiver", "WifiBroadcastReceiver start");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String functionName = "onReceive";
        WifiUtil wifiUtil = new WifiUtil(context);
        WifiInfo wifiInfo = wifiUtil.getmWifiInfo();
        String connectSSID = WifiUtil.getWifiInfoSSID(wifiInfo);
        String connectBSSID = wifiInfo.getBSSID();
        Log.i(TAG, "wifiInfo.getIpAddress() = " + wifiUtil.long2ip(
                wifiInfo.getIpAddress()) + "------>action : " + intent.getAction());

        // SSID 读出来和 BSSID 相同时，从扫描结果里找出真正的 SSID
        if (!TextUtils.isEmpty(connectSSID) && connectSSID.equals(connectBSSID)) {
            wifiUtil.startScan();
            List<ScanResult> benlist = wifiUtil.getmWifiList();
            if (benlist != null) {
                for (ScanResult sr : benlist) {
                    // The first scan result with the same BSSID supplies the SSID. With no match
                    // or no list, the SSID read from WifiInfo is kept.
                    if (sr.BSSID.equals(connectBSSID)) {
                        connectSSID = sr.SSID;
                        break;
                    }
                }
            }
        }

        String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {// wifi连接上与否
            // The extra is cast and read directly, so this branch relies on the broadcast carrying
            // EXTRA_NETWORK_INFO.
            BaseApplication.wifiState = ((NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)).getDetailedState();
            DeviceLog.showLog(TAG, functionName, "MyApplication.wifiState = " + BaseApplication.wifiState.toString());
            // SSID and BSSID are stored on every network state change, and the non-connected
            // branches below set them back to null.
            BaseApplication.curWifiSSID = connectSSID;
            BaseApplication.curWifiBSSID = connectBSSID;

            if (BaseApplication.wifiState == NetworkInfo.DetailedState.CONNECTED) {
                //连接上wifi，通知电视列表页向后台请求数据
                BaseApplication.eventBus.post(new EventAction(8002));
                //发送 【WIFI连接上搜索设备】 的消息给电视列表页
                if (!SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
                    // Any current device is disconnected before searchDevice(0), so the search
                    // starts with no active connection.
                    STBManager.getInstance().disconnectDevice();
                }
                STBManager.getInstance().searchDevice(0);
                // A chosen device gives a success toast; without one, the object opened on the TV
                // is cleared.
                if (DeviceManager.newInstance().getChoiceDevice()!=null){
                    SKToast.makeTextShort(context, context.getString(R.string.connectdevice_success));
                }else{
                    BaseApplication.getInstance().setCurOpendOnTVObj(null);
                }
                //wifi连接上，并没有连接上碰一碰
                if (DeviceManager.newInstance().getConnecttingDevice()!=null){
                    if (DeviceManager.newInstance().getConnecttingDevice().getDevType()!=null){
                        // Only a connecting MMKBOX device is cleared here; other types keep their
                        // pending connection.
                        if (DeviceManager.newInstance().getConnecttingDevice().getDevType().equals(FFKDeviceType.MMKBOX)){
                            DeviceManager.newInstance().setConnecttingDevice(null);
                        }
                    }
                }
                BaseApplication.eventBus.post(new EventAction(7003));
            } else if (BaseApplication.wifiState == NetworkInfo.DetailedState.DISCONNECTED
                    || BaseApplication.wifiState == NetworkInfo.DetailedState.FAILED) {

                // DISCONNECTED and FAILED post 8002 as the connected case does, but the final else
                // branch does not.
                BaseApplication.eventBus.post(new EventAction(8002));

                BaseApplication.curWifiSSID = null;
                BaseApplication.curWifiBSSID = null;
                STBManager.getInstance().disconnectDevice();
                BaseApplication.eventBus.post(new EventAction(7003));
            } else {
                //发送 【WIFI断电】 的消息给电视列表页
                BaseApplication.curWifiSSID = null;
                // Any other DetailedState, such as CONNECTING or AUTHENTICATING, ends up here and
                // is treated as having no connection.
                BaseApplication.curWifiBSSID = null;
                STBManager.getInstance().disconnectDevice();
                BaseApplication.eventBus.post(new EventAction(7003));
            }
        }
        // This is checked independently of the branch above. A missing error extra reads as 0, and
        // only ERROR_AUTHENTICATING is logged, with no further action.
        if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {// wifi密码验证结果

            int error = intent.getExtras().getInt(WifiManager.EXTRA_SUPPLICANT_ERROR);
            if (error == WifiManager.ERROR_AUTHENTICATING) {
                DeviceLog.showLog(TAG, functionName, "wifi password is error...");
            }
        }
    }

    public static void startHttpServer() {
        Log.i("MyApplication", "HttpServer start");
        // An existing server is stopped first so that the new one can bind port 8195 again.
        if (mHttpServer != null) {
            mHttpServer.stop();
            mHttpServer = null;
        }
        try {
            // Serves the file system root. On IOException the error goes to stderr and mHttpServer
            // stays null.
            mHttpServer = new NanoHTTPD(httpserverPort, new File("/"));
        } catch (IOException ioe) {
            System.err.println("Couldn't start server:\n" + ioe);
        }
    }

    public static void stopHttpServer() {
        if (mHttpServer != null) {
            // The field keeps the stopped instance, and startHttpServer stops it again before
            // replacing it.
            mHttpServer.stop();
            Log.i("MyApplication", "HttpServer stop");
        }
    }
}
