package com.elvatro.stbadapte.sk.tvengine.engine.boot.socket;

import com.velrevel.util.log.SKLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A short TCP connection to a box port used to send raw protocol bytes (e.g. to start the TV-side
 * app). Connect and send failures are logged; the bytes are then dropped.
 */
public class SocketClient {

	private static final int CONNECT_TIMEOUT = 3000;

	private Socket mSocket;

	public SocketClient(String ip, int port) {
		try {
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
			mSocket = socket;
		} catch (Exception e) {
			SKLog.e("SocketClient connect " + ip + ":" + port + " failed: " + e.getMessage());
		}
	}

	public void senBytes(byte[] data) {
		if (mSocket == null || data == null) {
			return;
		}
		try {
			OutputStream os = mSocket.getOutputStream();
			os.write(data);
			os.flush();
		} catch (Exception e) {
			SKLog.e(e);
		}
	}

	public void close() {
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (Exception e) {
				SKLog.e(e);
			}
			mSocket = null;
		}
	}
}
