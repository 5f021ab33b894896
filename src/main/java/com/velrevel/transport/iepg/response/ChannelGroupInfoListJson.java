package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.ChannelGroupInfo;

import java.util.List;

/**
 * 频道分组返回
 */
public class ChannelGroupInfoListJson extends BaseJsonBean {
	private int groupVersion; /** 分组版本 */
	private List<ChannelGroupInfo> videoTypeList;

	public int getGroupVersion() {
		return groupVersion;
	}

	public void setGroupVersion(int groupVersion) {
		this.groupVersion = groupVersion;
	}

	public List<ChannelGroupInfo> getVideoTypeList() {
		return videoTypeList;
	}

	public void setVideoTypeList(List<ChannelGroupInfo> videoTypeList) {
		this.videoTypeList = videoTypeList;
	}
}
