/*
 * Describes the request for home page content. It holds a version, a user code and a user name,
 * set through the three-argument constructor or the setters. checkParams, getParamsMap and
 * fromJson override BaseParameters, so the calling framework decides when each one runs.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.HomePageJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class GetHomePageContentParameters extends BaseParameters {

	public GetHomePageContentParameters() {
		super();
	}
	
	/**
	 * @param homePageVersion
	 * @param userCode
	 * @param userName
	 */
	public GetHomePageContentParameters(String homePageVersion, String userCode, String userName) {
		// Stores the values as given; nothing is checked until checkParams runs.
		super();
		this.homePageVersion = homePageVersion;
		this.userCode = userCode;
		this.userName = userName;
	}
	
	
	private String homePageVersion;
	
	private String userCode;
	
	private String userName;

	/**
	 * @return the homePageVersion
	 */
	public String getHomePageVersion() {
		return homePageVersion;
	}

	/**
	 * @param homePageVersion the homePageVersion to set
	 */
	public void setHomePageVersion(String homePageVersion) {
		this.homePageVersion = homePageVersion;
	}

	/**
	 * @return the userCode
	 */
	public String getUserCode() {
		return userCode;
	}

	/**
	 * @param userCode the userCode to set
	 */
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public SKError checkParams() {
		// homePageVersion is the only field required here; userCode and userName may be null and
		// are still put in the map.
		if (SKTextUtil.isNull(homePageVersion)) {
			return new SKError(SKError.CHECK_ERROR, "keyWord", "keyWord不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap keeps keys in String order, so entries come out as homePageVersion, userCode,
		// userName whatever the insertion order; null values stay as entries.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("homePageVersion", homePageVersion);
		params.put("userName", userName);
		params.put("userCode", userCode);
		return params;
	}

	@Override
	public HomePageJson fromJson(String jsonData) {
		HomePageJson json = null;
        try {

	        Type objectType = new TypeToken<HomePageJson>(){}.getType();
	         json = gson.fromJson(jsonData, objectType);
        } catch(Exception e){
        	// Any parse failure is logged and swallowed, so the method returns null and callers
        	// must check for it.
        	SKLog.e(e);
        }
        return json;
	}
}
