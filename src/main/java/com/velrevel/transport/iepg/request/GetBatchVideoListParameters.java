/*
 * Carries a query type, an order flag and paging values as request parameters, and parses the
 * reply into a BatchVideoListJson, which the return type exposes as a BaseJsonBean. In test-data
 * mode fromJson skips parsing entirely.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.BatchVideoListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetBatchVideoListParameters extends BaseParameters {

	private String queryType;

	private String orderFlag;

	/**
	 * pageSize and curPage are primitive ints that default to 0 when never set. They therefore
	 * always have a value, and checkParams does not test them.
	 */
	private int pageSize;

	private int curPage;

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public String getOrderFlag() {
		return orderFlag;
	}

	public void setOrderFlag(String orderFlag) {
		this.orderFlag = orderFlag;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	/**
	 * 获取参数MAP
	 * 
	 * @return Map
	 */
	@Override
	public Map<String, Object> getParamsMap() {

		Map<String, Object> paramsMap = new TreeMap<String, Object>();

		paramsMap.put("queryType", queryType);
		paramsMap.put("orderFlag", orderFlag);
		// The ints are autoboxed to Integer here, so an unset pageSize is sent as 0 and never as
		// null.
		paramsMap.put("pageSize", pageSize);
		paramsMap.put("curPage", curPage);

		return paramsMap;

	}

	/**
	 * 校验参数是否合规，合规返回null，不合规返回SKError
	 * 
	 * @return SKError
	 */
	@Override
	public SKError checkParams() {

		// queryType is checked before orderFlag, so when both are missing only the queryType error
		// is returned.
		if (SKTextUtil.isNull(this.queryType)) {
			return new SKError(SKError.CHECK_ERROR, "queryType",
					"queryType不能为空");
		}
		if (SKTextUtil.isNull(this.orderFlag)) {
			return new SKError(SKError.CHECK_ERROR, "orderFlag",
					"orderFlag不能为空");
		}
		return null;
	}

	/**
	 * 解析参数类
	 * 
	 * @param json 待解析字段
	 * 
	 */
	@Override
	public BaseJsonBean fromJson(String json) {
		BaseJsonBean result = null;

		// When isTestData() is true, the json argument is ignored and an empty BatchVideoListJson
		// built with its no-arg constructor is returned.
		if (isTestData()) {
			result = new BatchVideoListJson();
		} else {
			try {
				result = gson.fromJson(json,
						new TypeToken<BatchVideoListJson>() {
						}.getType());

			} catch (Exception e) {
				// The parse failure is logged and result remains null, which is what the caller
				// receives.
				SKLog.e(e);

			}
		}
		return result;
	}

}
