package com.velrevel.transport.ad.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 广告上报请求参数
 */
public class AdReportParameters extends BaseParameters {
	private String id; /** 事件ID */
	private String ticket;
	private int terminal; /** 终端类型 */
	private int type; /** 上报类型 */
	private String mediaId; /** 媒体ID */
	private String deviceId; /** 设备ID */
	private String areaId;
	private String regionId;
	private String countyId;
	private String cityId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public int getTerminal() {
		return terminal;
	}

	public void setTerminal(int terminal) {
		this.terminal = terminal;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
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
		// An unset ticket is left out, so the logged-in user's ticket from the base params stays.
		if (ticket != null) {
			params.put("ticket", ticket);
		}
		params.put("terminal", terminal);
		params.put("type", type);
		params.put("mediaId", mediaId);
		params.put("deviceId", deviceId);
		params.put("areaId", areaId);
		params.put("regionId", regionId);
		params.put("countyId", countyId);
		params.put("cityId", cityId);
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
