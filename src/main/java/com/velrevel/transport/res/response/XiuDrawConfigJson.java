package com.velrevel.transport.res.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.res.dto.XiuDrawConfigBean;

/**
 * 抽红包配置返回
 */
public class XiuDrawConfigJson extends BaseJsonBean {
	private XiuDrawConfigBean result;

	public XiuDrawConfigBean getResult() {
		return result;
	}

	public void setResult(XiuDrawConfigBean result) {
		this.result = result;
	}
}
