package com.velrevel.transport.res.dto;

import java.io.Serializable;

/**
 * 活动抽红包结果
 */
public class XiuActiveDrawBean implements Serializable {
	private RedContentBean content; /** 抽中的红包 */
	private int gold; /** 抽取后的金币总数 */
	private int money; /** 抽取后的现金总数(分) */

	public RedContentBean getContent() {
		return content;
	}

	public void setContent(RedContentBean content) {
		this.content = content;
	}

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
