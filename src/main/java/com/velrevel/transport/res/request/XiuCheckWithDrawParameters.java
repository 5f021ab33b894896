/*
 * Builds a request that sends only a ticket and reads the reply as a plain BaseJsonBean, with no
 * typed payload.
 */
package com.velrevel.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数
 * <p/>
 */

public class XiuCheckWithDrawParameters extends BaseParameters {

    private String ticket;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public SKError checkParams() {
        // No check is made here, so a null ticket is not rejected and goes into the map as a null
        // value.
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("ticket", ticket);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String data) {
        BaseJsonBean json = null;
        try {
            json = gson.fromJson(data, new TypeToken<BaseJsonBean>() {
            }.getType());
        } catch (Exception e) {
            // A parse error is logged and null is returned.
            SKLog.e(e);
        }
        return json;
    }
}
