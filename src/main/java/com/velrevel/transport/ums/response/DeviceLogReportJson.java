package com.velrevel.transport.ums.response;

import com.velrevel.transport.framework.BaseJsonBean;

/**
 * 诊断日志上报返回
 */
public class DeviceLogReportJson extends BaseJsonBean {
	private String code; /** 诊断码 */

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
