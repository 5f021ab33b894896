package com.velrevel.transport.appstore.response;

import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.framework.BaseJsonBean;

import java.util.List;

/**
 * 多个应用详情返回
 */
public class AppDetailsJson extends BaseJsonBean {
	private List<AppDetail> resultObject;

	public List<AppDetail> getResultObject() {
		return resultObject;
	}

	public void setResultObject(List<AppDetail> resultObject) {
		this.resultObject = resultObject;
	}
}
