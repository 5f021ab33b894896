package com.velrevel.transport.appstore.response;

import com.velrevel.transport.appstore.dto.Category;
import com.velrevel.transport.framework.BaseJsonBean;

import java.util.List;

/**
 * 应用分类列表返回
 */
public class AppJson extends BaseJsonBean {
	private List<Category> resultObject;

	public List<Category> getResultObject() {
		return resultObject;
	}

	public void setResultObject(List<Category> resultObject) {
		this.resultObject = resultObject;
	}
}
