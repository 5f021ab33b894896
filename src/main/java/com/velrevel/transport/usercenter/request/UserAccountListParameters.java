/*
 * Sends the ticket as the sole parameter of an account-list request and parses the reply into
 * AccountListJson; no validation is done.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.AccountListJson;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class UserAccountListParameters extends BaseParameters {

	private String ticket;

	public UserAccountListParameters(String ticket) {
		this.ticket = ticket;
	}
    
	public UserAccountListParameters() {
		
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	@Override
	public SKError checkParams() {
		
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("ticket", ticket);
		return params;
	}

	@Override
	public AccountListJson fromJson(String jsonData) {
		AccountListJson json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<AccountListJson>(){}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}

}
