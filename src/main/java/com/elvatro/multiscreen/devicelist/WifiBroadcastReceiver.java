/*
 * Reacts to Wi-Fi broadcasts by keeping the current Wi-Fi state, SSID and BSSID in STBUtils and by
 * starting or tearing down device discovery and connections. On connect it posts a Wi-Fi change
 * event and searches for devices. The FFK build searches twice, three seconds apart; other builds
 * search once through DLNA. On disconnect or failure it clears the heartbeat device sets,
 * disconnects and clears STBManager's device, and posts events. Static helpers start and stop a
 * NanoHTTPD file server over /storage on a fixed port.
 */
package com.elvatro.multiscreen.devicelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.devicelist.DlnaDeviceManager;
import com.elvatro.dlna.dms.NanoHTTPD;
import com.elvatro.multiscreen.devicelist.utils.WifiUtil;
import com.elvatro.stbadapte.MMKDeviceAdapter;
import com.elvatro.stbadapte.util.DeviceHeartBeatBoosLink;
import com.elvatro.stbadapte.util.DeviceHeartBeatThread;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.module.multiscreen.R;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听wifi
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {

    /**
     * At most one server is held; startHttpServer stops any previous instance before creating
     * another.
     */
    private static NanoHTTPD mHttpServer = null; // dlna
    // 分享功能使用
    public static final int httpserverPort = 8195; // dlna

    public WifiBroadcastReceiver() {
        SKLog.d("WifiBroadcastReceiver start");
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // While the current device is an XMPPBOX, every Wi-Fi broadcast is ignored and the stored
        // Wi-Fi fields keep their old values.
        Device device = STBManager.getInstance().getCurrentDevice();
        if (device != null && device.getDevType() == FFKDeviceType.XMPPBOX) {
            return;
        }

        // Built per broadcast to read the current connection info.
        WifiUtil wifiUtil = new WifiUtil(context);

        WifiInfo wifiInfo = wifiUtil.getmWifiInfo();
        String ssid = WifiUtil.getWifiInfoSSID(wifiInfo);
        String bssid = wifiInfo.getBSSID();
		SKLog.i("wifiInfo.getIpAddress() = " + wifiUtil.long2ip(wifiInfo.getIpAddress()) + "------>action : " + intent.getAction());
		// ssid与bssid相同时,从扫描结果中查找真正的ssid
		if (!TextUtils.isEmpty(ssid) && ssid.equals(bssid)){
			// If no scan result carries the same BSSID, ssid keeps the BSSID value.
			wifiUtil.startScan();
			List<ScanResult> tpList = wifiUtil.getmWifiList();
			if (tpList != null){
				for (ScanResult sr: tpList) {
					if (sr.BSSID.equals(bssid)){
						ssid = sr.SSID;
						break;
					}
				}
			}
		}

        String action = intent.getAction();

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            // 表示wifi连接状态改变
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // The detailed state from the broadcast is stored globally and chooses the branch
            // below.
            STBUtils.wifiState = networkInfo.getDetailedState();
            SKLog.d("MyApplication.wifiState = " + STBUtils.wifiState.toString());
            STBUtils.curWifiSSID = ssid;
            STBUtils.curWifiBSSID = bssid;
            if (STBUtils.wifiState == NetworkInfo.DetailedState.CONNECTED) {
                EventBus.getDefault().post(new EventAction(EventAction.WIFI_STATES_CHANGE));
                // 连上WIFI之后自动搜索设备
				if (ApplicationUtil.getVersionType() == VersionTypeEnum.FFK) {
					// Searches now, then once more 3 seconds later on a new thread.
					MMKDeviceAdapter.getInstance().searchDevice(null,null);

					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(3*1000);
								MMKDeviceAdapter.getInstance().searchDevice(null,null);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();

				}else {
					DlnaDeviceManager.getInstance().searchDevice();
				}

                // With a device still current after reconnecting, a success toast is shown;
                // otherwise the object recorded as opened on TV is cleared.
                if (STBManager.getInstance().getCurrentDevice() != null) {
                    ToastUtils.showShortToast(context.getString(R.string.connectdevice_success));
                } else {
                    STBUtils.getInstance().setCurOpendOnTVObj(null);
                }

                // A pending MMKBOX connection is dropped once Wi-Fi is up; pending devices of
                // other types stay set.
                if (DeviceManager.newInstance().getConnecttingDevice() != null
                        && DeviceManager.newInstance().getConnecttingDevice().getDevType()!=null
                        && DeviceManager.newInstance().getConnecttingDevice().getDevType().equals(FFKDeviceType.MMKBOX)) {
                    DeviceManager.newInstance().setConnecttingDevice(null);
                }
            } else if (STBUtils.wifiState == NetworkInfo.DetailedState.DISCONNECTED || STBUtils.wifiState == NetworkInfo.DetailedState.FAILED) {
                STBUtils.curWifiSSID = null;
                STBUtils.curWifiBSSID = null;
                DeviceHeartBeatThread.installedTVDevices.clear();
                DeviceHeartBeatBoosLink.boosLinkDevices.clear();
				if (!SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
                    STBManager.getInstance().disconnectDevice();
                }
                STBManager.getInstance().clearDevice();

                EventBus.getDefault().post(new EventAction(EventAction.STB_ON_DEVICEINFOLOADED));
                EventBus.getDefault().post(new EventAction(EventAction.WIFI_STATES_CHANGE));
            } else {
                STBUtils.curWifiSSID = null;
                STBUtils.curWifiBSSID = null;
                if (!SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
                    STBManager.getInstance().disconnectDevice();
                }
            }
        }

        if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            // getInt returns 0 when the extra is absent; only an authentication error is logged.
            int wifiError = intent.getExtras().getInt(WifiManager.EXTRA_SUPPLICANT_ERROR);
            if (wifiError == WifiManager.ERROR_AUTHENTICATING) {
                SKLog.d("wifi password is error...");
            }
        }
    }

    /**
     * 启动httpServer
     */
    public static void startHttpServer() {
        Log.i("MyApplication", "HttpServer start");
        // Stopping the old server first frees the port for the new one.
        if (mHttpServer != null) {
            mHttpServer.stop();
            mHttpServer = null;
        }
        try {
            // only the external storage volumes (/storage), where the shared photos and videos are
            File rootDir = new File(File.separator + "storage");
            // Serves files under /storage on port 8195; on IOException the error is printed and
            // mHttpServer stays null.
            mHttpServer = new NanoHTTPD(httpserverPort, rootDir);
        } catch (IOException localIOException) {
            System.err.println("Couldn't start server:\n" + localIOException);
        }
    }

    /**
     * 停止http server
     */
    public static void stopHttpServer() {
        // Stops the server but keeps the reference, so a later startHttpServer calls stop on it
        // again before replacing it.
        if (mHttpServer != null) {
            mHttpServer.stop();
            Log.i("MyApplication", "HttpServer stop");
        }
    }
}
