package com.velrevel.transport.appstore.response;

import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.framework.BaseJsonBean;

/**
 * 应用详情返回
 */
public class AppDetailJson extends BaseJsonBean {
	private AppDetail resultObject;

	public AppDetail getResultObject() {
		return resultObject;
	}

	public void setResultObject(AppDetail resultObject) {
		this.resultObject = resultObject;
	}
}
