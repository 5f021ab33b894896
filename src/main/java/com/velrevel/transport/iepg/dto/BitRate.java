package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 码率
 */
public class BitRate implements Serializable {
	private String bitRate; /** 码率名称 */

	public String getBitRate() {
		return bitRate;
	}

	public void setBitRate(String bitRate) {
		this.bitRate = bitRate;
	}
}
