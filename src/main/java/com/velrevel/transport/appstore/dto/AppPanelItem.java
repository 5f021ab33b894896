package com.velrevel.transport.appstore.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 应用面板项
 */
public class AppPanelItem implements Serializable {
	private int type; /** 1:应用详情 其他:应用列表 */
	private String typeValue; /** 应用ID或专题ID */
	private int showType; /** 展示方式 */
	private String itemName; /** 名称 */
	private String itemPoster; /** 海报 */
	private List<AppDetail> itemInfo; /** 应用列表 */

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemPoster() {
		return itemPoster;
	}

	public void setItemPoster(String itemPoster) {
		this.itemPoster = itemPoster;
	}

	public List<AppDetail> getItemInfo() {
		return itemInfo;
	}

	public void setItemInfo(List<AppDetail> itemInfo) {
		this.itemInfo = itemInfo;
	}
}
