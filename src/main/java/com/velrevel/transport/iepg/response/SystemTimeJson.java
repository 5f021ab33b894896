package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;

/**
 * 系统时间返回
 */
public class SystemTimeJson extends BaseJsonBean {
	private String dateTime; /** yyyy-MM-dd HH:mm:ss */

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
}
