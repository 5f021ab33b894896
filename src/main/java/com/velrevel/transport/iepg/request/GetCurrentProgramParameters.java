/*
 * Sends a channelId with an optional programTime and parses the reply into
 * GetCurrentProgramLogoJson; only channelId is validated.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.GetCurrentProgramLogoJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetCurrentProgramParameters extends BaseParameters {

	private String channelId;
	private String programTime;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getProgramTime() {
		return programTime;
	}

	public void setProgramTime(String programTime) {
		this.programTime = programTime;
	}

	@Override
	public SKError checkParams() {
		// programTime is not checked, so it is sent as null when unset.
		return SKTextUtil.isNull(channelId) ? new SKError(
				SKError.CHECK_ERROR, "channelId", "channelId不能为空")
				: null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Sorted keys place channelId before programTime.
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("channelId", channelId);
		param.put("programTime", programTime);
		return param;
	}

	@Override
	public GetCurrentProgramLogoJson fromJson(String jsonStr) {
		GetCurrentProgramLogoJson result = null;
		// There is no test-data branch; a parse failure is logged and printed to standard error,
		// and null is returned.
		try {
			result = gson.fromJson(jsonStr,
					new TypeToken<GetCurrentProgramLogoJson>() {
					}.getType());
		} catch (Exception e) {
			SKLog.e("GetCurrentProgramJson" + e.getStackTrace());
			e.printStackTrace();
		}
		return result;
	}

}
