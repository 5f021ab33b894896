/*
 * Same flow as UdpClientDemo but with an ImeCommand: connect, log the endpoint and local address,
 * send the command once, disconnect, exit.
 */
package com.elvatro.easycontrol.demo;

import com.elvatro.easybus.transport.udp.EasybusUdp;
import com.elvatro.easycontrol.inputcontrol.ImeCommand;
import com.velrevel.util.log.SKLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpClientImeDemo {

	public static void main(String[] args) {
		String ip = "10.10.117.145";
		int port = 12170;
		EasybusUdp udpClient = new EasybusUdp(ip,port);
		try {
			udpClient.connect();
			SKLog.d("remote host:" + udpClient.getRemoteHost()+" \nremote port:" + udpClient.getRemotePort());
			InetAddress address = InetAddress.getLocalHost();
			SKLog.d("getHostAddress() = " + address.getHostAddress());
			// The three strings are passed through as given, and the command's toString is logged
			// after sending.
			ImeCommand command = new ImeCommand("ime2client",
					"oninputfinish", "http://www.google.com");
				udpClient.send(command);
				SKLog.d("ImeCommand =" + command.toString());
				SKLog.d("\n");
			// Runs only if connect and send both succeeded; on an exception the client is left
			// connected until exit.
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
		// Exit status is 0 even when a catch block ran.
		System.exit(0);
	}

}
