/*
 * Builds the product list request for one resource. checkParams requires resourceCode.
 * getParamsMap adds the base class city code and, for a logged-in session, the session's ticket.
 * fromJson parses the reply into a ProductListJson, or returns null after logging a failure.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.ProductListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class GetOttProductListParameters extends BaseParameters {
	private String resourceCode;

	private String ticket;

	/**
	 * @return the resourceCode
	 */
	public String getResourceCode() {
		return resourceCode;
	}

	/**
	 * @param resourceCode
	 *            the resourceCode to set
	 */
	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	/**
	 * @return the ticket
	 */
	public String getTicket() {
		return ticket;
	}

	/**
	 * @param ticket
	 *            the ticket to set
	 */
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("resourceCode", resourceCode);
		// cityCode is read from BaseParameters at the moment the map is built, so whatever the
		// base class holds then is what is sent.
		params.put("cityCode", getCityCode());
		// The ticket value comes from the Session singleton's user info, not from this object's
		// ticket field; with no logged-in user the key is left out of the map entirely rather than
		// sent as null.
		if (Session.getInstance().isLogined()) {
			params.put("ticket", Session.getInstance().getUserInfo().getTicket());
		}
		return params;
	}

	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(resourceCode)) {
			return new SKError(SKError.CHECK_ERROR, "resourceCode", "resourceCode不能为空");
		}
		return null;
	}

	@Override
	public ProductListJson fromJson(String jsonData) {
		ProductListJson json = null;
		try {
			Type objectType = new TypeToken<ProductListJson>() {
			}.getType();
			json = gson.fromJson(jsonData, objectType);
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}

}
