/*
 * Requests user information for a ticket and a device ID, sending both in a sorted map and parsing
 * the reply into UsertJson. Nothing is validated before sending.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class UserInfoParameters extends BaseParameters {

	private String ticket;
	private String deviceId;//设备ID

	public UserInfoParameters(String ticket,String deviceId) {
		this.ticket = ticket;
		this.deviceId = deviceId;
	}
	public UserInfoParameters() {
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	@Override
	public SKError checkParams() {

		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("ticket", ticket);
		params.put("deviceId", deviceId);
		return params;
	}

	@Override
	public UsertJson fromJson(String jsonData) {
		// The raw reply is written to the debug log before parsing, even when it then fails to
		// parse.
		SKLog.d("UsertJson:::" + jsonData);
		UsertJson json = null;
		try {
			// On a parse exception the error is logged and null is returned.
			json = gson.fromJson(jsonData, new TypeToken<UsertJson>(){}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}

}
