/*
 * Packages a device log upload: terminal id, terminal type, version, brand, model, contact and the
 * log value, plus the app key and, for a logged-in user, the account name and nickname.
 * checkParams tests id, terminal, version and log in that order and returns the first failure.
 * getParamsMap puts the log under a nested map. fromJson parses the reply into a
 * DeviceLogReportJson.
 */
package com.velrevel.transport.ums.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.ums.response.DeviceLogReportJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.log.SKLog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 上报日志
 */
public class DeviceLogReportParameters extends BaseParameters {
    // =============字段参数
    /**
     * 联系方式
     */
    private String contact;

    /**
     * 终端id
     */
    private String id;

    /**
     * 终端类型
     */
    private int terminal;

    /**
     * 版本
     */
    private String version;

    /**
     * These override the BaseParameters accessors, so version lives in this class's own field, the
     * one that checkParams and getParamsMap read.
     */
    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 终端品牌
     */
    private String brand;

    /**
     * 终端型号
     */
    private String model;

    /**
     * 文件
     */
    private String log;

    // =============字段参数
    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTerminal() {
        return terminal;
    }

    public void setTerminal(int terminal) {
        this.terminal = terminal;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(id)) {
            return new SKError(SKError.CHECK_ERROR, "id", "id不能为空");
        } else if (SKTextUtil.isNull(terminal)) {
            return new SKError(SKError.CHECK_ERROR, "terminal", "terminal不能为空");
        } else if (SKTextUtil.isNull(version)) {
            return new SKError(SKError.CHECK_ERROR, "version", "version不能为空");
        } else if (SKTextUtil.isNull(log)) {
            return new SKError(SKError.CHECK_ERROR, "log", "log不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<>();
        // The log value goes into its own map, {"log": log}, stored under the MultipartEntity key
        // and kept apart from the plain string fields.
        Map<String, String> fileMap = new HashMap<>();
        fileMap.put("log", log);
        params.put("MultipartEntity", fileMap);
        params.put("id", id);
        // terminal is boxed as an Integer, so the map mixes String, Integer and Map values.
        params.put("terminal", terminal);
        params.put("version", version);
        params.put("brand", brand);
        params.put("model", model);
        params.put("contact", contact);

        // The app key is read from ApplicationUtil on every call rather than kept in this object,
        // and it is put into the map every time.
        String appKey = ApplicationUtil.getPhoneAppkey();
        params.put("appkey", appKey);

        // The account fields are added only while Session reports a logged-in user. Otherwise
        // velrevelID and nickname are absent from the map, not present with null values.
        if (Session.getInstance().isLogined()) {
            // 账号
            params.put("velrevelID", Session.getInstance().getUserInfo().getName());
            // 昵称
            params.put("nickname", Session.getInstance().getUserInfo().getNickname());
        }

        return params;
    }

    @Override
    public DeviceLogReportJson fromJson(String jsonData) {
        DeviceLogReportJson json = null;
        try {
            // A parse failure is logged and the method returns null.
            json = gson.fromJson(jsonData, new TypeToken<DeviceLogReportJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e(e);

        }
        return json;
    }
}
