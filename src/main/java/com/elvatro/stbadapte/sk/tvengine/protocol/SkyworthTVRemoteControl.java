/*
 * Sends Android key presses to a Skyworth TV as JSON commands over UDP, through a singleton whose
 * socket is created lazily. doControl runs on the shared thread pool. While the static
 * KEYCONTROL_PORT is still 0, it starts the SkyworthTVUtil handshake, which fills in that port
 * from the TV's reply, and drops its own socket, so that press is not sent. Once the port is
 * known, it reconnects whenever RemoteControlUtil's target IP differs from the one the socket was
 * built for. It then maps the key code to a Skyworth key name and sends a SkyworthTVRemoteInfo
 * encoded as JSON.
 */
package com.elvatro.stbadapte.sk.tvengine.protocol;

import android.view.KeyEvent;

import com.elvatro.easybus.transport.udp.EasybusUdp;
import com.elvatro.stbadapte.sk.tvengine.constant.Constant;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.log.SKLog;

import java.net.SocketException;

public class SkyworthTVRemoteControl {

    /**
     * Port the TV replied from during the SkyworthTVUtil handshake. Zero means it is not known
     * yet, and doControl then starts the handshake instead of sending a key.
     */
    public static int KEYCONTROL_PORT = 0;

    private static SkyworthTVRemoteControl instance;

    private  EasybusUdp udpClient = null;

    /**
     * IP the current udpClient was opened for; doControl compares it with RemoteControlUtil's IP
     * to notice a change of target device.
     */
    String mIP = null;

    private SkyworthTVRemoteControl(){
    }

    public static SkyworthTVRemoteControl getInstance() {
        //多线程加锁
        synchronized (SkyworthTVRemoteControl.class){
            if (instance == null){
                instance = new SkyworthTVRemoteControl();
            }
        }
        return instance;
    }

    /**
     * Any previous socket is closed before a new one is opened to the current IP and
     * KEYCONTROL_PORT. mIP is recorded only after connect() returns without throwing.
     */
    private void connect(){
        try {
            if (udpClient != null) {
                udpClient.disconnect();
                udpClient = null;
            }

            udpClient = new EasybusUdp(RemoteControlUtil.getInstance().getIp(), KEYCONTROL_PORT);

            udpClient.connect();

            mIP = RemoteControlUtil.getInstance().getIp();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void destroy() {
        try {
            udpClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doControl(final int keyCode, final boolean isLong) {



        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                try{

                    // A zero port means the handshake has not answered yet or release() reset it,
                    // so a key press cannot be addressed.
                    if(KEYCONTROL_PORT == 0){

                        SkyworthTVUtil.getInstance().connectSp();

                        // Clearing mIP makes the first press after the port becomes known go
                        // through connect().
                        mIP = "";

                        if(udpClient!=null){
                            udpClient.disconnect();
                            udpClient = null;
                        }
                        return;
                    }

                    //判断ip得地址是否为空  ,或者IP是否改变
                    if(udpClient == null || SKTextUtil.isNull(mIP) || !mIP.equals(RemoteControlUtil.getInstance().getIp())){
                        // Covers three cases: no socket yet, mIP cleared above, or the user
                        // switched to a device with another IP.
                        connect();
                    }

                    SkyworthTVRemoteInfo skyworthTVRemoteInfo =  new SkyworthTVRemoteInfo();
                    skyworthTVRemoteInfo.setCmd("SKY_COMMAND_INPUT_KEY_PRESS");
                    skyworthTVRemoteInfo.setType("input");
                    // Key codes the switch below does not map give "", which is still sent as the
                    // param.
                    String key = keyCode2SkyworthTvKeyCode(keyCode);
                    skyworthTVRemoteInfo.setParam(key);
                    String date = skyworthTVRemoteInfo.coding();
                    udpClient.send(date);
                }catch (Exception e){
                    SKLog.e(e);
                }
            }
        });
    }

    /**
     * Resetting KEYCONTROL_PORT and Constant.connect1980Num makes the next doControl redo the port
     * handshake. Nothing is reset when udpClient is already null.
     */
    public void release(){
        if(udpClient != null){
            try{
                KEYCONTROL_PORT = 0;
                Constant.connect1980Num = 0;
                udpClient.disconnect();
                udpClient = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private int KEYCODE_MUTE_DRIVER = 113;
    /**
     * 将Android的按键码值转换成创维TV的按键码值
     * @param keycode
     * @return
     */
    private String keyCode2SkyworthTvKeyCode(int keycode){
        // Starts at "" so unmapped codes return an empty name. For example, KEYCODE_DPAD_CENTER
        // and KEYCODE_ENTER both fall through to "SKY_KEY_CENTER".
        String skyworthKeycode =  "";
        switch (keycode){
            case KeyEvent.KEYCODE_DPAD_LEFT:
                skyworthKeycode = "SKY_KEY_LEFT";
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                skyworthKeycode = "SKY_KEY_RIGHT";
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                skyworthKeycode = "SKY_KEY_UP";
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                skyworthKeycode = "SKY_KEY_DOWN";
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                skyworthKeycode = "SKY_KEY_CENTER";
                break;
            case KeyEvent.KEYCODE_BACK:
                skyworthKeycode ="SKY_KEY_BACK";
                break;
            case KeyEvent.KEYCODE_HOME:
                skyworthKeycode ="SKY_KEY_HOME";
                break;
            case KeyEvent.KEYCODE_MENU:
                skyworthKeycode = "SKY_KEY_MENU";

                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                skyworthKeycode = "SKY_KEY_VOLUME_UP";
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                skyworthKeycode = "SKY_KEY_VOLUME_DOWN";
                break;
        }
        return skyworthKeycode;
    }



}
