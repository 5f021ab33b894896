package com.velrevel.transport.res.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.res.dto.XiuDrawBean;

/**
 * 抽红包返回
 */
public class XiuDrawJson extends BaseJsonBean {
	private XiuDrawBean result;

	public XiuDrawBean getResult() {
		return result;
	}

	public void setResult(XiuDrawBean result) {
		this.result = result;
	}
}
