package com.elvatro.stbadapte.sk.tvengine.engine.boot;

import android.content.Context;

import com.elvatro.stbadapte.sk.alibridge.AppBridge;
import com.elvatro.stbadapte.sk.tvengine.constant.Constant;
import com.elvatro.stbadapte.sk.tvengine.engine.adb.ADBManager;
import com.elvatro.stbadapte.sk.tvengine.engine.boot.socket.SocketClient;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.log.SKLog;

/**
 * 开机自动启动功能业务处理类
 *
 */
public class StartUtils {

    private static final String TAG = "StartUtils";

    public static void startDemo(final String ip) {
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                //test socket
                SocketClient socketClient = new SocketClient(ip, 6091);
                socketClient.senBytes(hexStringToByteArray("05002f01010100000002002652656d6f746520436f6e74726f6c6c65722050726f746f636f6c2056657273696f6e20312e30"));
                socketClient.close();


                SocketClient socketClient2 = new SocketClient(ip, 6093);
                socketClient2.senBytes(hexStringToByteArray("55100000000000100000013704010401"));
                socketClient2.senBytes(hexStringToByteArray("000000f800000000000000337b22616374696f6e223a302c22636f6e74726f6c223a7b2274797065223a302c226d6574686f64223a7b226d6574686f6443616c6c223a7b22757365446174614368616e6e656c52657475726e223a747275652c2261726773223a5b313436373031383234363930392c22636f6d2e616e64726f6964782e6169646572225d7d2c226d6574686f644e616d65223a226f70656e417070222c226d6574686f6443616c6c4944223a313436373031383234363930397d7d2c22726571756573744964223a2236313a3134363730313832343639303931323036383239333436383739313433383632222c2272657175657374223a747275657d7b22726571756573744964223a2236313a3134363730313832343639303931323036383239333436383739313433383632227d"));
                socketClient2.close();
            }
        });


    }

    /**
     * 拉起TV端应用
     */
    public static void startTvLiveRemoteApp(final String remoteIp, final String deviceType, final Context context) {
        SKLog.e("拉起星屏TV端 remoteIp:" + remoteIp + ", deviceType:" + deviceType);
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if ("Xiaomi".equals(deviceType)) {
                        SocketClient socketClient = new SocketClient(remoteIp, 6091);
                        socketClient.senBytes(hexStringToByteArray("05002f01010100000002002652656d6f746520436f6e74726f6c6c65722050726f746f636f6c2056657273696f6e20312e30"));
                        socketClient.close();
                        SocketClient socketClient2 = new SocketClient(remoteIp, 6093);
                        socketClient2.senBytes(hexStringToByteArray("55100000000000100000013d04010401"));
                        socketClient2.senBytes(hexStringToByteArray("000000fd00000000000000347b22616374696f6e223a302c2272657175657374223a747275652c22726571756573744964223a2236313a313436353731323831393031342d39313438323334323632383732363932313235222c22636f6e74726f6c223a7b2274797065223a302c226d6574686f64223a7b226d6574686f644e616d65223a226f70656e417070222c226d6574686f6443616c6c4944223a313436353731323831393031342c226d6574686f6443616c6c223a7b2261726773223a5b313436353731323831393031342c22636f6d2e7368696b652e74766c69766572656d6f7465225d2c22757365446174614368616e6e656c52657475726e223a747275657d7d7d7d7b22726571756573744964223a2236313a313436353731323831393031342d39313438323334323632383732363932313235227d"));
                        socketClient2.close();
                    } else if ("www.yunos.com".equals(deviceType)) {
                        AppBridge.openPackageByName(Constant.PACKAGE_NAME_TVLIVEREMOTE);
                    } else {
                        ADBManager.getInstance(context).monkeyStart(Constant.PACKAGE_NAME_TVLIVEREMOTE, remoteIp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }


    private static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

}
