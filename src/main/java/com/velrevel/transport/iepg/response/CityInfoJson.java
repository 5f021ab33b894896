package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;

import java.io.Serializable;

/**
 * 城市区域码返回
 */
public class CityInfoJson extends BaseJsonBean {
	private CityRegion region;

	public CityRegion getRegion() {
		return region;
	}

	public void setRegion(CityRegion region) {
		this.region = region;
	}


	/**
	 * 城市区域
	 */
	public static class CityRegion implements Serializable {
		private String cityCode; /** 城市区域码 */
		private String cityName; /** 城市名称 */

		public String getCityCode() {
			return cityCode;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}
	}
}
