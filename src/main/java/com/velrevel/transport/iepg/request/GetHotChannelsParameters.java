/*
 * Builds the request for a paged list of channels from five fields set through setters.
 * checkParams requires channelVersion and userCode. getParamsMap exposes all five fields in key
 * order. fromJson turns the reply into a ChannelInfoListJson, but in test-data mode it ignores the
 * reply text and returns an empty one.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.ChannelInfoListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class GetHotChannelsParameters extends BaseParameters {
	private Integer channelVersion;// 频道版本号
	private Integer pageSize;
	private Integer curPage;
	private String networkType;
	private String userCode;

	/**
	 * @return the channelVersion
	 */
	public Integer getChannelVersion() {
		return channelVersion;
	}

	/**
	 * @param channelVersion
	 *            the channelVersion to set
	 */
	public void setChannelVersion(Integer channelVersion) {
		this.channelVersion = channelVersion;
	}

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

	@Override
	public SKError checkParams() {
		// Checks run in order, so when both channelVersion and userCode are missing only the
		// channelVersion error is reported; pageSize, curPage and networkType are never checked.
		if (SKTextUtil.isNull(channelVersion)) {
			return new SKError(SKError.CHECK_ERROR, "channelVersion",
					"channelVersion不能为空");
		} else if (SKTextUtil.isNull(userCode)) {
			return new SKError(SKError.CHECK_ERROR, "userCode",
					"userCode不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Sorted keys give channelVersion, curPage, networkType, pageSize, userCode; unset fields
		// are sent as null values.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("channelVersion", channelVersion);
		params.put("pageSize", pageSize);
		params.put("curPage", curPage);
		params.put("networkType", networkType);
		params.put("userCode", userCode);
		return params;
	}

	@Override
	public ChannelInfoListJson fromJson(String jsonData) {
		// isTestData comes from BaseParameters; when it is true jsonData is not read at all.
		if (this.isTestData()) {
			return new ChannelInfoListJson();
		}
		ChannelInfoListJson json = null;
		try {
			Type objectType = new TypeToken<ChannelInfoListJson>() {
			}.getType();
			json = gson.fromJson(jsonData, objectType);
		} catch (Exception e) {
			// On a malformed reply the exception is logged and json stays null, which is what the
			// caller receives.
			SKLog.e(e);
		}
		return json;
	}
}
