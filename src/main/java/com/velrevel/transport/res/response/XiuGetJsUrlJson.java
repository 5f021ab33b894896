package com.velrevel.transport.res.response;

import com.velrevel.transport.framework.BaseJsonBean;

/**
 * H5地址返回
 */
public class XiuGetJsUrlJson extends BaseJsonBean {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
