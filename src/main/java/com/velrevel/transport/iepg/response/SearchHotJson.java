package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.SearchHot;

import java.util.List;

/**
 * 热搜返回
 */
public class SearchHotJson extends BaseJsonBean {
	private List<SearchHot> words;

	public List<SearchHot> getWords() {
		return words;
	}

	public void setWords(List<SearchHot> words) {
		this.words = words;
	}
}
