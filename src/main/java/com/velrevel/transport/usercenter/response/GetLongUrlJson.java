package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;

/**
 * 二维码长地址返回
 */
public class GetLongUrlJson extends BaseJsonBean {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
