/*
 * Builds a paged channel list request. It copies its own fields, adds customType for the WKL
 * version, fills four region ids from the fields or from saved preferences, and attaches an
 * objectID from the shared dataVersion map keyed by videoType. Only channelVersion is validated.
 * The reply is parsed into ChannelInfoListJson, or replaced by an empty one in test-data mode.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.ChannelInfoListJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetChannelsParameters extends BaseParameters {

	/**
	 * The only field checkParams requires; every other field is optional.
	 */
	private Integer channelVersion;
	private Integer pageSize;
	private Integer curPage;
	private Integer videoType;
	private String networkType;
	private String userCode ;
	/**
	 * The four region ids override the values saved in SKSharePerfance; a null field makes
	 * getParamsMap fall back to the saved value.
	 */
	private String areaId;
	private String regionId;
	private String cityId;
	private String countyId;

	public Integer getChannelVersion() {
		return channelVersion;
	}

	public void setChannelVersion(Integer channelVersion) {
		this.channelVersion = channelVersion;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getCurPage() {
		return curPage;
	}

	public void setCurPage(Integer curPage) {
		this.curPage = curPage;
	}

	public Integer getVideoType() {
		return videoType;
	}

	public void setVideoType(Integer videoType) {
		this.videoType = videoType;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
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

	@Override
	public SKError checkParams() {
		// channelVersion is the single required field; returning null lets the request proceed.
		return SKTextUtil.isNull(channelVersion) ? new SKError(
				SKError.CHECK_ERROR, "channelVersion", "channelVersion不能为空")
				: null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("channelVersion", channelVersion);
		param.put("pageSize", pageSize);
		param.put("curPage", curPage);
		param.put("videoType", videoType);
		param.put("networkType", networkType);
		param.put("userCode", userCode);
		// customType is added only when getCustomType() is WKL; for any other version the key is
		// absent, not null.
		if (this.getCustomType() == VersionTypeEnum.WKL) {
			// 定制版本时添加customType字段
			param.put("customType", VersionTypeEnum.WKL.getValue());
		}
		
		// The four region ids use the set values, or else are read from shared preferences with an
		// empty default. Each key is therefore always present, as "" when nothing was saved.
		SKSharePerfance skShare = SKSharePerfance.getInstance();
		// A field set to an empty string still wins over the saved value, since only null triggers
		// the fallback.
		String areaId = this.areaId != null ? this.areaId : skShare.getString("third_area_id", "");
		String regionId = this.regionId != null ? this.regionId : skShare.getString("third_region_id", "");
		String cityId = this.cityId != null ? this.cityId : skShare.getString("third_city_id", "");
		String countyId = this.countyId != null ? this.countyId : skShare.getString("third_county_id", "");
		
		param.put("areaId", areaId);
		param.put("regionId", regionId);
		param.put("cityId", cityId);
		param.put("countyId", countyId);

		// objectID is keyed by "1|" plus videoType, e.g. videoType 2 gives "1|2"; an unset
		// videoType gives the key "1|null".
		Map<String, Integer> dataVersion = ApplicationUtil.getInstance().dataVersion;
		if (!SKTextUtil.isNull(dataVersion)) {
			param.put("objectID", dataVersion.get("1|"+videoType));
		}
		return param;
	}

	@Override
	public ChannelInfoListJson fromJson(String jsonStr) {
		// Test data returns an empty ChannelInfoListJson; otherwise exceptions from gson are
		// logged and null is returned.
		ChannelInfoListJson result = null;
		if (isTestData()) {
			result = new ChannelInfoListJson();
		} else {
			try {
				result = gson.fromJson(jsonStr,
						new TypeToken<ChannelInfoListJson>() {
						}.getType());
			} catch (Exception e) {
				SKLog.e(e);
			}
		}
		return result;
	}

}
