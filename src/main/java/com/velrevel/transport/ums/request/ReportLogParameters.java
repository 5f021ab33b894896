/*
 * Carries the inputs of a log-report request: checkParams requires log and serialNumber,
 * getParamsMap turns the string fields plus the application key into a sorted request map, and
 * fromJson parses the reply into a BaseJsonBean. The log text is not placed beside the other
 * values but in a nested map under the MultipartEntity key, kept apart from the plain form values.
 */
package com.velrevel.transport.ums.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ReportLogParameters extends BaseParameters {
    /**
     * 请求序列号
     */
    private String serialNumber;
    private String code;
    private String log;

    /**
     * 上报类型
     */
    private String type;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(log))
            return new SKError(SKError.CHECK_ERROR, "log", "log不能为空");
        if (SKTextUtil.isNull(serialNumber))
            return new SKError(SKError.CHECK_ERROR, "serialNumber", "serialNumber不能为空");
        return null;
    }

    @Override
    public Map<String, Object> getBaseParamsMap() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // TreeMap keeps the keys in sorted order; an unset type or code is stored as a null value.
        Map<String, Object> params = new TreeMap<String, Object>();
        Map<String, String> fileMap = new HashMap<>();
        fileMap.put("log", log);

        params.put("serialNumber", serialNumber);
        params.put("type", type);
        params.put("code", code);

        String appKey = ApplicationUtil.getPhoneAppkey();
        // Side effect: each call reads the key afresh and stores it on this object through
        // setAppKey, as well as putting it in the map.
        setAppKey(appKey);
        params.put("appkey", appKey);

        params.put("MultipartEntity", fileMap);
        return params;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean json = null;
        try {
            json = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
            }.getType());
        } catch (Exception e) {
            // A parse failure is logged and swallowed, so the caller gets null instead of an
            // exception.
            SKLog.e(e);
        }
        return json;
    }

}
