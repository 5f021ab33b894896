package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.usercenter.dto.Resource;

/**
 * 资源详情返回
 */
public class ResourceDetailJson extends BaseJsonBean {
	private Resource result;

	public Resource getResult() {
		return result;
	}

	public void setResult(Resource result) {
		this.result = result;
	}
}
