package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.AssetDetailJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request for one asset's details. Only resourceCode is required.
 */
public class GetAssetDetailParameters extends BaseParameters {

	private String resourceCode;

	private String userCode;

	private String ticket;

	private String networkType;

	private String productType;

	/**
	 * @return the productType
	 */
	public String getProductType() {
		return productType;
	}

	/**
	 * @param productType
	 *            the productType to set
	 */
	public void setProductType(String productType) {
		this.productType = productType;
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
	 * 校验参数是否合规，合规返回null，不合规返回SKError
	 * 
	 * @return SKError
	 */
	@Override
	public SKError checkParams() {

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

		// Unset userCode, networkType and productType still appear as keys with null values.
		Map<String, Object> paramsMap = new TreeMap<String, Object>();

		paramsMap.put("resourceCode", resourceCode);
		paramsMap.put("userCode", userCode);
		// The ticket sent is the session ticket, and it is added only when logged in. The value
		// passed to setTicket is never put in the map.
		if (Session.getInstance().isLogined()) {
			paramsMap.put("ticket", Session.getInstance().getUserInfo()
					.getTicket());
		}

		paramsMap.put("networkType", networkType);
		paramsMap.put("productType", productType);

		return paramsMap;
	}

	/**
	 * 解析参数类
	 * 
	 * @param json 待解析字段
	 * 
	 */
	@Override
	public AssetDetailJson fromJson(String json) {

		AssetDetailJson result = null;
		try {
			// A parse error is logged and the method returns null.
			result = gson.fromJson(json,
					new TypeToken<AssetDetailJson>() {
					}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}

		return result;
	}

}
