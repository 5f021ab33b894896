package com.velrevel.transport.res.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.res.dto.PageBean;
import com.velrevel.transport.res.dto.XiuDrawHistoryBean;

import java.util.List;

/**
 * 红包历史返回
 */
public class XiuDrawHistoryJson extends BaseJsonBean {
	private PageBean pager;
	private List<XiuDrawHistoryBean> result;

	public PageBean getPager() {
		return pager;
	}

	public void setPager(PageBean pager) {
		this.pager = pager;
	}

	public List<XiuDrawHistoryBean> getResult() {
		return result;
	}

	public void setResult(List<XiuDrawHistoryBean> result) {
		this.result = result;
	}
}
