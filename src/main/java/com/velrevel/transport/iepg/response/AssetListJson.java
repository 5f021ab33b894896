package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.AssetSimple;

import java.util.List;

/**
 * 推荐位影视列表返回
 */
public class AssetListJson extends BaseJsonBean {
	private int pageCount; /** 总页数 */
	private int curPage; /** 当前页 */
	private List<AssetSimple> assetList;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public List<AssetSimple> getAssetList() {
		return assetList;
	}

	public void setAssetList(List<AssetSimple> assetList) {
		this.assetList = assetList;
	}
}
