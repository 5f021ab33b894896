/*
 * Sends maxSize and type for the hot search request. Nothing is validated, the two fields go into
 * the map as they are, and the reply is parsed into a SearchHotJson, or null on failure.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.SearchHotJson;
import com.velrevel.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class GetSearchHotParameters extends BaseParameters {
	private Integer maxSize;
	private String type;
	/**
	 * @return the maxSize
	 */
	public Integer getMaxSize() {
		return maxSize;
	}
	/**
	 * @param maxSize the maxSize to set
	 */
	public void setMaxSize(Integer maxSize) {
		this.maxSize = maxSize;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public SKError checkParams() {
		// Returning null means no SKError, as in the sibling classes, even when maxSize and type
		// are both unset.
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		// Key order is maxSize then type; unset values are kept as null entries.
		params.put("maxSize", maxSize);
		params.put("type", type);
		return params;
	}

	@Override
	public SearchHotJson fromJson(String jsonData) {
		SearchHotJson json = null;
        try {

	        Type objectType = new TypeToken<SearchHotJson>(){}.getType();
	         json = gson.fromJson(jsonData, objectType);
        } catch(Exception e){
        	SKLog.e(e);
        }
        return json;
	}

}
