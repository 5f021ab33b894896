/*
 * Binds a device to the user identified by a ticket. deviceId, type and ticket are all required,
 * sent together in a sorted map, and the reply is parsed into a BaseJsonBean. The three values can
 * be passed in one constructor or set one by one after the empty constructor.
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

public class UserBindDeviceParameters extends BaseParameters {

    private String deviceId;
    private String type;
    private String ticket;

    public UserBindDeviceParameters(){}

	public UserBindDeviceParameters(String deviceId, String type, String ticket) {
		this.deviceId=deviceId;
		this.type=type;
		this.ticket=ticket;
	}

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("deviceId", deviceId);
        params.put("type", type);
        params.put("ticket", ticket);
        return params;
    }

    @Override
    public SKError checkParams() {
        if(SKTextUtil.isNull(deviceId)){
            return new SKError(SKError.CHECK_ERROR,"deviceId","deviceId不能为空");
        }

        if(SKTextUtil.isNull(type)){
            return new SKError(SKError.CHECK_ERROR,"type","type不能为空");
        }

        if(SKTextUtil.isNull(ticket)){
            return new SKError(SKError.CHECK_ERROR,"ticket","ticket不能为空");
        }

        return null;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean json = null;
        // No test-data branch: jsonData is always parsed, and any exception is logged and turned
        // into a null result.
        try {
            json = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>(){}.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }

}
