package com.velrevel.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选标签
 */
public class SearchLabel implements Serializable {
	private String labelName; /** 标签名 */
	private String searchField; /** 搜索字段 */
	private List<Property> subLabelList; /** 可选值 */

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getSearchField() {
		return searchField;
	}

	public void setSearchField(String searchField) {
		this.searchField = searchField;
	}

	public List<Property> getSubLabelList() {
		return subLabelList;
	}

	public void setSubLabelList(List<Property> subLabelList) {
		this.subLabelList = subLabelList;
	}


	/**
	 * 标签的可选值
	 */
	public static class Property implements Serializable {
		private String name; /** 显示名 */
		private String value; /** 搜索值 */

		public String getTitle() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
