/*
 * Requests city information by county, city and region ids, requiring at least one of them. It
 * supplies an empty base parameter map and parses the reply into CityInfoJson.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.CityInfoJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetCityInfoParameters extends BaseParameters {

	private String countyId;// 县级（区）
	private String cityId;// 城市
	private String regionId;// 省级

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

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	@Override
	public SKError checkParams() {
		// The error is raised only when all three ids are missing; any one alone, such as cityId,
		// is enough, and the error is reported under the name cityCode.
		return SKTextUtil.isNull(countyId) && SKTextUtil.isNull(cityId)
				&& SKTextUtil.isNull(regionId) ? new SKError(
				SKError.CHECK_ERROR, "cityCode", "countyId, cityId, regionId不能同时为空")
				: null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("countyId", countyId);
		param.put("cityId", cityId);
		param.put("regionId", regionId);
		return param;
	}

	@Override
	public Map<String, Object> getBaseParamsMap() {
		// Returns an empty map in place of the inherited base parameters, so this method
		// contributes no base entries.
		return new TreeMap<String, Object>();
	}

	@Override
	public CityInfoJson fromJson(String jsonStr) {
		CityInfoJson result = null;
		// Parse failures are logged and printed to standard error, and null is returned.
		try {
			result = gson.fromJson(jsonStr, new TypeToken<CityInfoJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e("CityInfoJson" + e.getStackTrace());
			e.printStackTrace();
		}
		return result;

	}
}
