/*
 * JavaScript bridge for a WebView page. The page calls the annotated methods to forward key and
 * sensor messages through STBManager, read the game's layout XML and resource path, and turn a
 * device sensor on or off. Sensor requests are queued to a Handler so registration runs on its
 * looper thread. Readings then flow from the listener into protocol messages, throttled per
 * message type. An easykey message containing 157 also finishes the hosting activity.
 */
package com.velrevel.ffk.remotecontrol.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.elvatro.STBManager;
import com.elvatro.been.IDFProtocolData;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.CmdEnum;
import com.velrevel.ffk.discover.util.RemoteControlUtil;
import com.velrevel.util.FileUtils;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.HashMap;
import java.util.Map;

public class MSCInterface {
    private String gamePackageName = "";

    private static final int MSG_OPEN_SENSOR = 0;
    private static final int MSG_CLOSE_SENSOR = 1;

    /**
     * Keeps the activity so an exit message can finish it, and the application context for
     * reaching the sensor service.
     */
    public MSCInterface(Activity activity, String gamePackageName) {
        this.gamePackageName = gamePackageName;
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    private Activity activity;
    private Context context;

    private String msgType;
    private String msgData;

    @JavascriptInterface
    public void sendEasyBusMsgToTV(String manager, String msg) {
        SKLog.d("js sendEasyBusMsgToTV:" + manager + "," + msg);
        // Null or empty arguments are ignored. Otherwise the message is sent before the exit
        // check, so an exit message still reaches STBManager.
        if (!TextUtils.isEmpty(manager) && !TextUtils.isEmpty(msg)) {
            IDFProtocolData data = new IDFProtocolData(ActionEnum.getCmd(manager), CmdEnum.KEYEVENT, msg);
            STBManager.getInstance().sendMessage(data);
            if ("easykey".equals(manager)) {
                checkExit(msg);
                return;
            }
        }
    }

    @JavascriptInterface
    public String getResourceXmlString() {
        SKLog.d("js getXmlString begin");
        String argument = "";
        try {
            // Any read failure is logged, and the page receives an empty string.
            argument = FileUtils.readFile(RemoteControlUtil.getXmlPath(gamePackageName));
        } catch (Exception e) {
            SKLog.e(e);
        }
        SKLog.d("js getXmlString:" + argument);
        return argument;
    }

    @JavascriptInterface
    public String getResourcePath() {
        String path = RemoteControlUtil.getSrcBasePath(gamePackageName);
        SKLog.d("js getPicPath222:" + path);
        return path;
    }

    int sensorType = 1;

    @JavascriptInterface
    public String openSensor(final String type) {
        SKLog.d("js open sensorType:" + type + "," + Thread.currentThread().getId());
        // Only an all-digit type is accepted and stored as the Android sensor type; for example, 1
        // is Sensor.TYPE_ACCELEROMETER. A digit string too long for int makes parseInt throw.
        // Registration happens later on the handler, so "1" means queued, not yet registered.
        if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
            sensorType = Integer.parseInt(type);
            handler.sendEmptyMessage(MSG_OPEN_SENSOR);
            return "1";
        }
        return "0";
    }

    @JavascriptInterface
    public String closeSensor(final String type) {
        SKLog.d("js close sensorType:" + type);
        // The type is only validated; whichever sensor is registered gets closed.
        if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
            handler.sendEmptyMessage(MSG_CLOSE_SENSOR);
            return "1";
        }
        return "0";
    }


    @JavascriptInterface
    public String getRemoteResolution() {
        SKLog.d("js get resolution");
        // Fixed answer that does not depend on the device.
        return "1280*720";
    }

    @JavascriptInterface
    public void addListener(String eventName, String obj) {
        SKLog.d("js add Listener:" + eventName + "," + obj);
    }

    @JavascriptInterface
    public void removeListener(String eventName, String obj) {
        SKLog.d("js remove Listener");
    }

    private void checkExit(String msg) {
        // This is a substring test: any message containing 157 sends control 157 and then finishes
        // the activity.
        if (msg.contains("157") && activity != null) {
            STBManager.getInstance().doControl(157);
            activity.finish();
        }
    }

    Sensor sensor;
    SensorManager sensorManager;
    SensorEventListener sensorListener;
    Thread customThread = new Thread(new Runnable() {
        @Override
        public void run() {
            if (isSensorOpen) {
                SKLog.d("sensor thread:" + msgType + "," + msgData + "," + Thread.currentThread().getId());
                IDFProtocolData data = new IDFProtocolData(ActionEnum.getCmd(msgType), CmdEnum.KEYEVENT, msgData);
                STBManager.getInstance().sendMessage(data);
            }
        }
    }, "send");

    private boolean isSensorOpen = false;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructed this object. isSensorOpen is set there before the sensor is registered or
     * unregistered.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_OPEN_SENSOR:
                isSensorOpen = true;
                openDeviceSensor();
                break;
            case MSG_CLOSE_SENSOR:
                isSensorOpen = false;
                closeDeviceSensor();
                break;
            }
        }
    };

    private void openDeviceSensor() {
        // Unregisters any earlier listener first, so repeated openSensor calls leave only one
        // listener.
        closeDeviceSensor();
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                msgType = "easysensor";
                // For example, sensor type 1 with readings 0.5, 9.8 and 0.1 gives
                // datatype=0&sensortype=1&accuracy=0&x=0.5&y=9.8&z=0.1.
                msgData = "datatype=0&sensortype=" + sensor.getType() + "&accuracy=0&x=" + x + "&y=" + y + "&z=" + z;
                SKLog.d("sensor data send:" + msgType + "," + msgData + "," + Thread.currentThread().getId());
                if (isSensorOpen) {
                    SKLog.d("sensor thread:" + msgType + "," + msgData + "," + Thread.currentThread().getId());
                    // An EASYSENSOR reading within 50 ms of the last one sent for this type is
                    // dropped. If the last send was at 1000 ms, a reading at 1030 is skipped, and
                    // one at 1060 is sent and becomes the new stamp.
                    if (ActionEnum.getCmd(msgType) == ActionEnum.EASYSENSOR && !SKTextUtil.isNull(sendSensor.get(msgType)) && System.currentTimeMillis() - sendSensor.get(msgType) < 50) {
                        SKLog.d("EASYSENSOR 类型小于50毫秒的消息不处理" + " + " + System.currentTimeMillis());
                        return;
                    }
                    IDFProtocolData data = new IDFProtocolData(ActionEnum.getCmd(msgType), CmdEnum.KEYEVENT, msgData);
                    STBManager.getInstance().sendMessage(data);
                    // The stamp is written only after a send, so dropped readings do not push the
                    // window forward.
                    if (ActionEnum.getCmd(msgType) == ActionEnum.EASYSENSOR) {
                        sendSensor.put(msgType, System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(sensorType);
        // SENSOR_DELAY_GAME sets how often readings arrive; the 50 ms throttle can still drop some
        // of them between sends.
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    private void closeDeviceSensor() {
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    /**
     * Lets Java callers close the sensor through the same handler message as the script, without a
     * type check.
     */
    public void closeSensor() {
        handler.sendEmptyMessage(MSG_CLOSE_SENSOR);
    }

    /**
     * Last send time per message type, in milliseconds. Only the sensor listener callback reads
     * and writes it.
     */
    private Map<String, Long> sendSensor = new HashMap<String, Long>();
}
