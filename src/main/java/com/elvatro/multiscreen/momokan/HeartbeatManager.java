/*
 * Keeps a link to one TV device alive. A background thread sends a heartbeat through STBManager
 * once a second and treats the link as lost when heartReceiveCounter passes HEART_MAX_COUNTER. The
 * thread increments the counter on each tick and only zeroes it when it starts. On timeout it
 * clears the TV-side object, stops status sync, posts MMK_DEVICELIST_DISCONNECT with
 * heartbeatDisconnectType on EventBus and calls release(). getInstance creates the singleton,
 * which lives until release() clears it.
 */
package com.elvatro.multiscreen.momokan;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.dlna.device.Device;
import com.elvatro.stbadapte.MMKDeviceAdapter;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.CmdEnum;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 魔魔看心跳
 */
public class HeartbeatManager {

    public static final int MSG_SENSOR_STATUS = 1007;

    private static final String HEARTBEAT_TEARDOWN = "teardown";
    public static final String HEARTBEAT_CONNECT_YAHA = "connect";
    public static final String FORCE_DISCONNECT = "disconnect";
    private static final String FORCE_INTERRUPTED = "force_interrupted";

    /**
     * Sent as the payload of the disconnect event when the heartbeat times out.
     */
    public static int heartbeatDisconnectType = 0;
    public static final int HEART_MAX_COUNTER = 10;
    public static volatile int heartReceiveCounter = 0;
    private volatile boolean isRun ;
    private Device mCurrentDevice = null;
    private HeartSendThread heartSendThread = null;

    /**
     * Double-checked singleton; volatile so other threads see a fully constructed instance.
     */
    private static volatile HeartbeatManager mHeartbeatManager = null;

    private String mTVCurrentPackageName = "";



    private HeartbeatManager(Device device) {
        // A null device or an empty IP disconnects through MMKDeviceAdapter and returns with
        // mCurrentDevice still null, which getInstance reads to avoid caching the instance.
        if (device == null || SKTextUtil.isNull(device.getIp()) ){
            MMKDeviceAdapter.getInstance().disconnectDevice();
            return;
        }
        SKLog.d("HeartbeatManager...");

        if (heartSendThread != null) {
            SKLog.e("HeartbeatManager, heartSendThread exist");
            isRun = false;
            heartSendThread.interrupt();
            heartSendThread = null;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.mCurrentDevice = device;
        SKLog.d("HeartbeatManager mCurrentDevice ---> "+mCurrentDevice.getIp());
        // isRun must be true before the thread starts, because the loop exits as soon as it reads
        // false.
        isRun = true;
        SKLog.d("HeartbeatManager heartSendThread = "+heartSendThread);
        if (heartSendThread == null) {
            heartSendThread = new HeartSendThread();
            heartSendThread.start();
        }else{
            SKLog.e("HeartbeatManager heartSendThread no null ");
        }

    }

    /**
     * 单利
     * @param device
     * @return
     */
    public static HeartbeatManager getInstance(Device device) {
        // A manager whose constructor rejected the device is returned uncached, so the next call
        // tries again. Once an instance is cached, the device argument is ignored until release().
        if (mHeartbeatManager == null) {
            synchronized (HeartbeatManager.class) {
                if (mHeartbeatManager == null) {
                    HeartbeatManager manager = new HeartbeatManager(device);
                    if (manager.mCurrentDevice == null) {
                        return manager;
                    }
                    mHeartbeatManager = manager;
                }
            }
        }
        return mHeartbeatManager;
    }


    /**
     * Stops the loop, interrupts the sleeping thread, releases the device and clears the singleton
     * so getInstance builds a fresh one. The heartbeat thread also calls it on timeout.
     */
    public void release() {
        try {
            SKLog.d("release");
            isRun = false;
            if (heartSendThread != null ) {
                SKLog.d("release heartSendThread ");
                heartSendThread.interrupt();
                heartSendThread = null;
            }
            if ( mCurrentDevice != null ) {
                mCurrentDevice.release();
                mCurrentDevice = null ;
            }
            if (mHeartbeatManager != null) {
                mHeartbeatManager = null;
            }
        } catch (Exception e) {
            SKLog.e(e);
        }

    }

    public void setCurrentDevice(Device device) {
        this.mCurrentDevice = device;
    }

    public Device getCurrentDevice() {
        if (mCurrentDevice != null){
            SKLog.d("getCurrentDevice ===> "+mCurrentDevice.getIp());
        }
        return this.mCurrentDevice;
    }

    class HeartSendThread extends Thread {

        @Override
        public void run() {
            SKLog.d("HeartSendThread begin");
            heartReceiveCounter = 0;
            while (isRun) {
                try {
                    Thread.sleep(1000);
                    // This is a post-increment, so the check sees the old value. Starting from 0,
                    // the first ten ticks pass, the eleventh sees 10 and passes, and the twelfth
                    // sees 11 and times out, about 12 seconds without a reset.
                    if (heartReceiveCounter++ > HEART_MAX_COUNTER) {
                        SKLog.e("HeartSendThread time out...");
                        STBUtils.getInstance().setCurOpendOnTVObj(null);
                        STBManager.getInstance().stopSyncStatus();
                        EventBus.getDefault().post(new EventAction(EventAction.MMK_DEVICELIST_DISCONNECT, heartbeatDisconnectType));
                        SKLog.e("", "onHeartBeatListener heartbeat time out...");
                        release();
                        break;
                    } else {
                        if (mCurrentDevice  == null ){
                            SKLog.e("HeartSendThread mCurrentDevice = null");
                        }
                        // The heartbeat is sent even when mCurrentDevice is null; the check above
                        // only logs.
                        IDFProtocolData mDisconnectHeart = new IDFProtocolData(ActionEnum.EASYHEARTBEAT, CmdEnum.HEARTBEAT, "easyheartbeat");
                        STBManager.getInstance().sendMessage(mDisconnectHeart);
                    }
                } catch (Exception e) {
                    // Exceptions, including the interrupt from release(), are only logged, and the
                    // loop then re-reads isRun to decide whether to stop.
                    e.printStackTrace();
                }

            }
        }
    }

}
