/*
 * Requests recommended channels by sending smartCartId and ticket, neither of which is validated.
 * The reply is turned into a TopChannelInfoListJson.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.TopChannelInfoListJson;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * Title: 获取推荐频道<br/>
 */
public class GetTopChannelsParameters extends BaseParameters {
	private String smartCartId;
	private String ticket;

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

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> parameters = new TreeMap<>();
		parameters.put("smartCartId", smartCartId);
		parameters.put("ticket", ticket);
		return parameters;
	}

	@Override
	public TopChannelInfoListJson fromJson(String result) {
		TopChannelInfoListJson obj = null;
		// In test-data mode the reply text is ignored and an empty TopChannelInfoListJson is
		// returned, so callers get a non-null object without parsing.
		if (isTestData()) {
			obj = new TopChannelInfoListJson();
		} else {
			// Parse errors are logged and printed, and obj stays null in that case.
			try {
				obj = gson.fromJson(result, new TypeToken<TopChannelInfoListJson>() {
				}.getType());
			} catch (Exception e) {
				SKLog.e("TopChannelInfoListJson" + e.getStackTrace());
				e.printStackTrace();
			}
		}

		return obj;
	}
}
