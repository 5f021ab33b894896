package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.appstore.dto.Pager;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.usercenter.dto.BookMark;

import java.util.List;

/**
 * 书签列表返回
 */
public class BookMarksJson extends BaseJsonBean {
	private Pager pager;
	private List<BookMark> result;

	public Pager getPager() {
		return pager;
	}

	public void setPager(Pager pager) {
		this.pager = pager;
	}

	public List<BookMark> getResult() {
		return result;
	}

	public void setResult(List<BookMark> result) {
		this.result = result;
	}
}
