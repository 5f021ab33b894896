/*
 * Builds a remote-login request from a box MAC address and a ticket. checkParams requires both,
 * checking boxMac first. getParamsMap sends the two values under the sorted keys boxMac then
 * ticket. Unlike the login requests, fromJson parses the reply into a plain BaseJsonBean only,
 * returning null and logging when Gson throws.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class UserRemoteLoginParameters extends BaseParameters {
	
	/**
	 * 盒子MAC
	 */
	private String boxMac;
	
	/**
	 * 验证码
	 */
	private String ticket;

	public UserRemoteLoginParameters() {
		super();
	}

	public UserRemoteLoginParameters(String boxMac, String ticket) {
		super();
		this.boxMac = boxMac;
		this.ticket = ticket;
	}

	public String getBoxMac() {
		return boxMac;
	}

	public void setBoxMac(String boxMac) {
		this.boxMac = boxMac;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String,Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("boxMac", boxMac);
		paramsMap.put("ticket", ticket);
		return paramsMap;
	}

	@Override
	public SKError checkParams() {
		if(SKTextUtil.isNull(boxMac)){
			return new SKError(SKError.CHECK_ERROR, "boxMac", "boxMac不能为空");
		}
		if(SKTextUtil.isNull(ticket)){
			return new SKError(SKError.CHECK_ERROR, "ticket", "ticket不能为空");
		}
		return null;
	}

	@Override
	public BaseJsonBean fromJson(String str) {

		// Only the base bean fields are read from the reply; null is returned on a parse
		// exception.
		BaseJsonBean json = null;
		try {
			json = gson.fromJson(str, new TypeToken<BaseJsonBean>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}

}
