package com.velrevel.transport.res.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.res.dto.XiuNotWaitBean;

/**
 * 免等待返回
 */
public class XiuNotWaitJson extends BaseJsonBean {
	private XiuNotWaitBean result;

	public XiuNotWaitBean getResult() {
		return result;
	}

	public void setResult(XiuNotWaitBean result) {
		this.result = result;
	}
}
