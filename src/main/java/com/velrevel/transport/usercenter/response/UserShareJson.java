package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;

/**
 * 分享获取积分返回
 */
public class UserShareJson extends BaseJsonBean {
	private String result; /** 获得的积分 */

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
