/*
 * Forwards key presses to a YunOS box through AppBridge and keeps the AppBridge registration
 * alive. doControl wraps the key code in an ACTION_DOWN KeyEvent and passes isLong along, on the
 * shared thread pool. registerAli registers with the given IP, or with the current target IP when
 * the given one is empty. The connect listener re-registers when the link drops while Wi-Fi is up,
 * a limited number of times, and the register listener resets that count on success.
 */
package com.elvatro.stbadapte.sk.tvengine.protocol;

import android.view.KeyEvent;

import com.elvatro.stbadapte.sk.alibridge.AppBridge;
import com.elvatro.stbadapte.sk.alibridge.callback.ConnectListener;
import com.elvatro.stbadapte.sk.alibridge.callback.RegisterListener;
import com.elvatro.stbadapte.sk.alikeypad.listener.AliRCRegisterListener;
import com.elvatro.stbadapte.sk.tvengine.util.Tools;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

public class YunOsRemoteControl {

    private static YunOsRemoteControl instance;

    private YunOsRemoteControl(){
    }

    public static YunOsRemoteControl getInstance() {
        //多线程加锁
        synchronized (YunOsRemoteControl.class){
            if (instance == null){
                instance = new YunOsRemoteControl();
            }
        }
        return instance;
    }

    public void  doControl(final int keyCode, final boolean isLong){

        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                AppBridge.sendKeyEvent(keyEvent,isLong);
            }
        });

    }


    /**
     * The old registration is removed and the connect listener is installed before register is
     * called, so a drop on the new link reaches mConnectListener.
     */
    public void  registerAli(String ip){
        try {
            SKLog.d("注册阿里设备 register ali ");
            AppBridge.unRegisger();
            AppBridge.setConnectListener(mConnectListener);

            if(SKTextUtil.isNull(ip)){
                AppBridge.register(RemoteControlUtil.getInstance().getIp(), mRegisterListener);
            }else{
                AppBridge.register(ip, mRegisterListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private AliRCRegisterListener mAliRCRegisterListener = new AliRCRegisterListener() {

        @Override
        public void onResult(String ip, boolean isOk) {

        }
    };


    /**
     * Example: starting at 0, drops re-register while the count is at most 2, giving three
     * retries. A fourth consecutive drop is ignored until result(true) resets the count.
     */
    private int connectFailedNum = 0;

    private RegisterListener mRegisterListener = new RegisterListener() {
        @Override
        public void result(boolean b) {
            if(b){
                connectFailedNum = 0;
            }
        }
    };

    private ConnectListener mConnectListener= new ConnectListener() {
        @Override
        public void onConnect(boolean isonline, String message) {

            if(!isonline){
                // Re-registering is attempted only while Tools reports Wi-Fi as connected.
                boolean networkEnable = Tools.isWifiConnected(WKUtilConfig.mContext);
                if(networkEnable && connectFailedNum<=2 ){

                    connectFailedNum++;
                    registerAli(null);
                }
            }
        }
    };

}
