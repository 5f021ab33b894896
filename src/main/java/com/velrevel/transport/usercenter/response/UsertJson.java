package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.usercenter.dto.User;

/**
 * 用户信息返回
 */
public class UsertJson extends BaseJsonBean {
	private User result;

	public User getResult() {
		return result;
	}

	public void setResult(User result) {
		this.result = result;
	}
}
