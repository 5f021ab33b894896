/*
 * Sends a single ticket and parses the reply into an XiuInfoJson; the ticket can be given to the
 * constructor or set later.
 */
package com.velrevel.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.res.response.XiuInfoJson;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数
 * <p/>
 */

public class XiuInfoParameters extends BaseParameters {

    private String ticket;

    /**
     * Leaves ticket null until setTicket is called; checkParams does not catch a missing ticket.
     */
    public XiuInfoParameters() {

    }

    public XiuInfoParameters(String ticket) {
        this.ticket = ticket;
    }


    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        // The key is put even when ticket is null, so the map always holds exactly one entry.
        map.put("ticket", ticket);
        return map;
    }

    @Override
    public XiuInfoJson fromJson(String data) {
        XiuInfoJson json = null;
        try {
            json = gson.fromJson(data, new TypeToken<XiuInfoJson>() {
            }.getType());
        } catch (Exception e) {
            // On bad data the error is logged and null is returned.
            SKLog.e(e);
        }
        return json;
    }
}
