package com.velrevel.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.appstore.response.AppInfoJson;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 按分类获取应用列表请求参数
 */
public class AppInfoParameters extends BaseParameters {
	private String typeId; /** 分类/专题ID */
	private int start; /** 页码 */
	private int limit; /** 每页条数 */
	private int detail; /** 是否返回详情 */

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getDetail() {
		return detail;
	}

	public void setDetail(int detail) {
		this.detail = detail;
	}

	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(typeId)) {
			return new SKError(SKError.CHECK_ERROR, "typeId", "typeId不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("typeId", typeId);
		params.put("start", start);
		params.put("limit", limit);
		params.put("detail", detail);
		return params;
	}

	@Override
	public AppInfoJson fromJson(String jsonData) {
		AppInfoJson json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<AppInfoJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}
