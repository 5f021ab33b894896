package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.GetChannelRelateJson;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取频道活动关联请求参数
 */
public class GetChannelRelateParameters extends BaseParameters {

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		return new TreeMap<String, Object>();
	}

	@Override
	public GetChannelRelateJson fromJson(String jsonData) {
		GetChannelRelateJson json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<GetChannelRelateJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}
