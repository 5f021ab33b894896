package com.elvatro.stbadapte.sk.tvengine.engine.ssdp;

import android.content.Context;

import com.elvatro.been.DeviceInfo;
import com.elvatro.stbadapte.sk.tvengine.listener.DeviceInfoListener;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.log.SKLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * SSDP search for boxes: sends M-SEARCH searchCount times, timeDelay ms apart, collects the
 * answers (LOCATION/SERVER headers) and hands the boxes to the listener. The search goes to the
 * host in the preference "ssdp_search_host" (default the SSDP multicast group 239.255.255.250) on
 * port 1900.
 */
public class SSDPManager {

	public static final String PREF_SEARCH_HOST = "ssdp_search_host";
	private static final int SSDP_PORT = 1900;
	private static final String SEARCH_TARGET = "urn:schemas-upnp-org:device:MediaRenderer:1";

	private static SSDPManager instance;

	private SSDPManager(Context context) {
	}

	public static synchronized SSDPManager getInstance(Context context) {
		if (instance == null) {
			instance = new SSDPManager(context);
		}
		return instance;
	}

	public void discovery(final DeviceInfoListener listener, final int searchCount, final int timeDelay) {
		ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				List<DeviceInfo> found = new ArrayList<DeviceInfo>();
				DatagramSocket socket = null;
				try {
					String host = SKSharePerfance.getInstance().getString(PREF_SEARCH_HOST, "239.255.255.250");
					InetAddress target = InetAddress.getByName(host);
					socket = new DatagramSocket();
					socket.setSoTimeout(Math.max(200, timeDelay));
					String msg = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: "
						+ SEARCH_TARGET + "\r\n\r\n";
					byte[] data = msg.getBytes("UTF-8");
					for (int i = 0; i < Math.max(1, searchCount); i++) {
						socket.send(new DatagramPacket(data, data.length, target, SSDP_PORT));
						long end = System.currentTimeMillis() + Math.max(200, timeDelay);
						while (System.currentTimeMillis() < end) {
							byte[] buf = new byte[2048];
							DatagramPacket p = new DatagramPacket(buf, buf.length);
							try {
								socket.receive(p);
							} catch (SocketTimeoutException e) {
								break;
							}
							DeviceInfo info = parse(new String(p.getData(), 0, p.getLength(), "UTF-8"), p.getAddress().getHostAddress());
							if (info != null && !contains(found, info)) {
								found.add(info);
							}
						}
					}
				} catch (Exception e) {
					SKLog.e(e);
				} finally {
					if (socket != null) {
						socket.close();
					}
				}
				if (listener != null) {
					listener.onDeviceInfoLoaded(found);
				}
			}
		});
	}

	private static boolean contains(List<DeviceInfo> list, DeviceInfo info) {
		for (DeviceInfo d : list) {
			if (d.getIp() != null && d.getIp().equals(info.getIp()) && d.getPort() == info.getPort()) {
				return true;
			}
		}
		return false;
	}

	/** One SSDP answer to a DeviceInfo, or null when it has no LOCATION. */
	static DeviceInfo parse(String answer, String fromIp) {
		String location = null;
		String server = null;
		for (String line : answer.split("\r\n")) {
			int idx = line.indexOf(':');
			if (idx <= 0) {
				continue;
			}
			String key = line.substring(0, idx).trim().toUpperCase(Locale.US);
			String value = line.substring(idx + 1).trim();
			if ("LOCATION".equals(key)) {
				location = value;
			} else if ("SERVER".equals(key)) {
				server = value;
			}
		}
		if (location == null) {
			return null;
		}
		DeviceInfo info = new DeviceInfo();
		info.setLocation(location);
		info.setServer(server);
		info.setName(server);
		try {
			URL url = new URL(location);
			info.setIp(url.getHost());
			info.setPort(url.getPort());
		} catch (Exception e) {
			info.setIp(fromIp);
		}
		return info;
	}
}
