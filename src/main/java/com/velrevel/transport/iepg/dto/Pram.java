package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 系统参数
 */
public class Pram implements Serializable {
	private String pramKey; /** 参数名 */
	private String pramValue; /** 参数值 */

	public String getPramKey() {
		return pramKey;
	}

	public void setPramKey(String pramKey) {
		this.pramKey = pramKey;
	}

	public String getPramValue() {
		return pramValue;
	}

	public void setPramValue(String pramValue) {
		this.pramValue = pramValue;
	}
}
