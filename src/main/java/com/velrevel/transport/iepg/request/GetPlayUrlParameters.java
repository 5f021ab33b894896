/*
 * Describes a play-address request. It carries content identifiers, a play type, a delay, a shift
 * start and end, content info, and card, product and ticket values. checkParams requires playType
 * and, unless playType is 1, resourceCode. getParamsMap sends every local field under its own name
 * in sorted order. fromJson parses the reply into a PlayURLListJson, or returns an empty one in
 * test-data mode. The city code given to the constructor is stored in BaseParameters and is not
 * part of this map.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.PlayURLListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class GetPlayUrlParameters extends BaseParameters {

	public GetPlayUrlParameters() {
		super();
	}

	/**
	 * @param userCode
	 * @param resourceCode
	 * @param providerID
	 * @param assetID
	 * @param playType
	 * @param delay
	 * @param shifttime
	 * @param shiftend
	 * @param contentInfo
	 * @param cityCode
	 * @param smartCartId
	 * @param productType
	 * @param ticket
	 */
	public GetPlayUrlParameters(String userCode, String resourceCode, String providerID, String assetID, Integer playType, Long delay, Long shifttime, Long shiftend, String contentInfo, String cityCode,
			String smartCartId, String productType, String ticket) {
		// The thirteen arguments are positional and many share a type (nine Strings, three Longs),
		// so swapping delay, shifttime and shiftend still compiles; the setters are an
		// alternative.
		super();
		this.userCode = userCode;
		this.resourceCode = resourceCode;
		this.providerID = providerID;
		this.assetID = assetID;
		this.playType = playType;
		this.delay = delay;
		this.shifttime = shifttime;
		this.shiftend = shiftend;
		this.contentInfo = contentInfo;
		// cityCode is handed to the inherited setter instead of a local field, which is why
		// getParamsMap below never lists it.
		super.setCityCode(cityCode);
		this.smartCartId = smartCartId;
		this.productType = productType;
		this.ticket = ticket;
	}

	private String userCode;

	private String resourceCode;

	private String providerID;

	private String assetID;

	private Integer playType; // 播放类型；为1时可不传resourceCode
	private Long delay;
	private Long shifttime; // 时移播放的开始时间
	private Long shiftend; // 时移播放的结束时间
	private String contentInfo; // 播放内容信息
	private String smartCartId;
	private String productType;
	private String ticket;

	/**
	 * @return the userCode
	 */
	public String getUserCode() {
		return userCode;
	}

	/**
	 * @param userCode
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
	 */
	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	/**
	 * @return the providerID
	 */
	public String getProviderID() {
		return providerID;
	}

	/**
	 * @param providerID
	 */
	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	/**
	 * @return the assetID
	 */
	public String getAssetID() {
		return assetID;
	}

	/**
	 * @param assetID
	 */
	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	/**
	 * @return the playType
	 */
	public Integer getPlayType() {
		return playType;
	}

	/**
	 * @param playType
	 */
	public void setPlayType(Integer playType) {
		this.playType = playType;
	}

	/**
	 * @return the delay
	 */
	public Long getDelay() {
		return delay;
	}

	/**
	 * @param delay
	 */
	public void setDelay(Long delay) {
		this.delay = delay;
	}

	/**
	 * @return the shifttime
	 */
	public Long getShifttime() {
		return shifttime;
	}

	/**
	 * @param shifttime
	 */
	public void setShifttime(Long shifttime) {
		this.shifttime = shifttime;
	}

	/**
	 * @return the shiftend
	 */
	public Long getShiftend() {
		return shiftend;
	}

	/**
	 * @param shiftend
	 */
	public void setShiftend(Long shiftend) {
		this.shiftend = shiftend;
	}

	/**
	 * @return the contentInfo
	 */
	public String getContentInfo() {
		return contentInfo;
	}

	/**
	 * @param contentInfo
	 */
	public void setContentInfo(String contentInfo) {
		this.contentInfo = contentInfo;
	}

	/**
	 * @return the smartCartId
	 */
	public String getSmartCartId() {
		return smartCartId;
	}

	/**
	 * @param smartCartId
	 */
	public void setSmartCartId(String smartCartId) {
		this.smartCartId = smartCartId;
	}

	/**
	 * @return the productType
	 */
	public String getProductType() {
		return productType;
	}

	/**
	 * @param productType
	 */
	public void setProductType(String productType) {
		this.productType = productType;
	}

	/**
	 * @return the ticket
	 */
	public String getTicket() {
		return ticket;
	}

	/**
	 * @param ticket
	 */
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	@Override
	public SKError checkParams() {
		// The null check must come first: playType != 1 unboxes the Integer, which would throw
		// NullPointerException on null.
		if (SKTextUtil.isNull(playType)) {
			return new SKError(SKError.CHECK_ERROR, "playType", "playType不能为空");
		}
		else if (playType != 1 && SKTextUtil.isNull(resourceCode)) {
			return new SKError(SKError.CHECK_ERROR, "resourceCode", "resourceCode不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Sorted key order is assetID, contentInfo, delay, playType, productType, providerID,
		// resourceCode, shiftend, shifttime, smartCartId, ticket, userCode; unset fields become
		// null values.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("userCode", userCode);
		params.put("resourceCode", resourceCode);
		params.put("providerID", providerID);
		params.put("assetID", assetID);
		params.put("playType", playType);
		params.put("delay", delay);
		params.put("shifttime", shifttime);
		params.put("shiftend", shiftend);
		params.put("contentInfo", contentInfo);
		params.put("smartCartId", smartCartId);
		params.put("productType", productType);
		params.put("ticket", ticket);
		return params;
	}

	@Override
	public PlayURLListJson fromJson(String jsonData) {
		// Test-data mode skips parsing and returns an empty PlayURLListJson, so callers get a
		// non-null object whatever jsonData holds.
		if (this.isTestData()) {
			return new PlayURLListJson();
		}
		PlayURLListJson json = null;
		try {
			Type objectType = new TypeToken<PlayURLListJson>() {
			}.getType();
			json = gson.fromJson(jsonData, objectType);
		} catch (Exception e) {
			// Outside test mode a parse failure is logged and null is returned.
			SKLog.e(e);
		}
		return json;
	}

}
