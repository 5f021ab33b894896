package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.GetLiveProgramsJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取直播分类节目列表请求参数
 */
public class GetLiveProgramsParameters extends BaseParameters {
	private String typeId; /** 分类ID */
	private int pageSize; /** 每页条数 */
	private int curPage; /** 页码 */

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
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
		params.put("pageSize", pageSize);
		params.put("curPage", curPage);
		return params;
	}

	@Override
	public GetLiveProgramsJson fromJson(String jsonData) {
		GetLiveProgramsJson json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<GetLiveProgramsJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}
