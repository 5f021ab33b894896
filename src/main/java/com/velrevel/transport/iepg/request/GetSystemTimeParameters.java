/*
 * Requests the platform's current time and carries no parameters: checkParams always passes and
 * getParamsMap returns an empty sorted map.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.SystemTimeJson;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 取平台端时间。
 *
 */
public class GetSystemTimeParameters extends BaseParameters {

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> parameters = new TreeMap<>();

		return parameters;
	}

	@Override
	public SystemTimeJson fromJson(String result) {
		SystemTimeJson json = null;
        // Malformed or mismatched JSON is logged and yields null rather than an exception.
        try {
            json = gson.fromJson(result, new TypeToken<SystemTimeJson> () {}.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
	}

}
