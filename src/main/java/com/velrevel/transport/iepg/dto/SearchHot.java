package com.velrevel.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 热搜分组
 */
public class SearchHot implements Serializable {
	private String fieldCode; /** 分组编码(asset/app/...) */
	private List<String> hotList; /** 热搜词 */

	public String getFieldCode() {
		return fieldCode;
	}

	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}

	public List<String> getHotList() {
		return hotList;
	}

	public void setHotList(List<String> hotList) {
		this.hotList = hotList;
	}
}
