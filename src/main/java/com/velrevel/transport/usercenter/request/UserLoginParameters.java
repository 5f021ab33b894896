/*
 * Models the password login request, the largest of these parameter holders with ten fields.
 * checkParams requires only name and password. The rest, including the client-kept failure count,
 * the image code, the bind flag and mainId, pass through unchecked. getParamsMap puts every field
 * into a new sorted map whether or not it was set. fromJson parses the reply into a UsertJson, or
 * returns null after logging a parse failure.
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
 * 用户登录
 */
public class UserLoginParameters extends BaseParameters {

    /**
     * user 名称（手机号码）
     */
    private String name;
    /**
     * password 密码
     */
    private String password;
    /**
     * 登录类型
     */
    private String userType;
    /**
     * 是否绑定
     */
    private Integer bindOpen;
    /**
     * 应用id
     */
    private String appId;
    /**
     * 记录登录天数
     */
    private Integer loginDays;
    /**
     * 登录失败次数，由客户端记录
     */
    private Integer verifyCount;
    /**
     * 图形验证码
     */
    private String verifyCode;

    /**
     * 登录完成后自动绑定的id（可为空）
     */
    private String mainId;

    /**
     * 设备唯一标识符
     */
    private String deviceId;

	/**
	 * userLogin构造方法
	 * @param name
	 * @param password
	 * @param userType
	 * @param bindOpen
	 * @param appId
	 * @param loginDays
	 * @param verifyCount
	 * @param verifyCode
	 * @param mainId
	 * @param deviceId
	 */
	public UserLoginParameters(String name, String password, String userType,
			Integer bindOpen, String appId, Integer loginDays,
			Integer verifyCount, String verifyCode, String mainId, String deviceId) {
		// Assigns each argument to the field of the same name; nothing is validated here, so empty
		// values only surface in checkParams.
		super();
		this.name = name;
		this.password = password;
		this.userType = userType;
		this.bindOpen = bindOpen;
		this.appId = appId;
		this.loginDays = loginDays;
		this.verifyCount = verifyCount;
		this.verifyCode = verifyCode;
		this.mainId = mainId;
		this.deviceId = deviceId;
	}

	/**
	 * Leaves all fields null, so name and password must be set before checkParams will pass.
	 */
	public UserLoginParameters() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Integer getLoginDays() {
		return loginDays;
	}

	public void setLoginDays(Integer loginDays) {
		this.loginDays = loginDays;
	}
    
    /**
     * verifyCount is held and sent exactly as given; nothing here changes it, so the caller keeps
     * the count between attempts.
     */
    public Integer getVerifyCount() {
		return verifyCount;
	}

	public void setVerifyCount(Integer verifyCount) {
		this.verifyCount = verifyCount;
	}

	public Integer getBindOpen() {
		return bindOpen;
	}

	public void setBindOpen(Integer bindOpen) {
		this.bindOpen = bindOpen;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getMainId() {
		return mainId;
	}

	public void setMainId(String mainId) {
		this.mainId = mainId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(this.name)){
            return new SKError(SKError.CHECK_ERROR, "name", "name不能为空");
        }
        if (SKTextUtil.isNull(this.password)){
            return new SKError(SKError.CHECK_ERROR, "password", "password不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // The ten entries come out sorted as appId, bindOpen, deviceId, loginDays, mainId, name,
        // password, userType, verifyCode, verifyCount. verifyCode precedes verifyCount because 'd'
        // sorts before 'u'.
        Map<String, Object> paramsMap = new TreeMap<String, Object>();
        paramsMap.put("name", name);
        paramsMap.put("password", password);
        paramsMap.put("userType", userType);
        paramsMap.put("bindOpen", bindOpen);
        paramsMap.put("appId", appId);
        paramsMap.put("loginDays", loginDays);
        paramsMap.put("verifyCount", verifyCount);
        paramsMap.put("verifyCode", verifyCode);
        paramsMap.put("mainId", mainId);
        paramsMap.put("deviceId", deviceId);
        return paramsMap;
    }

    @Override
    public UsertJson fromJson(String str) {
    	// Null is returned if Gson throws; the exception goes to the log only.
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
