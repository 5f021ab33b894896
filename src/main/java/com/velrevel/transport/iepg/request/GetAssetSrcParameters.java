/*
 * Collects a resource code, a ticket and a cmdEncrypt value as request parameters, requires only
 * the resource code, and parses the reply into an AssetSourceJson with the inherited gson
 * instance. The parameter map holds all three keys in sorted order, and fromJson turns any parse
 * failure into a logged null.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.AssetSourceJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetAssetSrcParameters extends BaseParameters {

	private String resourceCode;

	private String ticket;

	private String cmdEncrypt;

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
	 * @return the cmdEncrypt
	 */
	public String getCmdEncrypt() {
		return cmdEncrypt;
	}

	/**
	 * @param cmdEncrypt
	 *            the cmdEncrypt to set
	 */
	public void setCmdEncrypt(String cmdEncrypt) {
		this.cmdEncrypt = cmdEncrypt;
	}

	/**
	 * 校验参数是否合规，合规返回null，不合规返回SKError
	 * 
	 * @return SKError
	 */
	@Override
	public SKError checkParams() {

		// resourceCode is the only required field. ticket and cmdEncrypt are never checked and may
		// still be null when this returns null.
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

		// The TreeMap sorts the keys as cmdEncrypt, resourceCode, ticket. Unset fields are still
		// added, mapped to null, because TreeMap accepts null values.
		Map<String, Object> paramsMap = new TreeMap<String, Object>();

		paramsMap.put("resourceCode", resourceCode);
		paramsMap.put("ticket", ticket);
		paramsMap.put("cmdEncrypt", cmdEncrypt);

		return paramsMap;
	}

	/**
	 * 解析参数类
	 * 
	 * @param json 待解析字段
	 * 
	 */
	@Override
	public AssetSourceJson fromJson(String json) {

		AssetSourceJson result = null;
		try {

			result = gson.fromJson(json, new TypeToken<AssetSourceJson>() {
			}.getType());

		} catch (Exception e) {
			// Any exception Gson throws, including one from malformed JSON, is logged here and
			// result stays null.
			SKLog.e(e);

		}

		return result;
	}

}
