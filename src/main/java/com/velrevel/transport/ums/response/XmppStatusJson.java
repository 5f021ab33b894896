package com.velrevel.transport.ums.response;

import com.velrevel.transport.framework.BaseJsonBean;

/**
 * xmpp串连状态返回
 */
public class XmppStatusJson extends BaseJsonBean {
	private String status; /** online/offline */

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
