package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 事件置顶请求参数
 */
public class UserBookmarkTopParameters extends BaseParameters {

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		return new TreeMap<String, Object>();
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}
