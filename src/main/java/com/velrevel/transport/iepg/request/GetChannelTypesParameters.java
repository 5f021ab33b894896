/*
 * Requests channel groups without fields of its own: the only parameter is an objectID looked up
 * in the shared dataVersion map by city code, and the reply is parsed into
 * ChannelGroupInfoListJson.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.ChannelGroupInfoListJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetChannelTypesParameters extends BaseParameters {

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> param = new TreeMap<String, Object>();
		// The key is "3|" plus getCityCode() from the base class; when dataVersion is absent the
		// map is returned empty.
		Map<String, Integer> dataVersion = ApplicationUtil.getInstance().dataVersion;
		if (!SKTextUtil.isNull(dataVersion)) {
			param.put("objectID", dataVersion.get("3|"+getCityCode()));
		}
		return param;
	}

	@Override
	public ChannelGroupInfoListJson fromJson(String jsonStr) {
		// Test-data mode returns an empty object without reading jsonStr.
		ChannelGroupInfoListJson result = null;
		if (isTestData()) {
			result = new ChannelGroupInfoListJson();
		} else {
			try {
				result = gson.fromJson(jsonStr,
						new TypeToken<ChannelGroupInfoListJson>() {
						}.getType());
			} catch (Exception e) {
				SKLog.e(e);
			}
		}
		return result;
	}
}
