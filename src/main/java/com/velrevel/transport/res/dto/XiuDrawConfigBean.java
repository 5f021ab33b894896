package com.velrevel.transport.res.dto;

import java.io.Serializable;

/**
 * 抽红包配置
 */
public class XiuDrawConfigBean implements Serializable {
	private int notWaitGold; /** 免等待消耗金币 */
	private int shareGold; /** 分享奖励金币 */
	private int withdrawMin; /** 最小提现金额 */
	private int withdrawMax; /** 最大提现金额 */

	public int getNotWaitGold() {
		return notWaitGold;
	}

	public void setNotWaitGold(int notWaitGold) {
		this.notWaitGold = notWaitGold;
	}

	public int getShareGold() {
		return shareGold;
	}

	public void setShareGold(int shareGold) {
		this.shareGold = shareGold;
	}

	public int getWithdrawMin() {
		return withdrawMin;
	}

	public void setWithdrawMin(int withdrawMin) {
		this.withdrawMin = withdrawMin;
	}

	public int getWithdrawMax() {
		return withdrawMax;
	}

	public void setWithdrawMax(int withdrawMax) {
		this.withdrawMax = withdrawMax;
	}
}
