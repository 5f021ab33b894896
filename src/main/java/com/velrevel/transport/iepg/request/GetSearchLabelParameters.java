/*
 * Holds the request parameters for fetching search labels by template. checkParams rejects a
 * missing templateId, getParamsMap sends it as the only entry, and fromJson parses the reply into
 * a SearchLabelJson.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.SearchLabelJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetSearchLabelParameters extends BaseParameters{
    private String templateId;

    public String getTemplateId() {
        return templateId;
    }
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
    @Override
    public SKError checkParams() {
        // Returns a CHECK_ERROR naming the field when SKTextUtil judges templateId null. A null
        // return means the parameters passed.
        if(SKTextUtil.isNull(templateId)){
            return new SKError(SKError.CHECK_ERROR, "templateId", "templateId不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("templateId", templateId);
        return map;
    }

    @Override
    public SearchLabelJson fromJson(String result) {
        SearchLabelJson json = null;
        // A parse failure is logged and swallowed, so callers get null instead of an exception.
        try {
            json = gson.fromJson(result, new TypeToken<SearchLabelJson>(){}.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }
}
