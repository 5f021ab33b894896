package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.AssetListVoJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * Paged asset list for a catalog. It uses catalogId as the required key where the package-code
 * request uses resourceCode.
 */
public class GetAssetListParameters extends BaseParameters {

	private Integer pageSize;

	private Integer curPage;

	private String userCode;

	private String catalogId;

	private String networkType;

	private Integer orderTag;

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
	 * @return the orderTag
	 */
	public Integer getOrderTag() {
		return orderTag;
	}

	/**
	 * @param orderTag
	 *            the orderTag to set
	 */
	public void setOrderTag(Integer orderTag) {
		this.orderTag = orderTag;
	}

	/**
	 * 校验参数是否合规，合规返回null，不合规返回SKError
	 * 
	 * @return SKError
	 */
	@Override
	public SKError checkParams() {

		// catalogId is the only required field. The paging values are sent without any range
		// check.
		if (SKTextUtil.isNull(catalogId)) {
			return new SKError(SKError.CHECK_ERROR, "catalogId",
					"catalogId不能为空");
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

		// Null values stay in the map as keys, and iteration order is alphabetical by key.
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("pageSize", pageSize);
		paramsMap.put("curPage", curPage);
		paramsMap.put("userCode", userCode);
		paramsMap.put("catalogId", catalogId);
		paramsMap.put("orderTag", orderTag);
		paramsMap.put("networkType", networkType);
		return paramsMap;
	}

	/**
	 * 解析参数类
	 * 
	 * @param json 待解析字段
	 * 
	 */
	@Override
	public AssetListVoJson fromJson(String json) {

		AssetListVoJson result = null;
		try {

			// On a parse error the exception is logged and null is returned rather than an empty
			// list object.
			result = gson.fromJson(json, new TypeToken<AssetListVoJson>() {
			}.getType());

		} catch (Exception e) {
			SKLog.e(e);
		}

		return result;
	}

}
