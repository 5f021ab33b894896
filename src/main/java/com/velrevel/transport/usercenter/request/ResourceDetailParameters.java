/*
 * Request parameters that fetch a resource's detail by id. checkParams requires id, getParamsMap
 * sends it as the only entry, and fromJson parses the reply into ResourceDetailJson.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.ResourceDetailJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class ResourceDetailParameters extends BaseParameters {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(id)) {
            return new SKError(SKError.CHECK_ERROR, "id", "id不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("id", id);
        return map;
    }

    /**
     * Unlike the comment requests, this method has no test-mode branch. Every call parses json
     * with the inherited gson, and any exception is logged and turns into a null return.
     */
    @Override
    public ResourceDetailJson fromJson(String json) {
        ResourceDetailJson userJ = null;
        try {
            userJ = gson.fromJson(json,
                    new TypeToken<ResourceDetailJson>() {
                    }.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return userJ;
    }
}
