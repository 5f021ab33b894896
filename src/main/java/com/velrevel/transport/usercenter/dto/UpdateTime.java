package com.velrevel.transport.usercenter.dto;

import java.io.Serializable;

/**
 * 资源最新更新时间
 */
public class UpdateTime implements Serializable {
	private int resourceId; /** 资源ID */
	private int updateTime; /** 更新时间 */

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}
}
