package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.appstore.dto.Pager;
import com.velrevel.transport.framework.BaseJsonBean;

import java.util.List;

/**
 * 收藏列表返回
 */
public class FavoriteListJson extends BaseJsonBean {
	private Pager pager;
	private List<Favorite> result;

	public Pager getPager() {
		return pager;
	}

	public void setPager(Pager pager) {
		this.pager = pager;
	}

	public List<Favorite> getResult() {
		return result;
	}

	public void setResult(List<Favorite> result) {
		this.result = result;
	}
}
