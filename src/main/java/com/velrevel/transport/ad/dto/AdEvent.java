package com.velrevel.transport.ad.dto;

import java.io.Serializable;

/**
 * 广告事件
 */
public class AdEvent implements Serializable {
	private String eventID; /** 事件ID */
	private String title; /** 标题 */
	private String img; /** 图片地址 */
	private int score; /** 观看奖励积分 */
	private String cmd; /** 推送到电视端的播放命令 */

	public String getEventID() {
		return eventID;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	/**
	 * 生成第 i 条测试事件
	 */
	public AdEvent getTestData(int i) {
		AdEvent event = new AdEvent();
		event.setEventID("event" + i);
		event.setTitle("广告事件" + i);
		event.setImg("");
		event.setScore(i);
		event.setCmd("");
		return event;
	}
}
