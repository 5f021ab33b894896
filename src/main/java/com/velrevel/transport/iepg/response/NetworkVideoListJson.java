package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.NetworkVideoSource;

import java.util.List;

/**
 * 全网视频返回
 */
public class NetworkVideoListJson extends BaseJsonBean {
	private List<NetworkVideoSource> videoList;

	public List<NetworkVideoSource> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<NetworkVideoSource> videoList) {
		this.videoList = videoList;
	}
}
