/*
 * Builds a paged request for assets tied to one resource. checkParams requires resourceCode,
 * pageSize and curPage. getParamsMap sends those plus the optional type and networkType in sorted
 * key order. fromJson parses the reply into an AssetListVoJson; parse failures are logged and
 * produce null.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.AssetListVoJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class GetRelateAssetParameters extends BaseParameters {
	private Integer pageSize;
	private Integer curPage;
	private String resourceCode;
	private Integer type;// 搜索类型
	private String networkType;

	/**
	 * @return the pageSize
	 */
	public Integer getPageSize() {
		return pageSize;
	}

	/**
	 * @param pageSize
	 *            the pageSize to set
	 */
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @return the curPage
	 */
	public Integer getCurPage() {
		return curPage;
	}

	/**
	 * @param curPage
	 *            the curPage to set
	 */
	public void setCurPage(Integer curPage) {
		this.curPage = curPage;
	}

	/**
	 * @return the resourceCode
	 */
	public String getResourceCode() {
		return resourceCode;
	}

	/**
	 * @param resourceCode
	 *            the resourceCode to set
	 */
	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	/**
	 * @return the type
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * @return the networkType
	 */
	public String getNetworkType() {
		return networkType;
	}

	/**
	 * @param networkType
	 *            the networkType to set
	 */
	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	@Override
	public SKError checkParams() {
		// The checks stop at the first missing value, in the order resourceCode, pageSize,
		// curPage; with all three null only the resourceCode error comes back. No range check is
		// made, so zero or negative page values pass.
		if (SKTextUtil.isNull(resourceCode)) {
			return new SKError(SKError.CHECK_ERROR, "resourceCode",
					"resourceCode不能为空");
		} else if (SKTextUtil.isNull(pageSize)) {
			return new SKError(SKError.CHECK_ERROR, "pageSize", "pageSize不能为空");
		} else if (SKTextUtil.isNull(curPage)) {
			return new SKError(SKError.CHECK_ERROR, "curPage", "curPage不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Keys come out as curPage, networkType, pageSize, resourceCode, type; type and
		// networkType are sent as null when not set.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("pageSize", pageSize);
		params.put("curPage", curPage);
		params.put("resourceCode", resourceCode);
		params.put("type", type);
		params.put("networkType", networkType);
		return params;
	}

	@Override
	public AssetListVoJson fromJson(String jsonData) {
		AssetListVoJson json = null;
		try {
			Type objectType = new TypeToken<AssetListVoJson>() {
			}.getType();
			json = gson.fromJson(jsonData, objectType);
		} catch (Exception e) {
			// The exception is logged and swallowed, leaving json null for the caller to check.
			SKLog.e(e);
		}
		return json;
	}
}
