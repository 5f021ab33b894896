package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.FavoriteListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 收藏列表请求参数
 */
public class UserFavoriteListParameters extends BaseParameters {
	private String ticket;
	private String type; /** vod/channel/app */
	private int page; /** 页码 */
	private int pageSize; /** 每页条数 */

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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

	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(ticket)) {
			return new SKError(SKError.CHECK_ERROR, "ticket", "ticket不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		// An unset ticket is left out, so the logged-in user's ticket from the base params stays.
		if (ticket != null) {
			params.put("ticket", ticket);
		}
		params.put("type", type);
		params.put("page", page);
		params.put("pageSize", pageSize);
		return params;
	}

	@Override
	public FavoriteListJson fromJson(String jsonData) {
		FavoriteListJson json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<FavoriteListJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}
