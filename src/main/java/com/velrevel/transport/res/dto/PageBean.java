package com.velrevel.transport.res.dto;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageBean implements Serializable {
	private int page; /** 当前页(从0开始) */
	private int pageSize; /** 每页条数 */
	private int total; /** 总条数 */

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
