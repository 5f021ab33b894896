package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.AssetListVo;

import java.util.List;

/**
 * 影视节目列表返回
 */
public class AssetListVoJson extends BaseJsonBean {
	private int pageCount; /** 总页数 */
	private int curPage; /** 当前页 */
	private int totalCount; /** 总条数 */
	private List<AssetListVo> assetList;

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

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<AssetListVo> getAssetList() {
		return assetList;
	}

	public void setAssetList(List<AssetListVo> assetList) {
		this.assetList = assetList;
	}
}
