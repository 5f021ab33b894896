package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;

/**
 * 吐槽反馈返回
 */
public class FeedbackJson extends BaseJsonBean {
	private String message; /** 提示信息 */

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
