/*
 * Performs the UDP handshake with a Skyworth TV on port 1980 to learn the port it takes key
 * commands on. connectSp runs on the shared thread pool. If the target IP has changed, it rebuilds
 * the socket, then sends a fixed CONNECTSP message and waits for an answer. The source port of
 * that answer is stored in SkyworthTVRemoteControl.KEYCONTROL_PORT, which lets that class start
 * sending keys. The socket is first opened in the singleton's constructor and is released after a
 * reply arrives.
 */
package com.elvatro.stbadapte.sk.tvengine.protocol;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.easybus.transport.udp.EasybusUdp;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.log.SKLog;

import java.net.SocketException;
import java.net.UnknownHostException;

public class SkyworthTVUtil {

    private static SkyworthTVUtil instance;

    private  EasybusUdp udpClient = null;

    /**
     * Connection errors are only printed, so the singleton is created even when connect fails.
     */
    private SkyworthTVUtil(){
        udpClient = new EasybusUdp(RemoteControlUtil.getInstance().getIp(), 1980);
        try {
            udpClient.connect();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public static SkyworthTVUtil getInstance() {
        //多线程加锁
        synchronized (SkyworthTVUtil.class){
            if (instance == null){
                instance = new SkyworthTVUtil();
            }
        }
        return instance;
    }

    protected void destroy() {
        try {
            udpClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int KEYCODE_MUTE_DRIVER = 113;

    public void connectSp(){

        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try{
                    //判断当前地址是否相同，不同则重新获取
                    if (udpClient == null || !udpClient.getRemoteHost().equals(RemoteControlUtil.getInstance().getIp())){
                        release();
                        udpClient = new EasybusUdp(RemoteControlUtil.getInstance().getIp(), 1980);
                    }


                    // Fixed connect request: cmd CONNECTSP, type connect, and a param that is
                    // itself a JSON string carrying the client name, service name and version.
                    String date = "{\"cmd\":\"CONNECTSP\",\"param\":\"{\\\"clientName\\\":\\\"Example Client\\\",\\\"servicesName\\\":\\\"ServerService\\\",\\\"version\\\":\\\"5.05.179363\\\"}\",\"type\":\"connect\"}";

                    udpClient.send(date);


                    // receive() blocks until a datagram arrives. After the first reply, release()
                    // sets udpClient to null, so the next receive call throws and the catch below
                    // ends the task.
                    while(true){
                        byte[]  data =  udpClient.receive();

                        if(udpClient.getReceiveDatagramPacket()!=null){
                            // The reply's source port, not port 1980, is the port the TV uses for
                            // key commands.
                            SkyworthTVRemoteControl.KEYCONTROL_PORT = udpClient.getReceiveDatagramPacket().getPort();

                            Device device = STBManager.getInstance().getCurrentDevice();
                            // The current device is marked IR-capable only when its IP matches
                            // TCLTVRemoteControl.mIP and its IR type is "skyworth_TV".
                            if(device!=null && device.getIp().equals(TCLTVRemoteControl.mIP) && "skyworth_TV".equals(device.getIrType()))
                                device.setIsir(true);
                        }
                        SKLog.d(""+SkyworthTVRemoteControl.KEYCONTROL_PORT);

                        String msgData =  new String(data);
                        SKLog.d(new String(msgData));
                        release();
                    }
                }catch (Exception e){
                    SKLog.e(e);
                }
            }
        });
    }


    /**
     * The reference is cleared only if disconnect() does not throw.
     */
    public void release(){
        if(udpClient != null){
            try{
                udpClient.disconnect();
                udpClient = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
