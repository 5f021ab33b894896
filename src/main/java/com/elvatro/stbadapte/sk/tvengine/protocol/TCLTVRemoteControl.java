/*
 * Sends Android key presses to a TCL TV over TCP port 6553 at the IP from RemoteControlUtil. The
 * constructor opens the socket. getInstance builds a new instance whenever the static mIP differs
 * from the current target IP, and doControl does the same when mIP is empty or differs. doControl
 * runs on the shared thread pool, lets only every seventh call of a long press through, writes
 * three preamble frames, and then writes the mapped key bytes.
 */
package com.elvatro.stbadapte.sk.tvengine.protocol;

import android.view.KeyEvent;

import com.elvatro.easybus.transport.tcp.EasybusTcp;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.log.SKLog;

public class TCLTVRemoteControl {


    private static TCLTVRemoteControl instance;

    /**
     * Static, so it is shared across instances. The constructor and setRemote write it, and
     * getInstance and doControl read it to decide whether to rebuild.
     */
    static String mIP = "";

    public static int KEYCONTROL_PORT = 6553;

    private EasybusTcp tcpClient = null;

    /**
     * The 50 ms pause follows the connect attempt. mIP is recorded whether or not the connect
     * succeeded.
     */
    private  TCLTVRemoteControl(){
        if (tcpClient != null){
            try {
                tcpClient.disconnect();
            } catch (Exception e) {
            }
        }
        tcpClient = new EasybusTcp(RemoteControlUtil.getInstance().getIp(), KEYCONTROL_PORT);
        try {
            tcpClient.connect();
            Thread.sleep(50);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIP = RemoteControlUtil.getInstance().getIp();
    }

    public static TCLTVRemoteControl getInstance() {
        //多线程加锁
        synchronized (TCLTVRemoteControl.class){
            if (instance == null){
                instance = new TCLTVRemoteControl();
            }else if(!RemoteControlUtil.getInstance().getIp().equals(mIP)){
                try {
                    //创建新实例
                    instance = new TCLTVRemoteControl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    protected void destroy() {
        try {
            tcpClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting an IP other than RemoteControlUtil's current one makes the next getInstance or
     * doControl build a new instance.
     */
    public void setRemote(String IP) {
        mIP = IP;
    }

    /**
     * Counts calls so that long presses can be thinned out.
     */
    private int sendNum = 0;//用于控制长按操作时的发送频率

    public void  doControl(final int keyCode, final boolean isLong){

        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try{
                    //判断当前地址是否相同，不同则重新获取
                    if (SKTextUtil.isNull(mIP) || !mIP.equals(RemoteControlUtil.getInstance().getIp())){
                        // The replacement instance serves later getInstance callers. The rest of
                        // this run still writes through this object's tcpClient.
                        instance = new TCLTVRemoteControl();
                    }

                    // Example: during a long press, calls 1 to 6 return early and calls 7 and 14
                    // send. A short press increments the counter and then resets it to 0, so each
                    // short press sends.
                    sendNum++;

                    if(isLong){

                        if(sendNum%7 != 0){
                            return ;
                        }

                    }else{
                        sendNum = 0;
                    }

                    // Three preamble frames are written before every key frame.
                    tcpClient.send(new byte[]{});
                    tcpClient.send(new byte[]{});
                    tcpClient.send(new byte[]{});

                    byte[] key = keyCode2TvKeyCode(keyCode);

                    // Key arrays that SKTextUtil.isNull treats as empty are not written.
                    if(!SKTextUtil.isNull(key)){
                        tcpClient.send(key);
                   }
                }catch (Exception e){
                    SKLog.e(e);
                }
            }
        });
    }

    public void release(){
        if(tcpClient != null){
            try{
                tcpClient.disconnect();
                tcpClient = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * 将Android的按键码值转换成TCL TV的按键码值
     * @param keycode
     * @return
     */
    private byte[]  keyCode2TvKeyCode(int keycode){
        // A mapped key code replaces the default 7-byte array. DPAD_CENTER and ENTER share one
        // entry, and other codes return the default array.
        byte[] skyworthKeycode =  new byte[7];
        switch (keycode){
            case KeyEvent.KEYCODE_DPAD_LEFT:
                skyworthKeycode = new byte[]{};
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                skyworthKeycode = new byte[]{};
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                skyworthKeycode = new byte[]{};
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                skyworthKeycode = new byte[]{};
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                skyworthKeycode = new byte[]{};
                break;
            case KeyEvent.KEYCODE_BACK:
                skyworthKeycode = new byte[]{};
                break;
            case KeyEvent.KEYCODE_HOME:
                skyworthKeycode = new byte[]{};
                break;
            case KeyEvent.KEYCODE_MENU:
                skyworthKeycode = new byte[]{};

                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                skyworthKeycode = new byte[]{};
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                skyworthKeycode = new byte[]{};
                break;
        }
        return skyworthKeycode;
    }

}
