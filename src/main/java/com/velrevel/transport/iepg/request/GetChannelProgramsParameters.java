/*
 * Builds a paged program listing request for one channel, bounded by beginTime and endTime, and
 * parses the reply into ProgramInfoListJson. No field is validated, so getParamsMap may send any
 * of its six fields as null, plus an objectID taken from the shared dataVersion map.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.ProgramInfoListJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetChannelProgramsParameters extends BaseParameters {

	private Integer pageSize;
	private Integer curPage;
	private String channelResourceCode;
	private String beginTime;
	private String endTime;
	private String userCode;

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getCurPage() {
		return curPage;
	}

	public void setCurPage(Integer curPage) {
		this.curPage = curPage;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	@Override
	public SKError checkParams() {
		// Always passes: pageSize, curPage, channelResourceCode and both time bounds are optional
		// for this request.
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Keys come out sorted: beginTime, channelResourceCode, curPage, endTime, objectID when
		// added, pageSize, userCode.
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("userCode", userCode);
		param.put("pageSize", pageSize);
		param.put("curPage", curPage);
		param.put("channelResourceCode", channelResourceCode);
		param.put("beginTime", beginTime);
		param.put("endTime", endTime);
		Map<String, Integer> dataVersion = ApplicationUtil.getInstance().dataVersion;
		if (!SKTextUtil.isNull(dataVersion)) {
			// The version key is "2|" plus channelResourceCode, so code "abc" looks up "2|abc"; an
			// unset code turns the key into "2|null" through string concatenation.
			param.put("objectID", dataVersion.get("2|"+channelResourceCode));
		}
		return param;
	}

	@Override
	public ProgramInfoListJson fromJson(String jsonStr) {
		// Test data short-circuits to an empty ProgramInfoListJson; otherwise parse failures are
		// logged and return null.
		ProgramInfoListJson result = null;
		if (isTestData()) {
			result = new ProgramInfoListJson();
		} else {
			try {
				result = gson.fromJson(jsonStr,
						new TypeToken<ProgramInfoListJson>() {
						}.getType());
			} catch (Exception e) {
				SKLog.e(e);
			}

		}
		return result;
	}

}
