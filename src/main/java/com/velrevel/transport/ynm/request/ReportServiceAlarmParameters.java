/*
 * Carries an alarm report for one device, with serial number, service type, server IP, level,
 * code, content, time, connected device code and nickname, and converts it into request
 * parameters. getParamsMap copies the fields into a sorted map under their wire names. When a user
 * is logged in, it also takes the ID and nickname from the Session, writing both back onto this
 * object. It then adds the phone app key and stores a Gson JSON copy of the map under
 * "StringEntity". checkParams must pass for serial number, service type, level and code, while the
 * other fields may stay null. fromJson parses the reply into a ReportServiceAlarmJson.
 */
package com.velrevel.transport.ynm.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.ynm.response.ReportServiceAlarmJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 异常上报接口参数
 */
public class ReportServiceAlarmParameters extends BaseParameters {
    private String serialNumber;       //设备串号
    private String serviceType2;         //服务类型/渠道商编号
    //服务器IP地址
    private String serviceServerIp;
    private String eventLevel;         //异常等级
    private String eventCode;     //异常编码
    private String eventContent;      //异常内容
    private String evenTime;           //异常事件
    private String connectDeviceCode;
    /**
     * getParamsMap never reads this field; when logged in it sends the Session's nickname and
     * writes that value back here.
     */
    private String nickname;     //登陆者昵称（非必填）

    public String getServiceType2() {
        return serviceType2;
    }

    public void setServiceType2(String serviceType2) {
        this.serviceType2 = serviceType2;
    }

    public String getServiceServerIp() {
        return serviceServerIp;
    }

    public void setServiceServerIp(String serviceServerIp) {
        this.serviceServerIp = serviceServerIp;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getEventLevel() {
        return eventLevel;
    }

    public void setEventLevel(String eventLevel) {
        this.eventLevel = eventLevel;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventContent() {
        return eventContent;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public String getEvenTime() {
        return evenTime;
    }

    public void setEvenTime(String evenTime) {
        this.evenTime = evenTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getConnectDeviceCode() {
        return connectDeviceCode;
    }

    public void setConnectDeviceCode(String connectDeviceCode) {
        this.connectDeviceCode = connectDeviceCode;
    }

    @Override
    public Map<String, Object> getBaseParamsMap() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // A TreeMap keeps the keys sorted, so the JSON copy has a stable key order.
        Map<String, Object> map = new TreeMap<>();
        // serviceType2 goes out under "serviceType", while the time field keeps the spelling
        // "evenTime" as its key.
        map.put("serviceType", serviceType2);
        map.put("serialNumber", serialNumber);
        map.put("serviceServerIp", serviceServerIp);
        map.put("eventLevel", eventLevel);
        map.put("eventCode", eventCode);
        map.put("eventContent", eventContent);
        map.put("evenTime", evenTime);
        map.put("connectDeviceCode", connectDeviceCode);
        // Without a login the map has no velrevelID or nickname entry, even if setNickname was
        // called.
        if (Session.getInstance().isLogined()) {
            map.put("velrevelID", Session.getInstance().getUserInfo().getName());
            setVelrevelID(Session.getInstance().getUserInfo().getName());
            map.put("nickname", Session.getInstance().getUserInfo().getNickname());
            setNickname(Session.getInstance().getUserInfo().getNickname());
        }
        String key = ApplicationUtil.getPhoneAppkey();
        setAppKey(key);
        map.put("appkey", key);
        // Serialized before the StringEntity entry is added, so the JSON holds every other key but
        // not itself, while the returned map contains both.
        String command = new Gson().toJson(map, Map.class);
        map.put("StringEntity", command);
        return map;
    }

    @Override
    public SKError checkParams() {
        // Returns an error for the first empty required field in the order serialNumber,
        // serviceType, eventLevel, eventCode. serviceServerIp, eventContent, evenTime,
        // connectDeviceCode and nickname are not checked.
        if (SKTextUtil.isNull(serialNumber)) {
            return new SKError(SKError.CHECK_ERROR, "serialNumber", "serialNumber不能为空");
        } else if (SKTextUtil.isNull(serviceType2)) {
            return new SKError(SKError.CHECK_ERROR, "serviceType", "serviceType不能为空");
        } else if (SKTextUtil.isNull(eventLevel)) {
            return new SKError(SKError.CHECK_ERROR, "eventLevel", "eventLevele不能为空");
        } else if (SKTextUtil.isNull(eventCode)) {
            return new SKError(SKError.CHECK_ERROR, "eventCode", "eventCode不能为空");
        }
        return null;
    }


    @Override
    public ReportServiceAlarmJson fromJson(String jsonString) {
        ReportServiceAlarmJson json = null;
        try {
            Type type = new TypeToken<ReportServiceAlarmJson>() {
            }.getType();
            json = gson.fromJson(jsonString, type);
        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }
}
