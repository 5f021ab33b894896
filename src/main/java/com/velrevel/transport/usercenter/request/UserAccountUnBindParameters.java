/*
 * Asks to unbind a linked account identified by openUserId. The ID is required by checkParams,
 * sent as the only map entry, and the reply is parsed into a BaseJsonBean.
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

public class UserAccountUnBindParameters extends BaseParameters {

    private String  openUserId;
    
    
    /**
     * The no-argument constructor below leaves openUserId null, so setOpenUserId must be called
     * before the ID can be sent.
     */
    public UserAccountUnBindParameters(String openUserId) {
    		this.openUserId = openUserId;
	}
    
    public UserAccountUnBindParameters() {
	}

	public String getOpenUserId() {
        return openUserId;
    }

    public void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
    }

    @Override
    public SKError checkParams() {
        if(SKTextUtil.isNull(openUserId)){
            return new SKError(SKError.CHECK_ERROR,"openUserId", "openUserId不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("openUserId", openUserId);
        return params;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean json = null;
        // Any exception during parsing is logged and the method returns null.
        try {
            json = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {}.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }

}
