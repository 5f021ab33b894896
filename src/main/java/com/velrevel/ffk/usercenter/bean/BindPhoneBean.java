package com.velrevel.ffk.usercenter.bean;

import java.io.Serializable;

/**
 * 绑定手机弹框的输入结果：手机号和短信验证码
 */
public class BindPhoneBean implements Serializable {
	private String phone;
	private String code;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
