package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.PlayUrlList;

import java.util.List;

/**
 * 聚合频道播放地址返回
 */
public class GetLivePlayUrlJson extends BaseJsonBean {
	private String channelVersion; /** 频道版本 */
	private String freshTime; /** 刷新间隔(秒) */
	private List<PlayUrlList> playURLList;

	public String getChannelVersion() {
		return channelVersion;
	}

	public void setChannelVersion(String channelVersion) {
		this.channelVersion = channelVersion;
	}

	public String getFreshTime() {
		return freshTime;
	}

	public void setFreshTime(String freshTime) {
		this.freshTime = freshTime;
	}

	public List<PlayUrlList> getPlayURLList() {
		return playURLList;
	}

	public void setPlayURLList(List<PlayUrlList> playURLList) {
		this.playURLList = playURLList;
	}
}
