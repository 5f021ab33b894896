/*
 * Sends a single channelResourceCode and parses the reply into a
 * ChannelCurrentProgramInfoListJson, or hands back an empty one in test-data mode.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetChannelCurrentProgramsParameters extends BaseParameters {

	private String channelResourceCode;

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	@Override
	public SKError checkParams() {
		// Fails with a CHECK_ERROR naming channelResourceCode when SKTextUtil.isNull reports it;
		// otherwise null signals that the request may be built.
		return SKTextUtil.isNull(this.channelResourceCode) ? new SKError(
				SKError.CHECK_ERROR, "channelResourceCode", "channelResourceCode不能为空")
				: null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("channelResourceCode", this.channelResourceCode);
		return param;
	}

	@Override
	public ChannelCurrentProgramInfoListJson fromJson(String jsonStr) {
		// Test-data mode skips jsonStr entirely and returns an empty object; in normal mode a
		// parse exception is logged and null is returned.
		ChannelCurrentProgramInfoListJson result = null;
		if (isTestData()) {
			result = new ChannelCurrentProgramInfoListJson();
		} else {
			try {
				result = gson.fromJson(jsonStr,
						new TypeToken<ChannelCurrentProgramInfoListJson>() {
						}.getType());
			} catch (Exception e) {
				SKLog.e(e);
			}

		}
		return result;
	}
}
