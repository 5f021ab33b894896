/*
 * Sends one SET_NETWORK setting command over UDP to the local host and logs any replies. The main
 * thread connects the client, builds a NetworkStatusEntity for the AP network type, wraps it in a
 * SettingCommand, starts a background receiver and then sends. The receiver loop and the client
 * object are shared between the two threads.
 */
package com.elvatro.easycontrol.demo;

import com.elvatro.easybus.transport.udp.EasybusUdp;
import com.elvatro.easybus.util.EasyConstants;
import com.elvatro.easybus.util.EasyEventKey;
import com.elvatro.easycontrol.setting.SettingCommand;
import com.elvatro.easycontrol.setting.entity.NetworkStatusEntity;
import com.velrevel.util.log.SKLog;

import java.net.SocketException;
import java.net.UnknownHostException;

public class SettingDemo {
    public static void main(String[] args) {
        String ip = "127.0.0.1";
        int port = EasyConstants.REMOTE_PORT;
        // The same port is passed as both the second and third argument; UdpClientSensorDemo puts
        // its local port in the third position.
        EasybusUdp udpClient = new EasybusUdp(ip,port,port);
        try {
            // Connect failures are only logged, so the code goes on to start the receiver and send
            // on a client that may not be connected.
            udpClient.connect();
        } catch (SocketException e) {
            SKLog.e(e);
        } catch (UnknownHostException e) {
            SKLog.e(e);
        }
        SKLog.e("remote host:" + udpClient.getRemoteHost()+" \nremote port:" + udpClient.getRemotePort());
        NetworkStatusEntity networkStatusEntity = new NetworkStatusEntity(EasyEventKey.WIFI_AP);
        networkStatusEntity.setName("bob");
        networkStatusEntity.setMac("10:52:dd:45:45");
        networkStatusEntity.setState(EasyEventKey.OFF);
        SettingCommand settingCommand = new SettingCommand(EasyEventKey.SET_NETWORK,EasyConstants.FALSE,networkStatusEntity);
        // Runs forever: each pass blocks on receive, pulls the message data out with a fresh
        // SettingCommand, logs it, then sleeps 1000 ms. Errors are printed per pass, so one bad
        // packet does not end the loop. Being a non-daemon thread, it keeps the JVM alive after
        // main returns.
        Thread reveiverThread = new Thread() {
            @Override
            public void run() {
                while(true){
                    try {
                        byte[] bytes = udpClient.receive();
                        SettingCommand receivedCommand = new SettingCommand();
                        byte[] commandBytes = receivedCommand.getMsgDataBytes(bytes);
                        SKLog.d("receive -> " + new String(commandBytes));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Started before the send, so the receiver is already reading when a reply arrives.
        reveiverThread.start();
        try {
            udpClient.send(settingCommand,ip,port);
            // new String uses the platform default charset, not EasyConstants.UTF8.
            SKLog.d("send -> " + new String(settingCommand.toBytes()));
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

}
