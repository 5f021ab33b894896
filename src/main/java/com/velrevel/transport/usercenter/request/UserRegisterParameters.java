/*
 * Holds a registration request with eight fields: name, phone, SMS code, password, a login flag, a
 * phone to check, openUserId and an optional device id. checkParams requires only phone and
 * smsActCode. A request with no name or password therefore passes the check and is sent with those
 * keys null. getParamsMap copies every field into a sorted map. fromJson parses the reply into a
 * UsertJson, returning null after logging a parse failure.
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
 * 用户注册请求
 */
public class UserRegisterParameters extends BaseParameters {

    /**
     * 邮箱或登录名
     */
    private String name;
    /**
     * 注册手机号
     */
    private String phone;
    /**
     *短信验证码
     */
    private String smsActCode;
    /**
     * 登录密码
     */
    private String password;
    /**
     * 登录标记
     */
    private String login;
    /**
     * 刚获取到的手机号
     */
    private String phoneCheck;
    /**
     * box_userid，如果是box端注册则储存boxid
     */
    private String openUserId;
    /**
     * 设备标识【非必传】
     */
    private String deviceId;

    /**
     * Parameter order matches field order, and most arguments are Strings. Swapping two adjacent
     * String arguments still compiles, so callers must keep the order exactly.
     */
    public UserRegisterParameters(String name, String phone,
			String smsActCode, String password, String login,
			String phoneCheck, String openUserId, String deviceId) {
		super();
		this.name = name;
		this.phone = phone;
		this.smsActCode = smsActCode;
		this.password = password;
		this.login = login;
		this.phoneCheck = phoneCheck;
		this.openUserId = openUserId;
		this.deviceId = deviceId;
	}

	/**
	 * Setters must fill at least phone and smsActCode before checkParams can pass.
	 */
	public UserRegisterParameters() {
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSmsActCode() {
        return smsActCode;
    }

    public String getPassword() {
        return password;
    }

    public String getLogin() {
        return login;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPhoneCheck() {
		return phoneCheck;
	}

	public void setPhoneCheck(String phoneCheck) {
		this.phoneCheck = phoneCheck;
	}

	public String getOpenUserId() {
		return openUserId;
	}

	public void setOpenUserId(String openUserId) {
		this.openUserId = openUserId;
	}

	public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public SKError checkParams() {

        if (SKTextUtil.isNull(phone)){
            return new SKError(SKError.CHECK_ERROR, "phone", "phone不能为空");
        }
        if (SKTextUtil.isNull(smsActCode)){
            return new SKError(SKError.CHECK_ERROR, "smsActCode", "smsActCode不能为空");
        }

        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {

        // Sorted order is deviceId, login, name, openUserId, password, phone, phoneCheck,
        // smsActCode; "phone" precedes "phoneCheck" because a prefix sorts first.
        Map<String, Object> paramsMap = new TreeMap<String, Object>();

        paramsMap.put("name", name);
        paramsMap.put("phone", phone);
        paramsMap.put("smsActCode", smsActCode);
        paramsMap.put("password", password);
        paramsMap.put("login", login);
        paramsMap.put("phoneCheck", phoneCheck);
        paramsMap.put("openUserId", openUserId);
        paramsMap.put("deviceId", deviceId);
        return paramsMap;
    }

    @Override
    public UsertJson fromJson(String str) {
    	// Null on any parse exception, which is logged.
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
