package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.VodTopTypeBean;

import java.util.List;

/**
 * 批量推荐位资源返回
 */
public class BatchVideoListJson extends BaseJsonBean {
	private List<VodTopTypeBean> resultObject;

	public List<VodTopTypeBean> getResultObject() {
		return resultObject;
	}

	public void setResultObject(List<VodTopTypeBean> resultObject) {
		this.resultObject = resultObject;
	}
}
