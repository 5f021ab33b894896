/*
 * Sends a ticket and parses the reply into an XiuNotWaitJson, following the same check, map and
 * parse steps as the other ticket requests.
 */
package com.velrevel.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.res.response.XiuNotWaitJson;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数
 * <p/>
 */

public class XiuNotWaitParameters extends BaseParameters {

    private String ticket;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public SKError checkParams() {
        // Accepts any ticket, including null.
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        // ticket is always present as a key, with a null value when unset.
        map.put("ticket", ticket);
        return map;
    }

    @Override
    public XiuNotWaitJson fromJson(String data) {
        XiuNotWaitJson json = null;
        try {
            json = gson.fromJson(data, new TypeToken<XiuNotWaitJson>() {
            }.getType());
        } catch (Exception e) {
            // Errors from Gson are logged and the method falls through to return null.
            SKLog.e(e);
        }
        return json;
    }
}
