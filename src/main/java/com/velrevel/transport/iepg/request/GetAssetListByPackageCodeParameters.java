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
 * Paged asset list for the package named by resourceCode. The paging and ordering fields are
 * optional.
 */
public class GetAssetListByPackageCodeParameters extends BaseParameters {

	private Integer pageSize;

	private Integer curPage;

	private String userCode;

	private String resourceCode;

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

		// Only resourceCode is checked. pageSize and curPage may be null or any value, including
		// zero or negative.
		if (SKTextUtil.isNull(resourceCode)) {
			return new SKError(SKError.CHECK_ERROR, "resourceCode",
					"resourceCode不能为空");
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

		// Every key is put even when its value is null. TreeMap orders the keys alphabetically, so
		// the put order has no effect.
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("pageSize", pageSize);
		paramsMap.put("curPage", curPage);
		paramsMap.put("userCode", userCode);
		paramsMap.put("resourceCode", resourceCode);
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

			// A parse error is logged and null is returned. Gson also returns null for null or
			// empty json.
			result = gson.fromJson(json, new TypeToken<AssetListVoJson>() {
			}.getType());

		} catch (Exception e) {
			SKLog.e(e);
		}

		return result;
	}

}
