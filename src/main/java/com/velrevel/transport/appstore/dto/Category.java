package com.velrevel.transport.appstore.dto;

import java.io.Serializable;

/**
 * 应用分类
 */
public class Category implements Serializable {
	private String id; /** 分类ID */
	private String name; /** 分类名称 */
	private int isPanel; /** 1:热门推荐面板 */

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsPanel() {
		return isPanel;
	}

	public void setIsPanel(int isPanel) {
		this.isPanel = isPanel;
	}
}
