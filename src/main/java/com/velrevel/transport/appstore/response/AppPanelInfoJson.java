package com.velrevel.transport.appstore.response;

import com.velrevel.transport.appstore.dto.AppPanelInfo;
import com.velrevel.transport.framework.BaseJsonBean;

import java.util.List;

/**
 * 分类面板列表返回
 */
public class AppPanelInfoJson extends BaseJsonBean {
	private List<AppPanelInfo> resultObject;

	public List<AppPanelInfo> getResultObject() {
		return resultObject;
	}

	public void setResultObject(List<AppPanelInfo> resultObject) {
		this.resultObject = resultObject;
	}
}
