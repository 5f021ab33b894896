package com.velrevel.transport.ums.dto;

import java.io.Serializable;

/**
 * 已绑定设备
 */
public class UmsDevice implements Serializable {
	private String id; /** 设备ID */
	private String nickName; /** 设备名称 */
	private String status; /** online/offline */
	private String ip;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
