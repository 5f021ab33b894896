/*
 * Sets an initial password for the account behind a ticket. password is required, password and
 * ticket are sent in a sorted map, and the reply is parsed into UsertJson.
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

public class UserInitPasswordParameters extends BaseParameters {

	private String password;
	private String ticket;

	public UserInitPasswordParameters(String password,String ticket) {
		this.password = password;
		this.ticket = ticket;
	}

    public String getTicket() {
        return ticket;
    }

    public UserInitPasswordParameters() {
		
	}
    
	public String getPassword() {
		return password;
	}

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public SKError checkParams() {
		if(SKTextUtil.isNull(password)){
			return new SKError(SKError.CHECK_ERROR,"password","password不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Sorted order puts password before ticket.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("password", password);
		params.put("ticket", ticket);
		return params;
	}

	@Override
	public UsertJson fromJson(String jsonData) {
		UsertJson json = null;
		// Parsing errors are logged and give a null result rather than an exception.
		try {
			json = gson.fromJson(jsonData, new TypeToken<UsertJson>(){}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}

}
