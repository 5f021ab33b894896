/*
 * Requests a page of recommended apps, given by start and limit, and parses the reply into an
 * AppInfoJson after logging the raw reply. Test-data mode returns an empty bean with ret 0, and a
 * Gson failure returns null.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppInfoJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AppRecommendParameters extends BaseParameters {
	
	private static final String TAG = "AppRecommendParameters";

	private int start;
	
	private int limit;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		AppInfoJson json = null;
		if (isTestData()) {
			json = new AppInfoJson();
			json.setRet(0);
		} else {
			SKLog.d(TAG,  "jsonData=: " + jsonData);
			try {

				json = gson.fromJson(jsonData, new TypeToken<AppInfoJson>() {
				}.getType());
			} catch (Exception e) {
				SKLog.e("转换AppJson对象时出错");
			}
		}

		return json;
	}

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Both ints are boxed and sent even when unset, so a fresh instance asks for start 0 and
		// limit 0; the TreeMap puts limit before start.
		Map<String, Object> params = new TreeMap<String, Object>();

		params.put("start", start);
		params.put("limit", limit);

		return params;
	}

}
