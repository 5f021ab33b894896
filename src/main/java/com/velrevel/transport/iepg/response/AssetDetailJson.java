package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.AssetInfo;

/**
 * 影视节目详情返回
 */
public class AssetDetailJson extends BaseJsonBean {
	private AssetInfo assetInfo;

	public AssetInfo getAssetInfo() {
		return assetInfo;
	}

	public void setAssetInfo(AssetInfo assetInfo) {
		this.assetInfo = assetInfo;
	}
}
