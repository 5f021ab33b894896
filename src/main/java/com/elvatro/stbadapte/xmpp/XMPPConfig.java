/*
 * Supplies XMPP connection settings and prefers values stored in SKSharePerfance over the built-in
 * defaults. Host and port are both split from one stored "host:port" string under the xmpp_url
 * key. The user name is always the device id. Participant addresses join an IP with the domain.
 * The class also clamps a TTL and stores the multiscreen enabled flag.
 */
package com.elvatro.stbadapte.xmpp;

import com.elvatro.dlna.device.Device;
import com.elvatro.stbadapte.XMPPDeviceAdapter;
import com.velrevel.module.multiscreen.R;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.UIUtils;
import com.velrevel.util.log.SKLog;

import java.io.Serializable;

public class XMPPConfig implements Serializable {

	public static final long TTL_TIME = 6000;
	private final long MAX_TTL = 60000;

	public XMPPConfig() {

	}


	private long ttl = 12000;

	public long getTtl() {

		return ttl;
	}

	/**
	 * Clamps to the range 6000 to 60000, except that Integer.MAX_VALUE is kept as is; for example
	 * 3000 becomes 6000 and 90000 becomes 60000.
	 */
	public void setTtl(long value) {
		if (value < TTL_TIME) {
			value = TTL_TIME;
		} else if (value > MAX_TTL) {
			if (value != Integer.MAX_VALUE) {
				value = MAX_TTL;
			}
		}
		ttl = value;
	}

	private String xmppServerHost = "203.0.113.10";
	private int xmppServerPort = 5222;
	private String xmppDomain = "xmpp.example";

	private String xmppClientUserName = "android002";
	private String xmppClientPassword = "PASSWORD_PLACEHOLDER";

	public String getXmppServerHost() {
		// The current host is the fallback, and the parsed host is cached back into the field, so
		// a stored "h:5223" makes later calls return "h".
		String server = SKSharePerfance.getInstance().getString(ServiceType.xmpp_url.getValue(), xmppServerHost);
		if (!SKTextUtil.isNull(server)) {
			String[] servers = server.split(":");
			if (!SKTextUtil.isNull(servers)) {
				xmppServerHost = servers[0];
			}
		}
		return xmppServerHost;
	}

	public int getXmppServerPort() {
		// Falls back to the host without a port, so the port stays 5222 until a stored value has a
		// port part; a non-numeric part is logged and the previous port is kept.
		String server = SKSharePerfance.getInstance().getString(ServiceType.xmpp_url.getValue(), xmppServerHost);
		SKLog.d("xmpp_url:::" + server);
		try {
			if (!SKTextUtil.isNull(server)) {
				String[] servers = server.split(":");
				if (!SKTextUtil.isNull(servers) && servers.length > 1) {
					xmppServerPort = Integer.valueOf(servers[1]);
				}
			}
		} catch (Exception e) {
			SKLog.e(e);
		}
		return xmppServerPort;
	}

	public String getXmppDomain() {
		return SKSharePerfance.getInstance().getString(ServiceType.xmpp_domain.getValue(), xmppDomain);
	}

	public String getXmppClientUserName() {
		// Overwrites the field on every call, so the default name is never returned.
		xmppClientUserName = DeviceUUID.getDeviceId();
		return xmppClientUserName;
	}

	public String getXmppClientPassword() {
		return SKSharePerfance.getInstance().getString("xmppClientPassword", xmppClientPassword);
	}

	public String getParticipant() {
		Device device = XMPPDeviceAdapter.getInstance().getCurrentDevice();
		// Gives "ip@domain" for the current device, or an empty string when no device is selected.
		return device == null ? "" : device.getIp() + "@" + getXmppDomain();
	}

	public String getParticipant(String ip) {
		return SKTextUtil.isNull(ip) ? "" : ip + "@" + getXmppDomain();
	}

	public boolean getXmppEnabled() {
		// When nothing is stored yet, the default comes from the default_xmpp_enabled boolean
		// resource.
		return SKSharePerfance.getInstance().getBoolean("multiscreen_enabled", UIUtils.getResources().getBoolean(R.bool.default_xmpp_enabled));
	}

	public void setXmppEnabled(boolean enabled) {
		SKSharePerfance.getInstance().putBoolean("multiscreen_enabled", enabled);
	}

}
