/*
 * Requests a city code with no request fields and a base parameter map reduced to a single fixed
 * ip entry, parsing the reply into CityCodeJson.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.CityCodeJson;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetCityCodeParameters extends BaseParameters {

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		return new TreeMap<String, Object>();
	}

	@Override
	public Map<String, Object> getBaseParamsMap() {
		// Overrides the inherited base parameters completely, so this method yields only the ip
		// key holding the literal "myip".
		SKLog.d("GetCityCodeParameters.getBaseParamsMap");
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("ip", "myip");
		return param;
	}

	@Override
	public CityCodeJson fromJson(String jsonStr) {
		CityCodeJson result = null;
		// A parse failure is logged and printed to standard error, and null is returned.
		try {
			result = gson.fromJson(jsonStr, new TypeToken<CityCodeJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e("CityCodeJson" + e.getStackTrace());
			e.printStackTrace();
		}
		return result;
	}
}
