package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.TopChannelInfo;

import java.util.List;

/**
 * 热播频道返回
 */
public class TopChannelInfoListJson extends BaseJsonBean {
	private List<TopChannelInfo> channelList;

	public List<TopChannelInfo> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<TopChannelInfo> channelList) {
		this.channelList = channelList;
	}
}
