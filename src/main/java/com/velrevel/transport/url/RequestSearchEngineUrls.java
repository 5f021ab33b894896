package com.velrevel.transport.url;

/**
 * 搜索引擎接口名。每个常量由接口名(getValue)和描述组成。
 */
public enum RequestSearchEngineUrls {
	/**
	 * 搜索
	 */
	SEARCH("search", "搜索"),
	/**
	 * 搜索提示
	 */
	SEARCH_PROMPT("prompt", "搜索提示"),
	/**
	 * 按分类搜索
	 */
	SEARCH_BY_CATEGORY("searchByCategory", "按分类搜索");

	private String value, desc;

	private RequestSearchEngineUrls(String value, String desc) {
		this.desc = desc;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}
}
