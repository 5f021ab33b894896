/*
 * Builds the parameters for an app list request from flag, osVersion and channelId, and parses the
 * reply into an AppJson. Unlike the detail requests it does not log the raw reply, only a message
 * when Gson fails, and then returns null. Test-data mode returns an empty bean with ret 0.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AppParameters extends BaseParameters {

	private int flag;
	
	private int osVersion;
	
	private String channelId;
	
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(int osVersion) {
		this.osVersion = osVersion;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public AppParameters(int flag, int osVersion, String channelId) {
		super();
		this.flag = flag;
		this.osVersion = osVersion;
		this.channelId = channelId;
	}
	
	/**
	 * With this constructor flag and osVersion stay 0 until set, and 0 is what getParamsMap then
	 * sends.
	 */
	public AppParameters() {
		super();
	}

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		AppJson json = null;
		if (isTestData()) {
			json = new AppJson();
			json.setRet(0);
		} else {
			try {
				
				json = gson.fromJson(jsonData, new TypeToken<AppJson>(){}.getType());
			
			} catch (Exception e) {
				SKLog.e("转换AppJson对象时出错");
			}
		}

		return json;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// The int fields are boxed to Integer; the TreeMap orders the keys as channelId, flag,
		// osVersion.
		Map<String, Object> carChatParamsMap = new TreeMap<String, Object>();
		
		carChatParamsMap.put("flag", flag);
		carChatParamsMap.put("osVersion", osVersion);
		carChatParamsMap.put("channelId", channelId);
		
		return carChatParamsMap;
	}

}
