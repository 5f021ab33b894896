/*
 * Fetches the user's bindings for a ticket. The ticket must be present, is sent as the single map
 * entry, and the reply is parsed into UserBindJson.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.UserBindJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class UserBindListParameters extends BaseParameters {

	private String ticket;

	public UserBindListParameters() {
	}

	public UserBindListParameters(String ticket) {
		this.ticket = ticket;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<>();
		params.put("ticket", ticket);
		return params;
	}

	@Override
	public SKError checkParams() {
		if(SKTextUtil.isNull(ticket)){
			return new SKError(SKError.CHECK_ERROR,"ticket","ticket不能为空");
		}
		return null;
	}

	@Override
	public UserBindJson fromJson(String jsonData) {
		UserBindJson json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<UserBindJson>(){}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}

}
