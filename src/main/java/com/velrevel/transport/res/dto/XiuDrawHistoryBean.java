package com.velrevel.transport.res.dto;

import java.io.Serializable;

/**
 * 红包历史记录
 */
public class XiuDrawHistoryBean implements Serializable {
	private int type; /** 红包类型 */
	private int operate; /** 1:获得 2:支出 */
	private int count; /** 数量 */
	private String time; /** 时间 */

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOperate() {
		return operate;
	}

	public void setOperate(int operate) {
		this.operate = operate;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
