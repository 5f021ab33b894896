/*
 * Carries a forgotten-password reset made of phone, SMS code, new password and a login-day count.
 * checkParams requires phone, smsActCode and password and reports the first missing one; loginDays
 * is optional. getParamsMap sends all four in sorted key order. fromJson is declared to return
 * BaseJsonBean but builds a UsertJson, so callers that need the user fields must cast the result.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 忘记密码
 */
public class UserPasswordFindParameters extends BaseParameters {
    /**
     * 手机号
     */
    private String phone;
    /**
     * 短信验证码
     */
    private String smsActCode;
    /**
     * 新密码
     */
    private String password;
    /**
     * 记录登录天数
     */
    private Integer loginDays;

    public UserPasswordFindParameters(String phone, String smsActCode,
			String password, Integer loginDays) {
		super();
		this.phone = phone;
		this.smsActCode = smsActCode;
		this.password = password;
		this.loginDays = loginDays;
	}

	public UserPasswordFindParameters() {
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getSmsActCode() {
        return smsActCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsActCode(String smsActCode) {
        this.smsActCode = smsActCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getLoginDays() {
		return loginDays;
	}

	public void setLoginDays(Integer loginDays) {
		this.loginDays = loginDays;
	}

	@Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> paramsMap = new TreeMap<String, Object>();
        paramsMap.put("phone", phone);
        paramsMap.put("smsActCode", smsActCode);
        paramsMap.put("password", password);
        paramsMap.put("loginDays", loginDays);
        return paramsMap;
    }

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(phone)) {
            return new SKError(SKError.CHECK_ERROR, "phone", "phone不能为空");
        }
        if (SKTextUtil.isNull(smsActCode)) {
            return new SKError(SKError.CHECK_ERROR, "smsActCode", "smsActCode不能为空");
        }
        if (SKTextUtil.isNull(password)) {
            return new SKError(SKError.CHECK_ERROR, "password", "password不能为空");
        }
        return null;
    }

    @Override
    public BaseJsonBean fromJson(String str) {
        // Declared as UsertJson so Gson builds that subtype, which the declared return type
        // BaseJsonBean still accepts. On a parse exception the error is logged and null is
        // returned.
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
