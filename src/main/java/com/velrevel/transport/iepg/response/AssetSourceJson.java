package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.AssetSource;

import java.util.List;

/**
 * 影视来源返回
 */
public class AssetSourceJson extends BaseJsonBean {
	private List<AssetSource> sources;

	public List<AssetSource> getSources() {
		return sources;
	}

	public void setSources(List<AssetSource> sources) {
		this.sources = sources;
	}
}
