package com.velrevel.transport.searchengine.dto;

import java.io.Serializable;

/**
 * 筛选条件
 */
public class FiltrateConditionBean implements Serializable {
	private String searchField; /** 搜索字段 */
	private String value; /** 选中的值 */

	public String getSearchField() {
		return searchField;
	}

	public void setSearchField(String searchField) {
		this.searchField = searchField;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
