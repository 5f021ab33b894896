/*
 * Keeps a UDP heartbeat with one device on port 12170 and relays what it hears to listeners as
 * Android Message objects. Creating the singleton starts a send thread and a receive thread that
 * share one lazily created EasybusUdp, the isRun flag and a silence counter. Each second the
 * sender bumps the counter, reports a timeout past the limit, and sends a heartbeat plus package
 * queries. The receiver resets or forces the counter and turns other replies into top-app, package
 * or sensor messages. release stops both loops, frees socket and device, drops listeners and
 * clears the singleton.
 */
package com.galtedex.multiscreen.momokan;

import android.os.Message;
import android.util.Log;

import com.galtedex.dlna.device.Device;
import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easycontrol.inputcontrol.HeartCommand;
import com.galtedex.easycontrol.setting.SettingCommand;
import com.galtedex.multiscreen.util.PropertyUtil;
import com.galtedex.packageinfo.PackageCommand;
import com.galtedex.videoinfo.VideoCommand;
import com.belnelia.ffk.utils.MMKPLayerControlerManager;
import com.belnelia.util.ILog;

import java.util.Vector;

public class HeartbeatManager implements HeartbeatInterface {
    private static final String TAG = "HeartbeatManager";

    /**
     * Same text as the "connect" literal that makes the receive thread post what 1023; the compare
     * there uses the literal, not this constant.
     */
    public static final String HEARTBEAT_CONNECT_YAHA = "connect";

    private static final String HEARTBEAT_TEARDOWN = "teardown";

    /**
     * Payload that marks a forced disconnect. The receive thread then sets heartbeatDisconnectType
     * to 1 and the counter to HEART_MAX_COUNTER, so the sender reports a timeout without
     * releasing.
     */
    private static final String FORCE_INTERRUPTED = "force_interrupted";

    /**
     * Same text as the "disconnect" literal that makes the receive thread post what 1022.
     */
    public static final String FORCE_DISCONNECT = "disconnect";

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance; release
     * sets it back to null.
     */
    private static volatile HeartbeatManager mHeartbeatManager = null;

    /**
     * Counted in send-thread ticks of about one second each. The check compares the pre-increment
     * value with "> 10", so a session with no heartbeat times out on the twelfth tick: ticks 1 to
     * 12 return 0 to 11, and only 11 exceeds 10.
     */
    private static final int HEART_MAX_COUNTER = 10; // 单位秒

    /**
     * Loop condition of both threads; set true in the constructor before they start and false by
     * release.
     */
    private boolean isRun; // 心跳总开关
    /**
     * Ticks since the last heartbeat. The sender increments it through
     * getAndIncrementHeartReceiveCounter and the receiver resets it, both under this object's
     * monitor.
     */
    private volatile int heartReceiveCounter = 0;

    /**
     * Shared by both threads and sendVideoInfoRequest. Whichever reaches it first while it is null
     * creates and connects it, and release disconnects it.
     */
    private EasybusUdp udp = null;

    private Device mCurrentDevice = null;

    private HeartSendThread heartSendThread = null;

    private HeartReceiveThread heartReceiveThread = null;

    /**
     * The what code for sensor status. The other codes are literals: 1006 timeout, 1008 top
     * package, 1009 top activity, 1019 heartbeat sent, 1022 disconnect, 1023 connect, 1024
     * heartbeat received.
     */
    public final static int MSG_SENSOR_STATUS = 1007;

    private String mTVCurrentPackageName = "";

    /**
     * Set to null by release, after which attach refuses new listeners and notifyObserver drops
     * messages.
     */
    private Vector<HeartbeatListener> mListenerList = null;

    /**
     * 0 after a heartbeat, 1 after FORCE_INTERRUPTED. The receiver writes it; the sender reads it
     * as arg1 of the timeout message and to decide whether to release.
     */
    private int heartbeatDisconnectType = 0;

    private boolean mSendVideoInfoRequest = true; // 发送视频稿件信息请求标识

    /**
     * 构造方法
     */
    private HeartbeatManager(Device device) {
        Log.d(TAG, "HeartbeatManager...");
        mListenerList = new Vector<HeartbeatListener>();
        // 如果发送线程不为空，先释放
        if (heartSendThread != null) {
            Log.e(TAG, "HeartbeatManager, heartSendThread exist");
            isRun = false;
            heartSendThread.interrupt();
            heartSendThread = null;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 如果接收线程不为空，先释放
        if (heartReceiveThread != null) {
            Log.e(TAG, "HeartbeatManager, heartReceiveThread exist");
            isRun = false;
            heartReceiveThread.interrupt();
            heartReceiveThread = null;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 按理说这个不能为空的
        mCurrentDevice = device;

        // The device must not be null, since getIp here dereferences it.
        Log.d(TAG, "HeartbeatManager mCurrentDevice ---> " + mCurrentDevice.getIp());

        // Set before the threads start so both loops run at once.
        isRun = true;

        Log.d(TAG, "HeartbeatManager heartSendThread = " + heartSendThread);

        if (heartSendThread == null) {
            heartSendThread = new HeartSendThread();
            heartSendThread.start();
        } else {
            Log.e(TAG, "HeartbeatManager heartSendThread no null ");
        }

        Log.d(TAG, "HeartbeatManager heartReceiveThread = " + heartReceiveThread);

        if (heartReceiveThread == null) {
            heartReceiveThread = new HeartReceiveThread();
            heartReceiveThread.start();
        } else {
            Log.e(TAG, "HeartbeatManager heartReceiveThread no null ");
        }
    }

    /**
     * The device only matters on the call that builds the instance. Later calls ignore it and
     * return the existing manager until release clears it.
     */
    public static HeartbeatManager getInstance(Device device) {
        if (mHeartbeatManager == null) {
            synchronized (HeartbeatManager.class) {
                if (mHeartbeatManager == null) {
                    mHeartbeatManager = new HeartbeatManager(device);
                }
            }
        }

        return mHeartbeatManager;
    }

    /**
     * 发送心跳及包名请求
     */
    class HeartSendThread extends Thread {

        /**
         * Each pass sleeps, counts a silent tick and reports a timeout if due. It then sends the
         * heartbeat, a 1019 notice, an optional easypackage query and a topapp query.
         */
        @Override
        public void run() {
            Log.d(TAG, "HeartSendThread begin");
            HeartCommand command = null;
            // A new send thread starts with a fresh count so it does not inherit silence from
            // earlier.
            heartReceiveCounter = 0;

            boolean isGetPakcageName = false;

            // Checked once per thread start; when the property exists, every tick also asks for
            // the easypackage info.
            if (PropertyUtil.isExistProp("mkq")) {
                isGetPakcageName = true;
            }

            while (isRun) {
                try {
                    // Sets the one-second tick. An interrupt from release throws here, the catch
                    // below prints it, and the loop then exits once isRun is false.
                    Thread.sleep(1000);

                    boolean isReceiveAlive = true;

                    // Only after more than 3 silent ticks is the receive thread's liveness
                    // checked; the result goes out as arg2 of the timeout message.
                    if (heartReceiveCounter > 3) {
                        // 接收线程是否存活
                        isReceiveAlive = heartReceiveThread.isAlive();

                        Log.e(TAG, "heartbeat is alive ---> " + isReceiveAlive);
                    }

                    // 心跳超时
                    if (getAndIncrementHeartReceiveCounter() > HEART_MAX_COUNTER) {
                        Log.e(TAG, "HeartSendThread time out...");

                        Message message = new Message();
                        message.what = 1006;
                        message.arg1 = heartbeatDisconnectType; // 是正常超时还是被强制断开
                        message.arg2 = isReceiveAlive ? 1 : 0; // 接收线程是否存活
                        notifyObserver(message);

                        // 正常超时时释放资源并终止此线程
                        if (heartbeatDisconnectType == 0) {
                            // release runs on this thread only after the 1006 message has reached
                            // the listeners, because release clears the listener list.
                            release();
                            break;
                        }
                    }

                    if (mCurrentDevice == null) {
                        Log.e(TAG, "HeartSendThread mCurrentDevice = null");
                    }
                    // Created lazily here or by the receive thread, whichever runs first.
                    if (udp == null) {
                        udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
                        udp.connect();
                    }

                    // One HeartCommand is reused for every tick.
                    if (command == null) {
                        command = new HeartCommand();
                    }

                    udp.send(command, mCurrentDevice.getIp()); // 发送心跳
                    if (!command.getCurrentMsgType().equals("easysensor")) {// 表示不打印easysensor的log
                        ILog.i("Heartbeat -> send :::" + command.getCurrentMsgType() + ":::"
                                + new String(command.dataToBytes()) + "::: " + mCurrentDevice.getIp()
                                + ":" + 12170);
                    }

                    // 通知心跳已发送
                    Message message = new Message();
                    message.what = 1019;
                    // Carries the count after this tick's increment.
                    message.arg1 = heartReceiveCounter;
                    message.obj = mCurrentDevice;
                    notifyObserver(message);

                    // 手机端发送包名信息请求
                    if (isGetPakcageName) {
                        PackageCommand pkcommand_package = new PackageCommand("easypackage");
                        udp.send(pkcommand_package, mCurrentDevice.getIp());// 发送包名
                    }

                    // Replies to this topapp query arrive in the receive thread's fallback branch
                    // and go out as what 1009 and 1008.
                    PackageCommand pkcommand = new PackageCommand("topapp");
                    udp.send(pkcommand, mCurrentDevice.getIp());// 请求 topactivity

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blocks on each datagram, decodes it as a HeartCommand and dispatches on its text. Heartbeat
     * forms reset the silence count, FORCE_INTERRUPTED forces a timeout, and disconnect and
     * connect post 1022 and 1023. Anything else is tried as a topapp reply and then as sensor
     * settings.
     */
    class HeartReceiveThread extends Thread {
        @Override
        public void run() {
            Log.d(TAG, "HeartReceiveThread begin");
            HeartCommand command = null;
            SettingCommand settingCommand = null;
            PackageCommand mpackageCommand = null;

            while (isRun) {
                byte[] dd = null;
                String msgString = null;
                try {
                    if (mCurrentDevice == null) {
                        Log.e(TAG, "HeartReceiveThread mCurrentDevice = null");
                    }

                    if (command == null) {
                        command = new HeartCommand();
                    }
                    command.setHeartbeat("HeartReceiveThread");

                    if (udp == null) {
                        udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
                        udp.connect();
                    }

                    byte[] b = null;
                    if (udp != null) {
                        // msgString is the decoded payload the equals checks below dispatch on.
                        // The raw bytes dd are kept so the fallback branch can parse them again as
                        // other command types.
                        dd = udp.receive();// 接收数据
                        b = command.getMsgDataBytes(dd);
                        command.dataFromBytes(b);
                        msgString = new String(b);
                    }

                    if (!command.getCurrentMsgType().equals("easysensor")) {
                        if (command.getCurrentMsgType().equals("easyheartbeat")) {
                            ILog.e("receive:::" + command.getCurrentMsgType() + ":::" + msgString
                                    + ":::" + "::: " + mCurrentDevice.getIp() + ":" + 12170);
                        } else {
                            ILog.i("receive:::" + command.getCurrentMsgType() + ":::" + msgString
                                    + ":::" + "::: " + mCurrentDevice.getIp() + ":" + 12170);
                        }
                    }

                    // Both heartbeat forms clear the forced flag and the count. The reset takes
                    // the same monitor as the synchronized getAndIncrementHeartReceiveCounter, so
                    // it cannot interleave with an increment.
                    if ("easyheartbeat".equals(msgString)
                            || "easyheartbeat.local".equals(msgString)) {
                        // 心跳接收的方式重置心跳状态
                        heartbeatDisconnectType = 0;
                        synchronized (HeartbeatManager.this) {
                            heartReceiveCounter = 0;
                        }
                        
                        Message msg = new Message();
                        msg.what = 1024;
                        msg.obj = msgString;
                        notifyObserver(msg);

                        Log.i(TAG, ">>> Heartbeat <- receive [" + heartReceiveCounter + "] : "
                                + mCurrentDevice.getIp());

                        // Only the ".local" form also stops the player's status sync.
                        if ("easyheartbeat.local".equals(msgString)) {
                            MMKPLayerControlerManager.getInstance().stopSyncStatus();
                        }

                    } else if (FORCE_INTERRUPTED.equals(msgString)) {
                        // 标识为被强制断开
                        heartbeatDisconnectType = 1;
                        // Setting the count to the limit makes the sender report a timeout within
                        // two ticks, marked as forced so it does not release.
                        synchronized (HeartbeatManager.this) {
                            heartReceiveCounter = HEART_MAX_COUNTER;
                        }

                        Log.d(TAG, "HeartReceiveThread FORCE_INTERRUPTED...");

                    } else if("disconnect".equals(msgString)){
                        Message message = new Message();
                        message.what = 1022;
                        message.obj = "";
                        notifyObserver(message);
                    } else if("connect".equals(msgString)){
                        Message message = new Message();
                        message.what = 1023;
                        message.obj = "";
                        notifyObserver(message);
                    } else {
                        Log.i(TAG, "command.getHeartbeat() ,other");

                        if (mpackageCommand == null) {
                            mpackageCommand = new PackageCommand("topapp");
                        }

                        // The same raw datagram is parsed again, first as a topapp package reply.
                        b = mpackageCommand.getMsgDataBytes(dd);
                        mpackageCommand.dataFromBytes(b);

                        if (mpackageCommand != null
                                && mpackageCommand.getAction().equals("topapp")) {
                            String topactivity = mpackageCommand.getTopactivity();// 接受topactivity
                            Message configMessage = new Message();
                            configMessage.what = 1009;
                            configMessage.obj = topactivity;
                            notifyObserver(configMessage);

                            Log.d(TAG, "PackageCommand ---> " + topactivity);

                            String toppackagename = mpackageCommand.getToppackage();

                            // A non-empty top package ends handling of this datagram with what
                            // 1008. Otherwise the datagram is also tried as sensor settings below.
                            if (!toppackagename.equals("")) {
                                Message cMessage = new Message();
                                cMessage.what = 1008;
                                cMessage.obj = toppackagename;
                                notifyObserver(cMessage);
                                continue;
                            }
                        }

                        if (settingCommand == null) {
                            settingCommand = new SettingCommand();
                        }

                        b = settingCommand.getMsgDataBytes(dd);
                        settingCommand.dataFromBytes(b);

                        // The posted object is this reused SettingCommand instance, which the next
                        // parse refills.
                        if (settingCommand != null
                                && settingCommand.getSensorStatusEntity() != null) {
                            Log.d(TAG, "[HeartReceiveThread] ---> Sensor");

                            Message configMessage = new Message();
                            configMessage.what = MSG_SENSOR_STATUS;
                            configMessage.obj = settingCommand;
                            notifyObserver(configMessage);
                        }
                    }

                } catch (Exception e) {
                    // Any failure in one pass is printed and the loop goes on while isRun holds.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops both loops, interrupts and drops the threads, disconnects the shared socket, releases
     * the device, clears listeners and nulls the singleton. The send thread calls it itself on a
     * normal timeout, and afterwards getInstance builds a new manager.
     */
    public void release() {
        Log.d(TAG, "release");
        isRun = false;

        // 发送心跳
        if (heartSendThread != null) {
            Log.d(TAG, "release heartSendThread ");
            heartSendThread.interrupt();
            heartSendThread = null;
        }

        // 接收心跳
        if (heartReceiveThread != null) {
            Log.d(TAG, "release heartReceiveThread ");
            heartReceiveThread.interrupt();
            heartReceiveThread = null;
        }

        // 统一释放这里面的UDP
        if (udp != null) {
            try {
                udp.disconnect();
                udp = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 释放对象
        if (mCurrentDevice != null) {
            mCurrentDevice.release();
            mCurrentDevice = null;
        }

        // 释放监听
        if (mListenerList != null) {
            mListenerList.clear();
            mListenerList = null;
        }

        // 释放单例对象
        if (mHeartbeatManager != null) {
            mHeartbeatManager = null;
        }

    }

    /**
     * Both threads read this field on every pass, so later sends address the new device's IP while
     * the existing udp object is kept.
     */
    public void setCurrentDevice(Device device) {
        this.mCurrentDevice = device;
    }

    /**
     * Returns the value before the increment. Synchronized on this, the same monitor the receive
     * thread takes to reset the count.
     */
    private synchronized int getAndIncrementHeartReceiveCounter() {
        return heartReceiveCounter++;
    }

    /**
     * Null after release.
     */
    public Device getCurrentDevice() {
        if (mCurrentDevice != null) {
            Log.d(TAG, "getCurrentDevice ===> " + mCurrentDevice.getIp());
        }
        return mCurrentDevice;
    }

    @Override
    public void attach(HeartbeatListener observer) {
        if (mListenerList == null) {
            Log.e(TAG, "---> attach observer is null...");
            return;
        }
        if (!mListenerList.contains(observer)) {
            mListenerList.addElement(observer);
        }

        Log.d(TAG, "---> attach : " + mListenerList.size());
    }

    @Override
    public void detach(HeartbeatListener observer) {
        if (mListenerList != null) {
            mListenerList.removeElement(observer);
        }
        Log.d(TAG, "---> detach");
    }

    @Override
    public void notifyObserver(Message msg) {
        if (mListenerList == null || mListenerList.isEmpty()) {
            Log.e(TAG, "--->>> notifyObserver invalid ");
            return;
        }

        Object[] arrLocal;
        synchronized (this) {
            arrLocal = mListenerList.toArray();
        }
        for (int i = 0; i < arrLocal.length; i++) {
            HeartbeatListener listener = (HeartbeatListener) arrLocal[i];
            // 执行监听器中的对应方法
            listener.onHeartBeatListener(msg);
        }
    }

    /**
     * 发送视频稿件信息请求
     */
    private void sendVideoInfoRequest() {
        Log.d(TAG, "sendVideoInfoRequest -> begin");

        try {
            if (mCurrentDevice == null) {
                Log.e(TAG, "sendVideoInfoRequest -> mCurrentDevice is null");
                return;
            }

            if (udp == null) {
                udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
                udp.connect();
            }

            VideoCommand videoCmd = new VideoCommand();
            udp.send(videoCmd, mCurrentDevice.getIp());// 发送视频信息请求
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "sendVideoInfoRequest -> end");

    }
}
