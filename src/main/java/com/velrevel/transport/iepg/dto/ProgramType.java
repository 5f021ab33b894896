package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 直播节目分类
 */
public class ProgramType implements Serializable {
	private String id; /** 分类ID */
	private String name; /** 分类名称 */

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
}
