/*
 * Requests the network video list with no inputs: checkParams always returns null, the parameter
 * map is empty, and the reply is parsed into a NetworkVideoListJson.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.NetworkVideoListJson;
import com.velrevel.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class GetNetworkVideoParameters extends BaseParameters{

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// A new empty map is built on each call, so entries added by one caller do not carry over
		// to the next.
		return new TreeMap<String, Object>();
	}

	@Override
	public NetworkVideoListJson fromJson(String jsonData) {
		NetworkVideoListJson json = null;
        try {

	        Type objectType = new TypeToken<NetworkVideoListJson>(){}.getType();
	         json = gson.fromJson(jsonData, objectType);
        } catch(Exception e){
        	// Parse errors are logged and null is returned.
        	SKLog.e(e);
        }
        return json;
	}

}
