package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.usercenter.dto.BookMark;

/**
 * 书签详情返回
 */
public class BookMarkJson extends BaseJsonBean {
	private BookMark result;

	public BookMark getResult() {
		return result;
	}

	public void setResult(BookMark result) {
		this.result = result;
	}
}
