package com.velrevel.transport.res.dto;

import java.io.Serializable;

/**
 * 红包内容
 */
public class RedContentBean implements Serializable {
	private int type; /** 红包类型 */
	private int count; /** 数量 */

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
