/*
 * Parameters for fetching one app's details. packageName, userCode and appId are passed under the
 * same names, and the reply is parsed into AppDetailJson with gson. If parsing throws, the
 * exception is logged and null is returned. checkParams returns null, so nothing is required at
 * this level.
 */
package com.velrevel.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.appstore.response.AppDetailJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AppDetailParameters extends BaseParameters {

    /** app包名 **/
    private String packageName;
    /** 用户code **/
    private String userCode;
    /** app id **/
    private String appId;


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

	
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
    public Map<String, Object> getParamsMap() {
        // All three keys are always present; a field whose setter was never called goes in with a
        // null value.
        Map<String, Object> params = new TreeMap<>();
        params.put("packageName", this.packageName);
        params.put("userCode", this.userCode);
        params.put("appId", this.appId);
        return params;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
    	AppDetailJson json = null;

        try {
            json = gson.fromJson(jsonData, new TypeToken<AppDetailJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        // Null here means either the input was null or parsing failed and was logged above.
        return json;
    }

    @Override
    public SKError checkParams() {
        return null;
    }
}
