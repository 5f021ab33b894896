package com.velrevel.transport.ums.response;

import com.velrevel.transport.framework.BaseJsonBean;

/**
 * 设备绑定随机数返回
 */
public class DeviceCodeJson extends BaseJsonBean {
	private String id; /** 设备ID */
	private String status; /** online/offline */
	private String ssid; /** 设备所在wifi */
	private String ip;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
