package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.DataVersion;

import java.util.List;

/**
 * 数据版本返回
 */
public class DataVersionJson extends BaseJsonBean {
	private List<DataVersion> result;

	public List<DataVersion> getResult() {
		return result;
	}

	public void setResult(List<DataVersion> result) {
		this.result = result;
	}
}
