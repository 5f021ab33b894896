package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;

/**
 * 临时书签返回(机顶盒登录凭证)
 */
public class BookmarkTempGetJson extends BaseJsonBean {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
