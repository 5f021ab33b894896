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
 * 用户名修改请求参数
 */
public class UserModifyNameParameters extends BaseParameters {
	private String ticket;
	private String name; /** 新用户名 */

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(ticket)) {
			return new SKError(SKError.CHECK_ERROR, "ticket", "ticket不能为空");
		}
		if (SKTextUtil.isNull(name)) {
			return new SKError(SKError.CHECK_ERROR, "name", "name不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		// An unset ticket is left out, so the logged-in user's ticket from the base params stays.
		if (ticket != null) {
			params.put("ticket", ticket);
		}
		params.put("name", name);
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
