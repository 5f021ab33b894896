package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 直播播放地址
 */
public class PlayUrlList implements Serializable {
	private String name; /** 播放源名称 */
	private String playURL; /** 播放地址 */
	private String definition; /** 清晰度 */
	private int rank; /** 排序 */

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlayURL() {
		return playURL;
	}

	public void setPlayURL(String playURL) {
		this.playURL = playURL;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
