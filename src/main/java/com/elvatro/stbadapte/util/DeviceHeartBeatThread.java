package com.elvatro.stbadapte.util;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.stbadapte.sk.tvengine.constant.UrlManager;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.util.log.SKLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives the heartbeats that boxes running the TV-side app send to UDP port 10088 (PORT). Each
 * box heard is kept in installedTVDevices (by IP) as a box that can take pushes. A heartbeat from
 * the current device marks it alive (heartBeatSuccessTime) and is parsed by
 * ParseUtil.parseHeartBeat (input access, channel). receivHeeartBeatTime is the time of the last
 * heartbeat from any box.
 */
public class DeviceHeartBeatThread extends Thread {

    /** UDP port the heartbeats arrive on. */
    public static int PORT = 10088;

    /** Time (ms) of the last heartbeat from the current device; 0 after a device change. */
    public static volatile long heartBeatSuccessTime = 0;

    /** Time (ms) of the last heartbeat from any box. */
    public static volatile long receivHeeartBeatTime = 0;

    /** Boxes with the TV-side app that sent a heartbeat, by IP. */
    public static Map<String, Device> installedTVDevices = new ConcurrentHashMap<>();

    private static final int RECEIVE_TIMEOUT = 2000;

    private volatile boolean running = true;
    private DatagramSocket mSocket;

    public DeviceHeartBeatThread() {
        this("DeviceHeartBeatThread");
    }

    protected DeviceHeartBeatThread(String name) {
        super(name);
        setDaemon(true);
    }

    /** UDP port this receiver listens on. */
    protected int port() {
        return PORT;
    }

    /** Hands one received heartbeat on. */
    protected void receive(String ip, String data) {
        onHeartBeat(ip, data);
    }

    @Override
    public void run() {
        try {
            DatagramSocket socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(port()));
            socket.setSoTimeout(RECEIVE_TIMEOUT);
            mSocket = socket;
        } catch (SocketException e) {
            SKLog.e(getName() + ": heartbeat port " + port() + " not available: " + e.getMessage());
            return;
        }
        byte[] buf = new byte[4096];
        while (running && !isInterrupted()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                mSocket.receive(packet);
            } catch (SocketTimeoutException e) {
                continue;
            } catch (Exception e) {
                if (running) {
                    SKLog.e(e);
                }
                break;
            }
            String ip = packet.getAddress().getHostAddress();
            String data = new String(packet.getData(), packet.getOffset(), packet.getLength());
            receive(ip, data);
        }
        disconnect();
    }

    /**
     * Handles one heartbeat from the box at ip.
     */
    public static void onHeartBeat(String ip, String data) {
        receivHeeartBeatTime = System.currentTimeMillis();
        Device known = installedTVDevices.get(ip);
        if (known == null) {
            Device device = new Device();
            device.setIp(ip);
            device.setPort(UrlManager.sdkPort);
            device.setDevType(FFKDeviceType.SKBOX);
            device.setSkDeviceType("adb devtype");
            device.setIrType("adb devtype");
            device.setTVInstalled(true);
            Device saved = new Device().getSaveDevice(ip);
            device.setName(saved != null && saved.getName() != null ? saved.getName() : ip);
            installedTVDevices.put(ip, device);
        }
        Device current = STBManager.getInstance().getCurrentDevice();
        if (current != null && ip.equals(current.getIp()) && current.getDevType() == FFKDeviceType.SKBOX) {
            heartBeatSuccessTime = System.currentTimeMillis();
            ParseUtil.getInstance().parseHeartBeat(data);
        }
    }

    public void disconnect() {
        running = false;
        DatagramSocket socket = mSocket;
        mSocket = null;
        if (socket != null) {
            socket.close();
        }
    }
}
