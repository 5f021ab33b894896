package com.velrevel.transport.res.dto;

import java.io.Serializable;

/**
 * 红包首页数据
 */
public class XiuInfoBean implements Serializable {
	private int gold; /** 金币 */
	private int money; /** 现金(分) */

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
