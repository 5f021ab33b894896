/*
 * Keeps one shared bus for the process and hands it out. A new EasybusUdp is built on the first
 * call, or when the remote host or port differs, after disconnecting the old bus. Every call then
 * calls connect on the current bus.
 */
package com.elvatro.easybus.transport;

import com.elvatro.easybus.transport.udp.EasybusUdp;

public class EasbusFactory {
	private EasbusFactory() {
	}

	private static IEasybus iEasybus = null;

	public static IEasybus getEasybus(String remoteHost, int remotePort) {
		return getEasybus(remoteHost, remotePort, 0);
	}

	public static IEasybus getEasybus(String remoteHost, int remotePort,
			int localPort) {
		synchronized (EasbusFactory.class) {
			if (iEasybus == null) {
				iEasybus = new EasybusUdp(remoteHost, remotePort, localPort);
			} else if (!sameHost(iEasybus.getRemoteHost(), remoteHost)
					|| iEasybus.getRemotePort() != remotePort) {
				try {
					iEasybus.disconnect();
					iEasybus = new EasybusUdp(remoteHost, remotePort, localPort);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				iEasybus.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return iEasybus;
	}

	private static boolean sameHost(String current, String requested) {
		return current.equals(requested) || current.endsWith("/" + requested);
	}

	public static IEasybus getCurrentEasbus() {
		// Reads the shared bus without locking or connecting; it is null before any getEasybus
		// call.
		return iEasybus;
	}

}
