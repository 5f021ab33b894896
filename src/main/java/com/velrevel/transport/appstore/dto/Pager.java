package com.velrevel.transport.appstore.dto;

import java.io.Serializable;

/**
 * 分页信息
 */
public class Pager implements Serializable {
	private int page; /** 当前页 */
	private int pageSize; /** 每页条数 */
	private int pageCount; /** 总页数 */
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

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * 测试用分页信息
	 */
	public Pager getTestData() {
		Pager pager = new Pager();
		pager.setPage(1);
		pager.setPageSize(20);
		pager.setPageCount(1);
		pager.setTotal(19);
		return pager;
	}
}
