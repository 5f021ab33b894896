package com.velrevel.transport.ums.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 解绑设备请求参数
 */
public class UnbindDeviceParameters extends BaseParameters {
	private String id; /** 本机ID */
	private String deviceId; /** 设备ID */

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(id)) {
			return new SKError(SKError.CHECK_ERROR, "id", "id不能为空");
		}
		if (SKTextUtil.isNull(deviceId)) {
			return new SKError(SKError.CHECK_ERROR, "deviceId", "deviceId不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("id", id);
		params.put("deviceId", deviceId);
		return params;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}
