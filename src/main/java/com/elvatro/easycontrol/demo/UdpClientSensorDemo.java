/*
 * Listens on a fixed local UDP port and logs the message data of each packet it receives, until an
 * exception ends the loop; nothing is sent.
 */
package com.elvatro.easycontrol.demo;

import com.elvatro.easybus.transport.udp.EasybusUdp;
import com.elvatro.easycontrol.screenmirror.ScreenCommand;
import com.velrevel.util.log.SKLog;

import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpClientSensorDemo {

	public static void main(String[] args) {
		String ip = "127.0.0.1";
		int port = 12170;
		int localport = 53301;
		EasybusUdp udpClient = new EasybusUdp(ip,port,localport);
		try {
			udpClient.connect();
			SKLog.d("local port = " + localport);
			try {
				// receive until the first failure
				while(true){
					byte[] bytes = udpClient.receive();
					// A fresh ScreenCommand is made for each packet only to extract its message
					// data bytes.
					ScreenCommand receivedCommand = new ScreenCommand();
					byte[] commandBytes = receivedCommand.getMsgDataBytes(bytes);
					SKLog.d(new String(commandBytes));
				}
			}catch (Exception e) {
				// After the first failure main simply returns; unlike the other demos there is no
				// System.exit call.
				e.printStackTrace();
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
