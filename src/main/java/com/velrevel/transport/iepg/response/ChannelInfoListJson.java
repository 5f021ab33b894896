package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.ChannelInfo;

import java.util.List;

/**
 * 频道列表返回
 */
public class ChannelInfoListJson extends BaseJsonBean {
	private int pageCount; /** 总页数 */
	private int curPage; /** 当前页 */
	private int totalCount; /** 总条数 */
	private int channelVersion; /** 频道版本 */
	private List<ChannelInfo> channelInfo;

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

	public int getChannelVersion() {
		return channelVersion;
	}

	public void setChannelVersion(int channelVersion) {
		this.channelVersion = channelVersion;
	}

	public List<ChannelInfo> getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(List<ChannelInfo> channelInfo) {
		this.channelInfo = channelInfo;
	}
}
