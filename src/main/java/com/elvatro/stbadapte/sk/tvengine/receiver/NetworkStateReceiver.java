package com.elvatro.stbadapte.sk.tvengine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.elvatro.stbadapte.sk.tvengine.STBHelperManager;
import com.elvatro.stbadapte.sk.tvengine.engine.webserver.TVServer;
import com.elvatro.stbadapte.sk.tvengine.util.Tools;
import com.velrevel.util.log.SKLog;

/**
 * Registered by TVServer for connectivity changes: when the phone is on Wi-Fi with an address,
 * the server is rebuilt on that address (TVServer.rebuildServer ignores an unchanged one).
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Tools.isWifiConnected(context)) {
			SKLog.d("NetworkStateReceiver: wifi not connected");
			return;
		}
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			int ip = wifi.getConnectionInfo().getIpAddress();
			if (ip == 0) {
				return;
			}
			TVServer server = STBHelperManager.getInstance().getTVServer();
			if (server != null) {
				server.rebuildServer(Tools.intIP2str(ip));
			}
		} catch (Exception e) {
			SKLog.e(e);
		}
	}
}
