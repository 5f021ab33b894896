/*
 * Request parameters for a call that sends a single key and parses the reply into
 * BookmarkTempGetJson; checkParams rejects a null key before getParamsMap builds the one-entry
 * map.
 */
package com.velrevel.transport.usercenter.request;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.BookmarkTempGetJson;
import com.velrevel.util.GsonUtil;
import com.velrevel.util.SKTextUtil;

import java.util.Map;
import java.util.TreeMap;

public class BookmarkTempGetParameters extends BaseParameters {

    private String key;

    /**
     * Returns null in place of a map of base parameters.
     */
    @Override
    public Map<String, Object> getBaseParamsMap() {
        return null;
    }

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(key)) {
            return new SKError(SKError.CHECK_ERROR, "key", "key不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("key", key);
        return map;
    }

    /**
     * Parses through GsonUtil.jsonToObject with no try/catch here, so anything it throws reaches
     * the caller. The result is cast to BookmarkTempGetJson and then returned as a BaseJsonBean.
     */
    @Override
    public BaseJsonBean fromJson(String json) {
        return (BookmarkTempGetJson) GsonUtil.jsonToObject(json, BookmarkTempGetJson.class);
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
