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
 * 用户名注册请求参数
 */
public class RegisterByNameParameters extends BaseParameters {
	private String name; /** 用户名 */
	private String password; /** 密码 */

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

	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(name)) {
			return new SKError(SKError.CHECK_ERROR, "name", "name不能为空");
		}
		if (SKTextUtil.isNull(password)) {
			return new SKError(SKError.CHECK_ERROR, "password", "password不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("name", name);
		params.put("password", password);
		return params;
	}

	@Override
	public UsertJson fromJson(String jsonData) {
		UsertJson json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<UsertJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}
