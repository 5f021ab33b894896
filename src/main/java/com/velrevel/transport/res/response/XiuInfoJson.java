package com.velrevel.transport.res.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.res.dto.XiuInfoBean;

/**
 * 红包首页数据返回
 */
public class XiuInfoJson extends BaseJsonBean {
	private XiuInfoBean result;

	public XiuInfoBean getResult() {
		return result;
	}

	public void setResult(XiuInfoBean result) {
		this.result = result;
	}
}
