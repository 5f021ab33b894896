package com.velrevel.transport.usercenter.dto;

import java.io.Serializable;

/**
 * 求片收藏
 */
public class Pursuit implements Serializable {
	private String id;
	private String name; /** 影视名称 */
	private String updateTime; /** 更新时间 */
	private String postUrl; /** 海报地址 */

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getPostUrl() {
		return postUrl;
	}

	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}
}
