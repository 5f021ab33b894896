/*
 * Reacts to network broadcasts. Every broadcast records the detailed network state, and a
 * connectivity change also posts the current network type on the event bus. Only when the DLNA
 * preference is on does a Wi-Fi state change do more: CONNECTED starts the local HTTP server and a
 * device search, while DISCONNECTED or FAILED clears the device lists and stops the server, and
 * also disconnects the current device unless it is an XMPPBOX. The static wifiState is shared
 * across receptions and is set to null after either branch acts.
 */
package com.elvatro.dlna.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.devicelist.DeviceUtils;
import com.elvatro.dlna.devicelist.DlnaDeviceManager;
import com.elvatro.dlna.util.MediaHandleUtil;
import com.elvatro.stbadapte.util.DeviceHeartBeatBoosLink;
import com.elvatro.stbadapte.util.DeviceHeartBeatThread;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.module.multiscreen.R;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听网络变化广播
 *
 */
public class DlnaBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Port handed to MediaHandleUtil.startHttpServer whenever Wi-Fi reaches CONNECTED.
	 */
	public final static int httpserverPort = 8195;
	/**
	 * Static, so it outlives one onReceive call; it is overwritten at the start of every
	 * broadcast, so the null reset in the branches only matters between broadcasts.
	 */
	private static NetworkInfo.DetailedState wifiState;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A broadcast without a networkInfo extra is treated as FAILED, which under the Wi-Fi
		// state change action leads into the teardown branch.
		NetworkInfo info = (NetworkInfo)intent.getParcelableExtra("networkInfo");
		if (info != null) {
			wifiState = info.getDetailedState();
		} else {
			wifiState = NetworkInfo.DetailedState.FAILED;
		}
		Integer newNetWorkType = NetworkUtil.getNetworkType(context);
		SKLog.d("===[onReceive] 网络发生变化了:"+intent.getAction()+"  "+newNetWorkType);
		// Only the connectivity action posts the network-type event; Wi-Fi state changes go on to
		// the DLNA handling below.
		if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")){  
			EventBus.getDefault().post(new EventAction(EventAction.CHANGE_NETWORK_STATE,newNetWorkType));
		}
		// The stored preference wins; the resource default applies only when "dlna_enabled" has
		// never been saved.
		boolean dlnaProtocol = SKSharePerfance.getInstance().getBoolean("dlna_enabled", WKUtilConfig.mContext.getResources().getBoolean(R.bool.default_dlna_enabled));  
		if (dlnaProtocol) {
			if ("android.net.wifi.STATE_CHANGE".equals(action)) {
				SKLog.d("===[onReceive] wifiState = "+wifiState.toString());
				if (wifiState == NetworkInfo.DetailedState.CONNECTED) {
					// The connected network name is cached globally before the server starts and
					// is reset to an empty string on disconnect.
					ApplicationUtil.wifiName = DeviceUtils.getConnectWifi(WKUtilConfig.mContext);
					// start 本地服务器
					MediaHandleUtil.startHttpServer(httpserverPort);
					wifiState = null;	
					// 搜索设备
					if (EventBus.getDefault() != null) {
						DlnaDeviceManager.getInstance().searchDevice();
					}
				} else if (wifiState == NetworkInfo.DetailedState.DISCONNECTED || wifiState == NetworkInfo.DetailedState.FAILED) {
					ApplicationUtil.wifiName = "";
					DlnaDeviceManager.getInstance().clearDlnaList();
					// stop本地服务器
					MediaHandleUtil.stopHttpServer();// 停止本地服务器
					wifiState = null;
					DeviceHeartBeatThread.installedTVDevices.clear();	
					DeviceHeartBeatBoosLink.boosLinkDevices.clear();	
					Device currentDevice = STBManager.getInstance().getCurrentDevice();
					// An XMPPBOX current device keeps its connection and the STB device list
					// through a Wi-Fi loss; any other current device is disconnected and the list
					// emptied.
					if(currentDevice != null && currentDevice.getDevType() != FFKDeviceType.XMPPBOX){
						DlnaDeviceManager.getInstance().clearDlnaList();
						STBManager.getInstance().getDeviceList().clear();
						STBManager.getInstance().disconnectDevice();          
					}
					if (EventBus.getDefault() != null) {
						// The stop event tells listeners that discovery ended, then the update
						// event prompts them to refresh the device lists just cleared.
						EventBus.getDefault().post(new EventAction(EventAction.EVENTBUS_DLNAFIND_STOP));
						EventBus.getDefault().post(new EventAction(EventAction.EVENTBUS_DEVICE_UPDATE));
					}
				}
			 }
		}
	}
}
