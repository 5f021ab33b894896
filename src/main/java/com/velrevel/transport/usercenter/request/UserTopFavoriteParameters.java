package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 置顶/取消置顶请求参数
 */
public class UserTopFavoriteParameters extends BaseParameters {
	private String id; /** 书签ID */
	private String ticket;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(id)) {
			return new SKError(SKError.CHECK_ERROR, "id", "id不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("id", id);
		// An unset ticket is left out, so the logged-in user's ticket from the base params stays.
		if (ticket != null) {
			params.put("ticket", ticket);
		}
		return params;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}
