package com.velrevel.transport.searchengine.dto;

import java.io.Serializable;

/**
 * 搜索失败提示
 */
public class SearchHolderBean implements Serializable {
	private String text; /** 提示文字 */
	private int resId; /** 背景资源 */

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public SearchHolderBean(String text, int resId) {
		this.text = text;
		this.resId = resId;
	}
}
