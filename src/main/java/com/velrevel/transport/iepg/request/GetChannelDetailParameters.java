/*
 * Describes a channel detail request that names the channel either by channelID or by tsID,
 * networkID and serviceID. It adds an objectID read from the application-wide dataVersion map and
 * parses the reply into ChannelDetailJson.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.ChannelDetailJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetChannelDetailParameters extends BaseParameters{
	
	private String channelID;
	private Integer tsID;
	private Integer networkID;
	private Integer serviceID;
	private String userCode ;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public Integer getTsID() {
		return tsID;
	}

	public void setTsID(Integer tsID) {
		this.tsID = tsID;
	}

	public Integer getNetworkID() {
		return networkID;
	}

	public void setNetworkID(Integer networkID) {
		this.networkID = networkID;
	}

	public Integer getServiceID() {
		return serviceID;
	}

	public void setServiceID(Integer serviceID) {
		this.serviceID = serviceID;
	}

	@Override
	public SKError checkParams() {
		// Two checks run in order: terminalType from the base class must be present, then at least
		// one of channelID and tsID; networkID and serviceID are never checked, so a request
		// carrying only tsID passes.
		return SKTextUtil.isNull(getTerminalType())?new SKError(SKError.CHECK_ERROR,"terminalType","terminalType不能为空")
		:SKTextUtil.isNull(channelID)&&SKTextUtil.isNull(tsID)?
		new SKError(SKError.CHECK_ERROR,"channelID","channelID或者频道三要素不能为空"):null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("userCode", userCode);
		param.put("channelID", channelID);
		param.put("tsID", tsID);
		param.put("networkID", networkID);
		param.put("serviceID", serviceID);
		// dataVersion is shared state on the ApplicationUtil singleton; when present, objectID is
		// looked up under "4|" plus channelID, e.g. channelID "C7" gives key "4|C7", and a missing
		// key stores a null objectID.
		Map<String, Integer> dataVersion = ApplicationUtil.getInstance().dataVersion;
		if (!SKTextUtil.isNull(dataVersion)) {
			param.put("objectID", dataVersion.get("4|"+channelID));
		}
		return param;
	}

	@Override
	public ChannelDetailJson fromJson(String jsonStr) {
		ChannelDetailJson result = null;
		// Parse errors are logged and yield null; this class has no test-data branch.
		try {
			result = gson.fromJson(jsonStr, new TypeToken<ChannelDetailJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return result;
	}

}
