package com.velrevel.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.res.response.XiuDrawJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 抽红包请求参数
 */
public class XiuDrawParameters extends BaseParameters {
	private String ticket;
	private String mac;
	private String devId; /** 设备ID */
	private String areaId;
	private String regionId;
	private String countyId;
	private String cityId;

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(devId)) {
			return new SKError(SKError.CHECK_ERROR, "devId", "devId不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		// An unset ticket is left out, so the logged-in user's ticket from the base params stays.
		if (ticket != null) {
			params.put("ticket", ticket);
		}
		params.put("mac", mac);
		params.put("devId", devId);
		params.put("areaId", areaId);
		params.put("regionId", regionId);
		params.put("countyId", countyId);
		params.put("cityId", cityId);
		return params;
	}

	@Override
	public XiuDrawJson fromJson(String jsonData) {
		XiuDrawJson json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<XiuDrawJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}
