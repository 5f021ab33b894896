/*
 * Carries the content, resourceUrl and resourceId of a resource post request. A caller fills the
 * fields through the setters, checkParams rejects a missing link or ID, and getParamsMap turns the
 * fields into the request map. fromJson turns the reply into a BaseJsonBean, except in test-data
 * mode, where the reply text is ignored and a fixed result is built.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class ResourcePostParameters extends BaseParameters {

    private String content;

    private String resourceUrl;

    private String resourceId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(resourceUrl)) {
            return new SKError(SKError.CHECK_ERROR,"resourceUrl", "资源链接不能为空");
        }
        if (SKTextUtil.isNull(resourceId)) {
            return new SKError(SKError.CHECK_ERROR,"resourceId", "影视资源ID不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // A TreeMap keeps keys sorted, so entries come out as content, resourceId, resourceUrl
        // whatever the put order; an unset field is stored with a null value.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("content", content);
        params.put("resourceUrl", resourceUrl);
        params.put("resourceId", resourceId);
        return params;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean json = null;
        // When isTestData() is true, jsonData is not read and a bean with ret 0 and a success
        // message is returned; otherwise any parse exception is logged and null is returned.
        if(isTestData()){
            json = new BaseJsonBean();
            json.setRet(0);
            json.setRetInfo("成功");
        }else{
            try {
                json = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {}.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        return json;
    }

}
