package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.BookMarkJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 书签详情请求参数
 */
public class UserGetBookMarkDetailParameters extends BaseParameters {
	private String ticket;
	private String type; /** vod/channel/app */
	private String objId; /** 书签对象ID */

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

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(objId)) {
			return new SKError(SKError.CHECK_ERROR, "objId", "objId不能为空");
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
		params.put("objId", objId);
		return params;
	}

	@Override
	public BookMarkJson fromJson(String jsonData) {
		BookMarkJson json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<BookMarkJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}
