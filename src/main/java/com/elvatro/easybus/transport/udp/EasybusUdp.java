package com.elvatro.easybus.transport.udp;

import com.elvatro.easybus.message.AbstractEasybusCommand;
import com.elvatro.easybus.transport.IEasybus;
import com.velrevel.util.log.SKLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Easybus over UDP: each command is one datagram to the box (remoteHost:remotePort). A local
 * port of 0 lets the system choose one. receive() waits for the next datagram from anyone and
 * remembers it (getReceiveDatagramPacket), so a reply port can be learnt from it.
 */
public class EasybusUdp implements IEasybus {

	private static final int RECEIVE_TIMEOUT = 10 * 1000;

	private final String remoteHost;
	private final int remotePort;
	private final int localPort;
	private DatagramSocket mSocket;
	private DatagramPacket mReceivePacket;

	public EasybusUdp(String remoteHost, int remotePort) {
		this(remoteHost, remotePort, 0);
	}

	public EasybusUdp(String remoteHost, int remotePort, int localPort) {
		this.remoteHost = remoteHost;
		this.remotePort = remotePort;
		this.localPort = localPort;
	}

	@Override
	public synchronized void connect() throws SocketException, UnknownHostException {
		if (mSocket != null && !mSocket.isClosed()) {
			return;
		}
		DatagramSocket socket = new DatagramSocket(null);
		try {
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(localPort));
			socket.setSoTimeout(RECEIVE_TIMEOUT);
		} catch (SocketException e) {
			socket.close();
			throw e;
		}
		mSocket = socket;
	}

	@Override
	public synchronized void disconnect() throws Exception {
		if (mSocket != null) {
			mSocket.close();
			mSocket = null;
		}
	}

	@Override
	public byte[] receive() throws Exception {
		DatagramSocket socket = mSocket;
		if (socket == null) {
			connect();
			socket = mSocket;
		}
		byte[] buf = new byte[MAX_SIZE * 4];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		socket.receive(packet);
		mReceivePacket = packet;
		return Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength());
	}

	/** The datagram that the last receive() returned, or null before one arrived. */
	public DatagramPacket getReceiveDatagramPacket() {
		return mReceivePacket;
	}

	@Override
	public void send(AbstractEasybusCommand command) throws Exception {
		send(command, remoteHost, remotePort);
	}

	@Override
	public void send(AbstractEasybusCommand command, String remoteHost) throws Exception {
		send(command, remoteHost, remotePort);
	}

	@Override
	public void send(AbstractEasybusCommand command, String host, int port) throws Exception {
		if (command == null) {
			return;
		}
		sendBytes(command.toBytes(), host, port);
	}

	/** Sends a text (UTF-8) as one datagram to the box. */
	public void send(String text) throws Exception {
		if (text == null) {
			return;
		}
		sendBytes(text.getBytes(Charset.forName("UTF-8")), remoteHost, remotePort);
	}

	private void sendBytes(byte[] data, String host, int port) throws Exception {
		if (host == null || host.length() == 0) {
			SKLog.e("EasybusUdp: no remote host");
			return;
		}
		if (mSocket == null || mSocket.isClosed()) {
			connect();
		}
		DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(host), port);
		mSocket.send(packet);
	}

	@Override
	public String getRemoteHost() {
		return remoteHost;
	}

	@Override
	public int getRemotePort() {
		return remotePort;
	}
}
