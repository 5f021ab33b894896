/*
 * Holds an id and a login ticket as request parameters, checks both are present, turns them into a
 * key-sorted map and parses a JSON reply into a BaseJsonBean. checkParams reports only the first
 * missing field, and fromJson returns null instead of throwing when parsing fails.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class BookMarkDeleteParameters extends BaseParameters {
	private String id;// 收藏资源id
	private String ticket;// 用户登录凭证

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the ticket
	 */
	public String getTicket() {
		return ticket;
	}

	/**
	 * @param ticket
	 *            the ticket to set
	 */
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	/**
	 * 校验参数是否合规，合规返回null，不合规返回SKError
	 * 
	 * @return SKError
	 */
	@Override
	public SKError checkParams() {

		// Fields are checked in the order id, then ticket, so if both are missing only the id
		// error comes back. A null result means both passed.
		if (SKTextUtil.isNull(id)) {
			return new SKError(SKError.CHECK_ERROR, "id", "id不能为空");
		}
		if (SKTextUtil.isNull(ticket)) {
			return new SKError(SKError.CHECK_ERROR, "ticket", "ticket不能为空");
		}
		return null;
	}

	/**
	 * 获取参数MAP
	 * 
	 * @return Map
	 */
	@Override
	public Map<String, Object> getParamsMap() {

		// The TreeMap sorts its keys, so id always comes before ticket whatever order they are put
		// in.
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("id", id);
		paramsMap.put("ticket", ticket);
		return paramsMap;
	}

	/**
	 * 解析参数类
	 * 
	 * @param json 待解析字段
	 * 
	 */
	@Override
	public BaseJsonBean fromJson(String json) {
		BaseJsonBean result = null;
		try {
			result = gson.fromJson(json, new TypeToken<BaseJsonBean>() {
			}.getType());
		} catch (Exception e) {
			// The exception is logged and swallowed, so on bad JSON the caller gets null rather
			// than an exception.
			SKLog.e(e.toString() + "转换BaseJsonBean时出错");
		}

		return result;
	}
}
