/*
 * Carries the fields of a bind-login request and turns them into request parameters and a parsed
 * reply. checkParams is meant to run before getParamsMap, and it rejects only a missing
 * openUserId. The other fields (name, password, ticket and loginDays) may stay null and are still
 * sent. getParamsMap builds a new TreeMap on each call, so keys go out in alphabetical order, and
 * fromJson reads the reply into a UsertJson.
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
 * 设备登录验证
 */
public class UserLoginBindParameters extends BaseParameters {
	/**
	 * openuserid
	 */
	private String openUserId;
	/**
	 * name
	 */
	private String name;
	/**
	 * password
	 */
	private String password;
	/**
	 * 验证码
	 */
	private String ticket;

	/**
	 * 记录登录天数
	 */
	private Integer loginDays;

	public UserLoginBindParameters(String openUserId,String name, String password, String ticket, Integer loginDays) {
		this.openUserId = openUserId;
		this.name = name;
		this.password = password;
		this.ticket = ticket;
		this.loginDays = loginDays;
	}
	public UserLoginBindParameters() {
	}

	public String getOpenUserId() {
		return openUserId;
	}

	public void setOpenUserId(String openUserId) {
		this.openUserId = openUserId;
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

	public Integer getLoginDays() {
		return loginDays;
	}

	public void setLoginDays(Integer loginDays) {
		this.loginDays = loginDays;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	@Override
	public SKError checkParams() {
		if(SKTextUtil.isNull(openUserId)){
			return new SKError(SKError.CHECK_ERROR, "openUserId", "openUserId不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// A TreeMap sorts its keys, so the order is loginDays, name, openUserId, password, ticket
		// whatever the put order; null values are kept as entries.
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("openUserId", openUserId);
		paramsMap.put("name", name);
		paramsMap.put("password", password);
		paramsMap.put("ticket", ticket);
		paramsMap.put("loginDays", loginDays);

		return paramsMap;
	}

	@Override
	public UsertJson fromJson(String str) {
		// Stays null if Gson throws, so callers see null instead of an exception, with the cause
		// only in the log.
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
