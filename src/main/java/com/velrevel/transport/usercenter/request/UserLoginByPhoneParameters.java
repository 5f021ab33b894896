/*
 * Holds a phone-and-SMS-code login request, checks it, flattens it to parameters and parses the
 * reply. checkParams requires phone and then smsActCode, and it stops at the first one missing;
 * loginDays and deviceId are optional. getParamsMap copies all four fields into a fresh sorted
 * map. fromJson turns the reply text into a UsertJson, yielding null when parsing fails.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 用户登录-手机
 */
public class UserLoginByPhoneParameters extends BaseParameters{

	/**
	 * 手机
	 */
    private String phone;
    /**
     * 短信验证码
     */
    private String smsActCode;
    /**
     * 记录登录天数
     */
    private Integer loginDays;
    
    /**
     * 设备标识deviceId
     */
    private String deviceId;

    /**
     * Arguments follow field order; any of them may be null, since only checkParams rejects
     * missing values.
     */
    public UserLoginByPhoneParameters(String phone, String smsActCode,
			Integer loginDays, String deviceId) {
		super();
		this.phone = phone;
		this.smsActCode = smsActCode;
		this.loginDays = loginDays;
		this.deviceId = deviceId;
	}

	public UserLoginByPhoneParameters() {
    }

    public Integer getLoginDays() {
		return loginDays;
	}

	public void setLoginDays(Integer loginDays) {
		this.loginDays = loginDays;
	}

	public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSmsActCode() {
        return smsActCode;
    }

    public void setSmsActCode(String smsActCode) {
        this.smsActCode = smsActCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(this.phone)){
            return new SKError(SKError.CHECK_ERROR, "phone", "phone不能为空");
        }
        if (SKTextUtil.isNull(this.smsActCode)){
            return new SKError(SKError.CHECK_ERROR, "smsActCode", "smsActCode不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {

        // Sorted keys give deviceId, loginDays, phone, smsActCode; unset optional fields still
        // appear with null values.
        Map<String, Object> paramsMap = new TreeMap<String, Object>();
        paramsMap.put("phone", phone);
        paramsMap.put("smsActCode", smsActCode);
        paramsMap.put("loginDays", loginDays);
        paramsMap.put("deviceId", deviceId);
        return paramsMap;
    }

    @Override
    public UsertJson fromJson(String str) {
    	// Parse errors are caught and logged, leaving null as the result.
    	UsertJson json = null;
        try {
            json = gson.fromJson(str, new TypeToken<UsertJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }
}
