package com.velrevel.transport.appstore.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 应用分类面板
 */
public class AppPanelInfo implements Serializable {
	private String panelId; /** 面板ID */
	private int panelType; /** 1:列表 2:轮播 */
	private String panelName; /** 面板名称 */
	private List<AppPanelItem> itemList; /** 面板项 */

	public String getPanelId() {
		return panelId;
	}

	public void setPanelId(String panelId) {
		this.panelId = panelId;
	}

	public int getPanelType() {
		return panelType;
	}

	public void setPanelType(int panelType) {
		this.panelType = panelType;
	}

	public String getPanelName() {
		return panelName;
	}

	public void setPanelName(String panelName) {
		this.panelName = panelName;
	}

	public List<AppPanelItem> getItemList() {
		return itemList;
	}

	public void setItemList(List<AppPanelItem> itemList) {
		this.itemList = itemList;
	}
}
