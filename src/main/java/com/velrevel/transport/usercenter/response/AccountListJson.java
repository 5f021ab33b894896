package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.usercenter.dto.User;

import java.util.List;

/**
 * 关联账号列表返回
 */
public class AccountListJson extends BaseJsonBean {
	private List<User> result;

	public List<User> getResult() {
		return result;
	}

	public void setResult(List<User> result) {
		this.result = result;
	}
}
