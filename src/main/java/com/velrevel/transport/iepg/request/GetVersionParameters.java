/*
 * Requests the version numbers of the data sets, filtered by an optional Integer type. The reply
 * is parsed into a DataVersionJson.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.DataVersionJson;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * Title: 获取各数据版本号<br/>
 */
public class GetVersionParameters extends BaseParameters {
    /**
     * Boxed so it can be left unset; an unset type is still sent, as a null entry in the map.
     */
    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> parameters = new TreeMap<>();
        parameters.put("type", type);
        return parameters;
    }

    @Override
    public DataVersionJson fromJson(String result) {
        DataVersionJson data = null;
        // On any parse exception the error is logged and printed, and null is returned.
        try {
            data = gson.fromJson(result, new TypeToken<DataVersionJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("TopChannelInfoListJson" + e.getStackTrace());
            e.printStackTrace();
        }

        return data;
    }
}
