/*
 * Carries the request for a live play address: resourceCode, smartCartId and ticket are held here,
 * while the city code is passed to the base class. checkParams requires only resourceCode,
 * getParamsMap sends the three local fields in sorted order, and fromJson parses the reply into a
 * GetLivePlayUrlJson, or null if parsing fails.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.GetLivePlayUrlJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class GetLivePlayURLParameters extends BaseParameters {

	public GetLivePlayURLParameters() {
		super();
	}

	/**
	 * @param resourceCode
	 * @param cityCode
	 * @param smartCartId
	 * @param ticket
	 */
	public GetLivePlayURLParameters(String resourceCode, String cityCode,
			String smartCartId, String ticket) {
		super();
		this.resourceCode = resourceCode;
		// The city code goes through the inherited setter, so it lives in BaseParameters rather
		// than in a field of this class.
		super.setCityCode(cityCode);
		this.smartCartId = smartCartId;
		this.ticket = ticket;
	}


	private String resourceCode;

	private String smartCartId;

	private String ticket;

	/**
	 * @return the resourceCode
	 */
	public String getResourceCode() {
		return resourceCode;
	}

	/**
	 * @param resourceCode
	 */
	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	

	/**
	 * @return the smartCartId
	 */
	public String getSmartCartId() {
		return smartCartId;
	}

	/**
	 * @param smartCartId
	 */
	public void setSmartCartId(String smartCartId) {
		this.smartCartId = smartCartId;
	}

	/**
	 * @return the ticket
	 */
	public String getTicket() {
		return ticket;
	}

	

	/**
	 * @param ticket
	 */
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(resourceCode)) {
			return new SKError(SKError.CHECK_ERROR, "resourceCode", "resourceCode不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Keys come out as resourceCode, smartCartId, ticket; smartCartId and ticket may be null
		// entries because checkParams does not require them.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("resourceCode", resourceCode);
		params.put("smartCartId", smartCartId);
		params.put("ticket", ticket);
		return params;
	}

	@Override
	public GetLivePlayUrlJson fromJson(String jsonData) {
		GetLivePlayUrlJson json = null;
        try {

	        Type objectType = new TypeToken<GetLivePlayUrlJson>(){}.getType();
	         json = gson.fromJson(jsonData, objectType);
        } catch(Exception e){
        	// Failures are only logged; the null json is returned unchanged.
        	SKLog.e(e);
        }
        return json;
	}

}
