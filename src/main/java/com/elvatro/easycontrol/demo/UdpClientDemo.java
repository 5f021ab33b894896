/*
 * Sends a single MouseCommand over UDP to a fixed LAN address, logging the remote endpoint and the
 * local host address around it, then exits.
 */
package com.elvatro.easycontrol.demo;

import com.elvatro.easybus.transport.udp.EasybusUdp;
import com.elvatro.easycontrol.inputcontrol.MouseCommand;
import com.velrevel.util.log.SKLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpClientDemo {

	public static void main(String[] args) {
		String ip = "192.168.1.18";
		int port = 12170;
		EasybusUdp udpClient = new EasybusUdp(ip,port);
		try {
			udpClient.connect();
			SKLog.d("remote host:" + udpClient.getRemoteHost()+" \nremote port:" + udpClient.getRemotePort());
			InetAddress address = InetAddress.getLocalHost();
			SKLog.d("getHostAddress() = " + address.getHostAddress());
			MouseCommand command = new MouseCommand(6,6,65,643);
			udpClient.send(command);
			SKLog.d("MouseCommand =" + command.toString());
			SKLog.d("");
			SKLog.d("");
			// Reached only when every earlier call succeeded; any exception skips it and goes
			// straight to the catch blocks.
			udpClient.disconnect();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Exits with status 0 whether or not an exception was caught.
		System.exit(0);
	}

}
