/*
 * Carries the query fields for one app's detail lookup, turns them into the request parameter map,
 * and parses the reply into an AppDetailJson. In test-data mode, read through the inherited
 * isTestData, fromJson ignores its input and returns an empty bean with ret 0. Otherwise a parse
 * failure is logged and null is returned.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppDetailJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AppDetailParameters extends BaseParameters {
	
	private static final String TAG = "AppDetailParameters";

	/**
	 * 终端编码
	 */
	private String terminal;
	
	private String packageName;
	
	private String userCode;
	
	private String channelId;
	
	private String appId;

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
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

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		AppDetailJson json = null;
		if(isTestData()) {
			json = new AppDetailJson();
			json.setRet(0);
		} else {
			SKLog.d(TAG,  "jsonData=: " + jsonData);
			try {
				// The anonymous TypeToken subclass carries the target type for Gson; any exception
				// leaves json null for the caller.
				json = gson.fromJson(jsonData, new TypeToken<AppDetailJson>(){}.getType());
			} catch (Exception e) {
				SKLog.e("转换AppJson对象时出错");
				SKLog.d(TAG,  "转换APPjson对象时出错");
			}
		}
		return json;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// A TreeMap sorts the keys, so parameters come out as appId, channelId, packageName,
		// terminal, userCode whatever the put order; unset fields stay in as null values.
		Map<String, Object> params = new TreeMap<String, Object>();

		params.put("packageName", packageName);
		params.put("userCode", userCode);
		params.put("channelId", channelId);
		params.put("terminal", terminal);
		params.put("appId", appId);
		return params;
	}

}
