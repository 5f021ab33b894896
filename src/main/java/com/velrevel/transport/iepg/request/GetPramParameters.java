/*
 * Requests a single named parameter. checkParams requires PramName, and the map sends it under the
 * key PramName with its capital P. fromJson hands parsing to GsonUtil.
 */
package com.velrevel.transport.iepg.request;

import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.GetPramJson;
import com.velrevel.util.GsonUtil;
import com.velrevel.util.SKTextUtil;

import java.util.Map;
import java.util.TreeMap;

public class GetPramParameters extends BaseParameters {

	private String PramName;

	/**
	 * @return the PramName
	 */
	public String getPramName() {
		return PramName;
	}

	/**
	 * @param PramName
	 *            the PramName to set
	 */
	public void setPramName(String PramName) {
		this.PramName = PramName;
	}

	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(PramName)) {
			return new SKError(SKError.CHECK_ERROR, "PramName", "PramName不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("PramName", PramName);
		return params;
	}

	@Override
	public GetPramJson fromJson(String jsonData) {
		// Unlike the sibling requests there is no try/catch or test-data branch here, so what
		// happens on bad JSON depends on GsonUtil.jsonToObject; the cast relies on it returning a
		// GetPramJson for that class.
		return (GetPramJson) GsonUtil.jsonToObject(jsonData, GetPramJson.class);
	}

}
