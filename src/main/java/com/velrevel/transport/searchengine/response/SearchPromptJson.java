package com.velrevel.transport.searchengine.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.searchengine.dto.SearchPromptBean;

import java.util.List;

/**
 * 搜索提示返回
 */
public class SearchPromptJson extends BaseJsonBean {
	private List<SearchPromptBean> result;

	public List<SearchPromptBean> getResult() {
		return result;
	}

	public void setResult(List<SearchPromptBean> result) {
		this.result = result;
	}
}
