package com.velrevel.transport.ynm.response;

import com.velrevel.transport.framework.BaseJsonBean;

/**
 * 服务警报上报返回
 */
public class ReportServiceAlarmJson extends BaseJsonBean {
	private String code; /** 警报编码 */

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
