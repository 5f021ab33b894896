package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.SearchLabel;

import java.util.List;

/**
 * 筛选标签返回
 */
public class SearchLabelJson extends BaseJsonBean {
	private List<SearchLabel> searchLabel;

	public List<SearchLabel> getSearchLabel() {
		return searchLabel;
	}

	public void setSearchLabel(List<SearchLabel> searchLabel) {
		this.searchLabel = searchLabel;
	}
}
