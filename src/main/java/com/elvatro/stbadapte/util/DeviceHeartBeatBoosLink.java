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

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Receives the heartbeats of BoosLink boxes on UDP port 10089 (PORT). These boxes speak the SK
 * protocol without the TV-side app: each one heard is kept in boosLinkDevices (by IP), and a
 * heartbeat from the current device updates heartBeatTime10089 and its input access
 * (ParseUtil.parseHeartBeatUtil with type "booslink").
 */
public class DeviceHeartBeatBoosLink extends DeviceHeartBeatThread {

    public static int PORT = 10089;

    /** Time (ms) of the last heartbeat from the current BoosLink device. */
    public static volatile long heartBeatTime10089 = 0;

    public static Map<String, Device> boosLinkDevices = new ConcurrentHashMap<>();

    public DeviceHeartBeatBoosLink() {
        super("DeviceHeartBeatBoosLink");
    }

    @Override
    protected int port() {
        return PORT;
    }

    @Override
    protected void receive(String ip, String data) {
        onHeartBeat(ip, data);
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
}
