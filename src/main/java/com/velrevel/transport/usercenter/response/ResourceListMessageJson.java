package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.usercenter.dto.UserMessage;

import java.util.List;

/**
 * 用户消息返回
 */
public class ResourceListMessageJson extends BaseJsonBean {
	private List<UserMessage> result;

	public List<UserMessage> getResult() {
		return result;
	}

	public void setResult(List<UserMessage> result) {
		this.result = result;
	}
}
