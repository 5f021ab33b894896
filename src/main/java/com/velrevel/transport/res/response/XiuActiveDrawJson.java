package com.velrevel.transport.res.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.res.dto.XiuActiveDrawBean;

/**
 * 活动抽红包返回
 */
public class XiuActiveDrawJson extends BaseJsonBean {
	private XiuActiveDrawBean result;

	public XiuActiveDrawBean getResult() {
		return result;
	}

	public void setResult(XiuActiveDrawBean result) {
		this.result = result;
	}
}
