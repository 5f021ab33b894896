/*
 * Describes a parameterless request whose reply text is parsed into an XiuGetJsUrlJson.
 */
package com.velrevel.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.res.response.XiuGetJsUrlJson;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取js地址请求参数
 * <p/>
 */

public class XiuGetJsUrlParameters extends BaseParameters {

    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // Returns a new empty map on every call; the request carries no fields of its own.
        return new TreeMap<String, Object>();
    }

    @Override
    public XiuGetJsUrlJson fromJson(String data) {
        XiuGetJsUrlJson json = null;
        try {
            json = gson.fromJson(data, new TypeToken<XiuGetJsUrlJson>() {
            }.getType());
        } catch (Exception e) {
            // Parse failures are logged rather than thrown, leaving null as the result.
            SKLog.e(e);
        }
        return json;
    }
}
