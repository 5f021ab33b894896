/*
 * Sends resourceCode together with smartCartId, ticket and userId and parses the reply into
 * ChannelSrcJson; only resourceCode is required.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.ChannelSrcJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetChannelSrcParameters extends BaseParameters {

	private String resourceCode;
	private String smartCartId;
	private String ticket;
	private String userId;

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getSmartCartId() {
		return smartCartId;
	}

	public void setSmartCartId(String smartCartId) {
		this.smartCartId = smartCartId;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public SKError checkParams() {
		// smartCartId, ticket and userId are not checked, so they reach the parameter map as null
		// when unset.
		return SKTextUtil.isNull(resourceCode) ? new SKError(
				SKError.CHECK_ERROR, "resourceCode", "resourceCode不能为空") : null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// The sorted key order is resourceCode, smartCartId, ticket, userId, which matches the
		// insertion order below.
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("resourceCode", resourceCode);
		param.put("smartCartId", smartCartId);
		param.put("ticket", ticket);
		param.put("userId", userId);
		return param;
	}

	@Override
	public ChannelSrcJson fromJson(String jsonStr) {
		ChannelSrcJson result = null;
		try {
			// On a parse failure the exception is logged and also printed to standard error, and
			// null is returned; there is no test-data branch.
			result = gson.fromJson(jsonStr,
					new TypeToken<ChannelSrcJson>() {
					}.getType());
		} catch (Exception e) {
			SKLog.e("ChannelSrcJson" + e.getStackTrace());
			e.printStackTrace();
		}
		return result;
	}
}
