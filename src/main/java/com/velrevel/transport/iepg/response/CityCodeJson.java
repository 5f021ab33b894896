package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;

import java.io.Serializable;

/**
 * IP所在地区查询返回(code为"0"表示成功)
 */
public class CityCodeJson extends BaseJsonBean {
	private String code;
	private IpArea data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public IpArea getData() {
		return data;
	}

	public void setData(IpArea data) {
		this.data = data;
	}


	/**
	 * IP所在地区
	 */
	public static class IpArea implements Serializable {
		private String country;
		private String country_id;
		private String area;
		private String area_id;
		private String region;
		private String region_id;
		private String city;
		private String city_id;
		private String county;
		private String county_id;
		private String ip;
		private String isp;

		public String getCountry() {
			return country;
		}

		public String getCountry_id() {
			return country_id;
		}

		public String getArea() {
			return area;
		}

		public String getArea_id() {
			return area_id;
		}

		public String getRegion() {
			return region;
		}

		public String getRegion_id() {
			return region_id;
		}

		public String getCity() {
			return city;
		}

		public String getCity_id() {
			return city_id;
		}

		public String getCounty() {
			return county;
		}

		public String getCounty_id() {
			return county_id;
		}

		public String getIp() {
			return ip;
		}

		public String getIsp() {
			return isp;
		}
	}
}
