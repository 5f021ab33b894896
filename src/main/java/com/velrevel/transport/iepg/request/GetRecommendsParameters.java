package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.AssetListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request parameters for recommended assets within one catalog, with optional paging.
 */
public class GetRecommendsParameters extends BaseParameters {
	private Integer pageSize;
	private Integer curPage;
	private String userCode;
	private String catalogId;// 目录ID
	private String networkType;
	private String resourceType;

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
	 * @return the userCode
	 */
	public String getUserCode() {
		return userCode;
	}

	/**
	 * @param userCode
	 *            the userCode to set
	 */
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * @return the catalogId
	 */
	public String getCatalogId() {
		return catalogId;
	}

	/**
	 * @param catalogId
	 *            the catalogId to set
	 */
	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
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

	/**
	 * @return the resourceType
	 */
	public String getResourceType() {
		return resourceType;
	}

	/**
	 * @param resourceType
	 *            the resourceType to set
	 */
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	/**
	 * Only catalogId is required. pageSize and curPage are not checked here, so they carry
	 * whatever the caller set, possibly null.
	 */
	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(catalogId)) {
			return new SKError(SKError.CHECK_ERROR, "catalogId", "catalogId不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Sorted key order is catalogId, curPage, networkType, pageSize, resourceType, userCode.
		// Unset fields are kept as null entries.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("pageSize", pageSize);
		params.put("curPage", curPage);
		params.put("userCode", userCode);
		params.put("catalogId", catalogId);
		params.put("networkType", networkType);
		params.put("resourceType", resourceType);
		return params;
	}

	/**
	 * Parse errors are logged and null is returned.
	 */
	@Override
	public AssetListJson fromJson(String jsonData) {
		AssetListJson json = null;
		try {
			Type objectType = new TypeToken<AssetListJson>() {
			}.getType();
			json = gson.fromJson(jsonData, objectType);
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}
