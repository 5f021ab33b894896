/*
 * Requests details for several apps in one call. The packageNames and appIds strings become two
 * map entries, and the reply is read as AppDetailsJson. A parse error is logged and turns into a
 * null result, and checkParams accepts any state.
 */
package com.velrevel.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.appstore.response.AppDetailsJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 批量获取应用的详情信息
 */

public class AppDetailsParameters extends BaseParameters {

    private String packageNames;
    private String appIds;


    public String getPackageNames() {
        return packageNames;
    }

    public void setPackageNames(String packageNames) {
        this.packageNames = packageNames;
    }

    public String getAppIds() {
		return appIds;
	}

	public void setAppIds(String appIds) {
		this.appIds = appIds;
	}

	@Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<>();
        // The strings are passed exactly as set; any list format inside them is up to the caller,
        // and either may be null.
        params.put("packageNames", this.packageNames);
        params.put("appIds", this.appIds);
        return params;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        AppDetailsJson json = null;

        try {
            json = gson.fromJson(jsonData, new TypeToken<AppDetailsJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }

    @Override
    public SKError checkParams() {
        return null;
    }
}
