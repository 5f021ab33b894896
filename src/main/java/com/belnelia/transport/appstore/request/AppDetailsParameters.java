/*
 * Carries the query fields for looking up several apps at once, sends them as a sorted parameter
 * map, and parses the reply into an AppDetailsJson. packageNames and appIds are each held as a
 * single string and passed through unchanged. fromJson returns an empty bean with ret 0 in
 * test-data mode and null when Gson throws.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppDetailsJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AppDetailsParameters extends BaseParameters {
	
	/**
	 * Log lines from this class appear under the same tag as AppDetailParameters.
	 */
	private static final String TAG = "AppDetailParameters";

	/**
	 * 终端编码
	 */
	private String terminal;
	
	private String packageNames;
	
	private String userCode;
	
	private String channelId;
	
	private String cityCode;
	
	private String appIds;

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getPackageNames() {
		return packageNames;
	}

	public void setPackageNames(String packageNames) {
		this.packageNames = packageNames;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/**
	 * These override accessors declared in BaseParameters, so calls through either type read and
	 * write this class's own cityCode field, the one getParamsMap sends.
	 */
	@Override
	public String getCityCode() {
		return cityCode;
	}

	@Override
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAppIds() {
		return appIds;
	}

	public void setAppIds(String appIds) {
		this.appIds = appIds;
	}

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		AppDetailsJson json = null;
		if(isTestData()) {
			json = new AppDetailsJson();
			json.setRet(0);
		} else {
			SKLog.d(TAG,  "jsonData=: " + jsonData);
			try {
				json = gson.fromJson(jsonData, new TypeToken<AppDetailsJson>(){}.getType());
			} catch (Exception e) {
				SKLog.e("转换AppJson对象时出错");
				SKLog.d(TAG,  "转换APPjson对象时出错");
			}
		}
		return json;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Sorted by key as appIds, channelId, cityCode, packageNames, terminal, userCode; null
		// fields are kept as null values.
		Map<String, Object> params = new TreeMap<String, Object>();

		params.put("packageNames", packageNames);
		params.put("userCode", userCode);
		params.put("cityCode", cityCode);
		params.put("channelId", channelId);
		params.put("terminal", terminal);
		params.put("appIds", appIds);
		return params;
	}
}
