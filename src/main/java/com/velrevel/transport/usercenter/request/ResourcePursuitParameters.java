/*
 * Builds the request for a pursuit action on a resource. The caller sets resourceId and an Integer
 * type, checkParams checks them, and getParamsMap puts them into a sorted map. fromJson parses the
 * reply into a BaseJsonBean, or builds a fixed one in test-data mode.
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

public class ResourcePursuitParameters extends BaseParameters {

    private String resourceId;

    /**
     * Boxed Integer, so an unset type stays null rather than defaulting to 0.
     */
    private Integer type;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public SKError checkParams() {
        if(SKTextUtil.isNull(resourceId)){
            return new SKError(SKError.CHECK_ERROR,"resourceId","resourceId不能为空");
        }
        if(SKTextUtil.isNull(type)){
            return new SKError(SKError.CHECK_ERROR,"type","type不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("resourceId", resourceId);
        params.put("type", type);
        return params;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean json = null;
        // Test-data mode returns ret 0 and a success message without reading jsonData; a parse
        // exception is logged and leaves null.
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
