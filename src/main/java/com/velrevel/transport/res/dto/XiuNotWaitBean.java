package com.velrevel.transport.res.dto;

import java.io.Serializable;

/**
 * 免等待结果
 */
public class XiuNotWaitBean implements Serializable {
	private int gold; /** 剩余金币 */
	private int wait; /** 等待秒数 */

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getWait() {
		return wait;
	}

	public void setWait(int wait) {
		this.wait = wait;
	}
}
