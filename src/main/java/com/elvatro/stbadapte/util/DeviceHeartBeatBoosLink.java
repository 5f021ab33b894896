package com.elvatro.stbadapte.util;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.been.DeviceStatus;
import com.elvatro.been.MsgInfo;
import com.elvatro.stbadapte.sk.tvengine.constant.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.util.log.SKLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Receives the heartbeats of BoosLink boxes on UDP port 10089 (PORT). These boxes speak the SK
 * protocol without the TV-side app: each one heard is kept in boosLinkDevices (by IP), and a
 * heartbeat from the current device updates heartBeatTime10089 and its input access
 * (ParseUtil.parseHeartBeatUtil with type "booslink").
 */
public class DeviceHeartBeatBoosLink extends Thread {

    public static int PORT = 10089;

    /** Time (ms) of the last heartbeat from the current BoosLink device. */
    public static volatile long heartBeatTime10089 = 0;

    public static Map<String, Device> boosLinkDevices = new ConcurrentHashMap<>();

    private static final int RECEIVE_TIMEOUT = 2000;

    private volatile boolean running = true;
    private DatagramSocket mSocket;

    public DeviceHeartBeatBoosLink() {
        super("DeviceHeartBeatBoosLink");
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            DatagramSocket socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(PORT));
            socket.setSoTimeout(RECEIVE_TIMEOUT);
            mSocket = socket;
        } catch (SocketException e) {
            SKLog.e("booslink heartbeat port " + PORT + " not available: " + e.getMessage());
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
            onHeartBeat(packet.getAddress().getHostAddress(),
                new String(packet.getData(), packet.getOffset(), packet.getLength()));
        }
        disconnect();
    }

    public static void onHeartBeat(String ip, String data) {
        if (!boosLinkDevices.containsKey(ip)) {
            Device device = new Device();
            device.setIp(ip);
            device.setPort(Constant.booslinkPort);
            device.setDevType(FFKDeviceType.SKBOX);
            device.setSkDeviceType("booslink devtype");
            device.setIrType("booslink devtype");
            device.setBoosLink(true);
            device.setName(ip);
            boosLinkDevices.put(ip, device);
        }
        Device current = STBManager.getInstance().getCurrentDevice();
        if (current == null || !ip.equals(current.getIp())) {
            return;
        }
        heartBeatTime10089 = System.currentTimeMillis();
        boolean acessInput = false;
        String channelId = null;
        try {
            String[] lines = Pattern.compile("[\\r\\n]+").split(data);
            MsgInfo<DeviceStatus> info = new Gson().fromJson(lines[lines.length - 1],
                new TypeToken<MsgInfo<DeviceStatus>>() {
                }.getType());
            if (info != null && info.getRetInfo() != null) {
                acessInput = info.getRetInfo().isAcessInput();
                channelId = info.getRetInfo().getChannelId();
            }
        } catch (Exception e) {
            SKLog.e("booslink heartbeat not parsed: " + data);
        }
        ParseUtil.parseHeartBeatUtil(current, acessInput, channelId, current.getIrType(), "booslink");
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
