/*
 * Requests user share data for a given type, which starts at 3 and can be changed with setType.
 * The type is the only parameter sent. fromJson hands the reply to GsonUtil as a UserShareJson and
 * casts it to BaseJsonBean.
 */
package com.velrevel.transport.usercenter.request;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.UserShareJson;
import com.velrevel.util.GsonUtil;
import com.velrevel.util.SKTextUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 用户分享数据
 */
public class UserShareParameters extends BaseParameters {
    /**
     * 默认为3
     */
    private Integer type = 3;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // The map holds a single entry, type, sent even when it still has its default of 3.
        Map<String, Object> paramsMap = new TreeMap<String, Object>();
        paramsMap.put("type", type);
        return paramsMap;
    }

    @Override
    public SKError checkParams() {
    	if (SKTextUtil.isNull(this.type)){
            return new SKError(SKError.CHECK_ERROR, "type", "type不能为空");
        }
    	
    	return null;
    }
    
    @Override
    public BaseJsonBean fromJson(String str) {
    	// Unlike the other requests, no exception is caught here; parsing is left wholly to
    	// GsonUtil.
    	return (BaseJsonBean) GsonUtil.jsonToObject(str, UserShareJson.class);
    }
}
