package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.ChannelSource;

import java.util.List;

/**
 * 频道来源返回
 */
public class ChannelSrcJson extends BaseJsonBean {
	private List<ChannelSource> sources;

	public List<ChannelSource> getSources() {
		return sources;
	}

	public void setSources(List<ChannelSource> sources) {
		this.sources = sources;
	}
}
