/*
 * Builds a status request keyed by a single id: checkParams rejects a missing id, getParamsMap
 * sends it as the only entry, and fromJson parses the reply into an XmppStatusJson, returning null
 * when parsing throws.
 */
package com.velrevel.transport.ums.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.ums.response.XmppStatusJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * Xmpp状态接口
 * 
 */

public class XmppStatusParameters extends BaseParameters {
    /**
     * id[STRING](必填参数)
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public Map<String, Object> getBaseParamsMap() {
        return null;
    }

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(id))
            return new SKError(SKError.CHECK_ERROR, "id", "id不能为空");
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("id", id);
        return params;
    }

    @Override
    public XmppStatusJson fromJson(String jsonData) {
        XmppStatusJson json = null;
        try {
            json = gson.fromJson(jsonData, new TypeToken<XmppStatusJson>() {
            }.getType());
        } catch (Exception e) {
            // Logged and swallowed; the method then returns null.
            SKLog.e(e);
        }
        return json;
    }

}
