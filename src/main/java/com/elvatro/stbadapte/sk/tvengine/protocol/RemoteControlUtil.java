/*
 * Routes remote-control key presses to the right sender for the current device's type. A few named
 * box or TV types each have a dedicated singleton class. Other devices get either an HTTP request
 * through a shared Volley queue when the device is flagged as IR, or an ADB key event.
 * updateDeviceByModel fills in a Device's name, port, type strings and IR flag from its model
 * string, and those type strings are what doControl later matches on. Because the constructor
 * reads WKUtilConfig.mContext, that context must be set before the first getInstance() call.
 */
package com.elvatro.stbadapte.sk.tvengine.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.stbadapte.sk.tvengine.constant.UrlManager;
import com.elvatro.stbadapte.sk.tvengine.engine.adb.ADBManager;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.module.multiscreen.R;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.UIUtils;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

public class RemoteControlUtil
{
    /**
     * Overwritten by every getIp() call, so it only holds the result of the last lookup.
     */
    public String ip = "";

    private RequestQueue mQueue;
    private Context mContext;

    /**
     * Returns the IP of the current device if it is an SK box, otherwise an empty string.
     */
    public String getIp()
    {
        Device device = STBManager.getInstance().getCurrentDevice();
        if(device != null && device.getDevType() == FFKDeviceType.SKBOX)
            ip = device.getIp();
        else
            ip="";

        return ip;
    }

    private RemoteControlUtil()
    {
        // The application context and the Volley queue are created once and reused for every
        // request from the singleton.
        mContext = WKUtilConfig.mContext.getApplicationContext();
        mQueue = Volley.newRequestQueue(mContext);
    }

    private static RemoteControlUtil instance;

    /**
     * Lazily creates the single instance inside a class-level lock, so concurrent first calls
     * share one object.
     */
    public static RemoteControlUtil getInstance()
    {

        synchronized (RemoteControlUtil.class)
        {
            if (instance == null)
            {
                instance = new RemoteControlUtil();
            }
        }
        return instance;
    }



    /**
     * Picks a sender by exact, case-sensitive match on deviceType. Unmatched types fall through to
     * the IR check on the current device. Any exception from a sender is printed and not rethrown.
     */
    public void doControl(int keyCode, String deviceType, boolean isLong)
    {
        SKLog.d("doControl :  keyCode : " + keyCode + " isLong : " + isLong + " deviceType : " + deviceType);
        try
        {
            if ("Xiaomi".equals(deviceType))
            {
                // Passes the fixed port 6091 here instead of the device's stored port.
                XiaMiRemoteControl.getInstance(getIp(), 6091).doControl(keyCode, isLong);
            }
            else if ("www.yunos.com".equals(deviceType))
            { // 天猫魔盒
                YunOsRemoteControl.getInstance().doControl(keyCode, isLong);
            }
            else if ("skyworth_H4401".equals(deviceType))
            {// 创维盒子
                SkyworthRemoteControl.getInstance().doControl(keyCode, isLong);
            }
            else if ("skyworth_TV".equals(deviceType))
            {// 创维电视
                SkyworthTVRemoteControl.getInstance().doControl(keyCode, isLong);
            }
            else if ("Huawei_M3".equals(deviceType))
            {// 华为盒子
                HuaweiRemoteControl.getInstance().doControl(keyCode, isLong);
            }
            else if ("Whaley".equals(deviceType))
            {// 微鲸盒子
                WhaleyRemoteControl.getInstance().doControl(keyCode, isLong);
            }
            else if ("TCL_TV".equals(deviceType))
            { // TCL 电视
                TCLTVRemoteControl.getInstance().doControl(keyCode, isLong);
            }
            else
            {
                Device device = STBManager.getInstance().getCurrentDevice();
                // A null current device counts as non-IR and goes to ADB.
                if (device != null && device.isir())
                {
                    doKeyActionCommon(keyCode, deviceType);
                }
                else
                {
                    ADBManager.getInstance(mContext).inputKeyEvent(keyCode, getIp());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void disconnectDevice() {
        try {
            // Both calls share one try, so if release() throws, the Xiaomi disconnect is skipped.
            SkyworthTVRemoteControl.getInstance().release();
            if (XiaMiRemoteControl.getInstance() != null) {
                XiaMiRemoteControl.getInstance().disconnect();
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    /**
     * Queues an asynchronous GET to the URL UrlManager builds for this key and type. Replies and
     * errors are only logged.
     */
    private void doKeyActionCommon(int keyCode, String deviceType)
    {
        String url = UrlManager.buildControlUrl(keyCode, deviceType);
        Response.Listener<String> stringListener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                SKLog.d("doKeyActionCommon onResponse" + response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                SKLog.e("doKeyActionCommon onErrorResponse" + error.getMessage());
            }
        };
        StringRequest request = new StringRequest(url, stringListener, errorListener);
        // A 1000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also waits
        // 1000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
        mQueue.add(request);
    }

    /**
     * Checks run in order and the first match wins. For example, 'Skyworth H4401' hits the H4401
     * box branch before the Skyworth TV branch, and 'MiBOX3' becomes Xiaomi. A null device is
     * ignored. An empty or null model gets the same ADB defaults as an unknown model.
     */
    public static synchronized void updateDeviceByModel(Device device, String model)
    {
        if (device != null)
        {
            if (TextUtils.isEmpty(model))
            {
                device.setName(UIUtils.getString(R.string.device_default_name));
                device.setPort("10079");
                device.setIsir(false);
                device.setSkDeviceType("adb devtype");
                device.setIrType("adb devtype");
                device.setModel(model);
            }
            else if (model.contains("Magic") || model.contains("天猫") || model.contains("yunos"))
            {
                device.setName(UIUtils.getString(R.string.device_tianmao_name));
                device.setModel("tianmao");
                device.setSkDeviceType("www.yunos.com");
                device.setIrType("www.yunos.com");
                device.setIsir(true);
                device.setPort("13511");
            }
            else if (model.contains("MiBOX") || model.contains("Xiaomi") || model.contains("小米"))
            {
                device.setName(UIUtils.getString(R.string.device_xiaomi_name));
                device.setModel("xiaomi");
                device.setSkDeviceType("Xiaomi");
                device.setIrType("Xiaomi");
                device.setIsir(true);
                device.setPort("6095");
            }
            else if (model.contains("H4401"))
            {
                device.setName(UIUtils.getString(R.string.device_skyworth_name));
                device.setSkDeviceType("skyworth_H4401");
                device.setIrType("skyworth_H4401");
                device.setIsir(true);
                device.setPort("10079");
                device.setModel("skyworthbox");
            }
            else if (model.contains("Skyworth"))
            {
                device.setName(UIUtils.getString(R.string.device_skyworthtv_name));
                device.setSkDeviceType("skyworth_TV");
                device.setIrType("skyworth_TV");
                // The IR flag depends on SkyworthTVRemoteControl.KEYCONTROL_PORT at the time of
                // the call: 0 gives false, any other value gives true.
                if (SkyworthTVRemoteControl.KEYCONTROL_PORT == 0)
                {
                    device.setIsir(false);
                }
                else
                {
                    device.setIsir(true);
                }
                device.setModel("skyworthtv");
                device.setPort("10079");
            }
            else if (model.contains("M3"))
            {
                device.setName(UIUtils.getString(R.string.device_huawei_name));
                device.setSkDeviceType("Huawei_M3");
                device.setIrType("Huawei_M3");
                device.setIsir(true);
                device.setPort("10079");
                device.setModel("huaweibox");
            }
            else if ("W32H_W43F_W43K_W43S_W49F".contains(model))
            {
                device.setName(UIUtils.getString(R.string.device_whaley_name));
                device.setSkDeviceType("Whaley");
                device.setIrType("Whaley");
                device.setIsir(true);
                device.setPort("10079");
                device.setModel("whalley");
            }else if ( model.contains("Generic Android on mt"))
            {
                device.setName(UIUtils.getString(R.string.device_tcl_name));
                device.setSkDeviceType("TCL_TV");
                device.setIrType("TCL_TV");
                device.setIsir(true);
                device.setPort("10079");
                device.setModel("tcltv");
            }
            else
            {
                device.setName(UIUtils.getString(R.string.device_default_name));
                device.setPort("10079");
                device.setIsir(false);
                device.setSkDeviceType("adb devtype");
                device.setIrType("adb devtype");
                device.setModel(model);
            }
        }

    }

    public static boolean isIR(String type)
    {
        return !SKTextUtil.isNull(type) && ("www.yunos.com".equals(type) || "Xiaomi".equals(type));
    }
}
