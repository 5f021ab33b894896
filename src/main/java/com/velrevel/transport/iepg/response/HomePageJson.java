/*
 * Response bean carrying a single HomePage object under data, plus the return code and message
 * held by the base class.
 */
package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.HomePage;

public class HomePageJson extends BaseJsonBean {

	private HomePage data;

	public HomePageJson() {
	}

	/**
	 * Passes the code and message to the BaseJsonBean constructor before setting data.
	 */
	public HomePageJson(int retCode, String retMessage, HomePage data) {
		super(retCode, retMessage);
		setData(data);
	}

	public HomePage getData() {
		return data;
	}

	public void setData(HomePage data) {
		this.data = data;
	}
}
