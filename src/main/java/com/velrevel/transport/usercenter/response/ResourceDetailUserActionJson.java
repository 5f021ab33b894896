package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.usercenter.dto.ResourceDetailUserAction;

/**
 * 影视详情用户行为返回
 */
public class ResourceDetailUserActionJson extends BaseJsonBean {
	private ResourceDetailUserAction result;

	public ResourceDetailUserAction getResult() {
		return result;
	}

	public void setResult(ResourceDetailUserAction result) {
		this.result = result;
	}
}
