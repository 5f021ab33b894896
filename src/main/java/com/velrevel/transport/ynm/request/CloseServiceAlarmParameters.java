/*
 * Holds the device serial number, service type and event code for the alarm-clearing request and
 * turns them into request parameters. getParamsMap puts the fields into a TreeMap, adds identity
 * data from the Session when a user is logged in, and adds the phone app key. It then serializes
 * the map with Gson and stores that JSON under "StringEntity". checkParams validates the required
 * fields, and fromJson parses the reply into a BaseJsonBean using the inherited gson instance.
 */
package com.velrevel.transport.ynm.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 异常解除接口参数
 */
public class CloseServiceAlarmParameters extends BaseParameters {
    private String serialNumber;       //设备串号
    private String serviceType2;         //服务类型/渠道商编号
    private String eventCode;           //异常编码


    public String getServiceType2() {
        return serviceType2;
    }

    public void setServiceType2(String serviceType2) {
        this.serviceType2 = serviceType2;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    @Override
    public Map<String, Object> getBaseParamsMap() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // A TreeMap orders the keys alphabetically, so the serialized JSON has a stable key order.
        Map<String, Object> map = new TreeMap<>();
        // The serviceType2 field is sent under the key "serviceType".
        map.put("serviceType", serviceType2);
        map.put("serialNumber", serialNumber);
        map.put("eventCode", eventCode);
        // velrevelID and nickname are sent only for a logged-in session. velrevelID is also stored
        // through setVelrevelID.
        if (Session.getInstance().isLogined()) {
            map.put("velrevelID", Session.getInstance().getUserInfo().getName());
            setVelrevelID(Session.getInstance().getUserInfo().getName());
            map.put("nickname", Session.getInstance().getUserInfo().getNickname());
        }
        String key = ApplicationUtil.getPhoneAppkey();
        // The app key is stored on the base object as well as sent in the map.
        setAppKey(key);
        map.put("appkey", key);
        // The JSON is built before the StringEntity entry is added, so it holds every other key
        // but not itself.
        String command = new Gson().toJson(map, Map.class);
        map.put("StringEntity", command);
        return map;
    }

    @Override
    public SKError checkParams() {
        // Checks run in the order serialNumber, serviceType, eventCode, and only the first missing
        // field is reported; null means the parameters passed.
        if (SKTextUtil.isNull(serialNumber)) {
            return new SKError(SKError.CHECK_ERROR, "serialNumber", "serialNumber不能为空");
        } else if (SKTextUtil.isNull(serviceType2)) {
            return new SKError(SKError.CHECK_ERROR, "serviceType", "serviceType不能为空");
        } else if (SKTextUtil.isNull(eventCode)) {
            return new SKError(SKError.CHECK_ERROR, "eventCode", "eventCode不能为空");
        }
        return null;
    }


    @Override
    public BaseJsonBean fromJson(String jsonString) {
        // Returns null after logging when parsing throws.
        BaseJsonBean json = null;
        try {
            Type type = new TypeToken<BaseJsonBean>() {
            }.getType();
            json = gson.fromJson(jsonString, type);
        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }
}
