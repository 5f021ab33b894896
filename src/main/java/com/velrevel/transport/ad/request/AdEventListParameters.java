/*
 * Builds the query for an ad-event list request and turns the JSON reply into an AdEventListJson.
 * Callers fill fields through the setters. getParamsMap copies every field into a sorted map under
 * its wire name and always adds terminalType as the phone value. fromJson either returns generated
 * sample data when isTestData() is true, or parses the text with the inherited gson instance. A
 * parse failure is logged and gives null.
 */
package com.velrevel.transport.ad.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.ad.response.AdEventListJson;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AdEventListParameters
		extends BaseParameters
{

	private String mediaType;// 广告素材类型， 必须 1-图片
	private String areaCode;// 行政区划编码。必须
	private String serviceID;// 业务频点码
	private String tsID;// 频点码
	private String networkID;// 频点码
	private String resourceCode;// resourceID 条件是必填时
	private String mac; // MAC地址，条件 是必填时
	private String devId;// 设备Id,加密过的设备唯一标识 ，条件 是必填时
	// 以上参数有且只能填一个。
	private String areaId;// 区编码，选填
	private String regionId;// 地市编码，选填
	private String cityId;// 地市编码，选填
	private String countyId;// 区编码，选填
	private String smartCardID;// 智能卡号,选填

	private String channelCode;// 打点的频道编码
	private String mediaId;// 广告素材编码，选填
	/**
	 * When neither setter is called, the request sends page=1 and pageSize=100, because these
	 * boxed values start non-null.
	 */
	private Integer page = 1;// 数值
	private Integer pageSize = 100;

	private String isCmd;// 是否单播(1-否，2-是)

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getServiceID() {
		return serviceID;
	}

	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}

	public String getTsID() {
		return tsID;
	}

	public void setTsID(String tsID) {
		this.tsID = tsID;
	}

	public String getNetworkID() {
		return networkID;
	}

	public void setNetworkID(String networkID) {
		this.networkID = networkID;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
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

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public String getSmartCardID() {
		return smartCardID;
	}

	public void setSmartCardID(String smartCardID) {
		this.smartCardID = smartCardID;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getIsCmd() {
		return isCmd;
	}

	public void setIsCmd(String isCmd) {
		this.isCmd = isCmd;
	}

	@Override
	public Map<String, Object> getBaseParamsMap() {
		return null;
	}

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap keeps keys in alphabetical order rather than insertion order. Unset fields are
		// still put as entries with null values, which TreeMap allows for values. Putting a key
		// again, as with cityId and countyId below, replaces the earlier entry, so each key
		// appears once.
		Map<String, Object> params = new TreeMap<>();

		// 必须
		params.put("mediaType", this.mediaType);
		// 必须,默认
		params.put("terminalType", TerminalType.PHONE.getValue());

		// 是否单播(1-否，2-是)
		params.put("isCmd", this.isCmd);

		// 行政区划编码//必须其余选填
		params.put("areaCode", this.areaCode);

		// 频道所在母DVB业务频点码
		params.put("serviceID", this.serviceID);

		// 频道所在TS的模拟频点码
		params.put("tsID", this.tsID);

		// 频道所在网络码（对于广电系统为省代码）
		params.put("networkID", this.networkID);

		// 播放频道的resourceID
		params.put("resourceCode", this.resourceCode);

		// 设备NMAC地址 必须MAC、devId、ResourceID 字段至少其中填写一个
		params.put("mac", this.mac);

		// 设备ID
		params.put("devId", this.devId);

		// 区划编码
		params.put("areaId", this.areaId);

		// 地市编码
		params.put("regionId", this.regionId);
		// 城市编码
		params.put("cityId", this.cityId);
		// 区州编码
		params.put("countyId", this.countyId);

		// 城市编码
		params.put("cityId", this.cityId);
		// 区州编码
		params.put("countyId", this.countyId);
		// 选填智能卡号
		params.put("smartCardID", this.smartCardID);

		// 打点的频道编码
		params.put("channelCode", this.channelCode);
		// 广告素材编码，选填
		params.put("mediaId", this.mediaId);

		// page and pageSize go in as Integer numbers, not strings. If a setter stored null, the
		// entry's value is null.
		params.put("page", this.page);
		params.put("pageSize", this.pageSize);

		return params;
	}

	@Override
	public AdEventListJson fromJson(String jsonData) {
		AdEventListJson json = null;
		// In test mode the jsonData argument is ignored and a freshly built sample from
		// AdEventListJson.getTestData is returned instead.
		if (isTestData()) {
			json = new AdEventListJson().getTestData();
		} else {
			try {
				// The anonymous TypeToken subclass carries the target type to gson. For null
				// input, gson returns null rather than throwing.
				json = gson.fromJson(jsonData, new TypeToken<AdEventListJson>() {
				}.getType());

			} catch (Exception e) {
				// Any exception, such as malformed JSON, is logged and swallowed, so callers get
				// null and must check for it.
				SKLog.e(e);
			}

		}
		return json;
	}
}
