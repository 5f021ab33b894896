/*
 * Query for an app list keyed by two int options, flag and osVersion. The values are set through a
 * constructor or setters, sent as a sorted map, and the reply is parsed into AppJson. A parse
 * failure is logged and gives null.
 */
package com.velrevel.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.appstore.response.AppJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AppParameters extends BaseParameters {

    private int flag;
    private int osVersion;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getOsVersion() {
        return osVersion;
    }

    /**
     * Sets flag and osVersion in one step. The no-argument constructor leaves both at 0 until the
     * setters are called.
     */
    public AppParameters(int flag, int osVersion, String channelId) {
        this.flag = flag;
        this.osVersion = osVersion;
    }

    public AppParameters() {
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        AppJson json = null;

        try {
            json = gson.fromJson(jsonData, new TypeToken<AppJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<>();
        // Both ints are autoboxed, so an unset field sends 0 rather than being left out.
        params.put("flag", this.flag);
        params.put("osVersion", this.osVersion);
        return params;
    }

    @Override
    public SKError checkParams() {
        return null;
    }
}
