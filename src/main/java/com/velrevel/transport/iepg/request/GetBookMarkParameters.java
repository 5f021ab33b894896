/*
 * Carries the type and ticket of a bookmark list request, checks that both are set, puts them into
 * a sorted parameter map and parses the reply into a BookMarkInfoListJson using the gson and
 * isTestData inherited from BaseParameters.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.BookMarkInfoListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetBookMarkParameters extends BaseParameters {

	private String type;
	private String ticket;

	public void setTicket(String ticket) {
		this.ticket = ticket;
		
	}
	
	public String getTicket() {
		return ticket;
		
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public SKError checkParams() {
		// type is checked before ticket, so when both are missing only the type error comes back;
		// null means both checks passed and the request may be built.
		return SKTextUtil.isNull(type) ? new SKError(SKError.CHECK_ERROR,
				"type", "type不能为空") : SKTextUtil.isNull(this.ticket)?
						 new SKError(SKError.CHECK_ERROR,"ticket", "ticket不能为空"):null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("type", this.type);
		param.put("ticket", this.ticket);
		return param;
	}

	@Override
	public BookMarkInfoListJson fromJson(String jsonStr) {
		// In test-data mode jsonStr is ignored and an empty BookMarkInfoListJson is returned;
		// otherwise a parse exception is logged and swallowed, leaving null for the caller.
		BookMarkInfoListJson result = null;
		if (isTestData()) {
			result = new BookMarkInfoListJson();
		} else {
			try {
				result = gson.fromJson(jsonStr,
						new TypeToken<BookMarkInfoListJson>() {
						}.getType());
			} catch (Exception e) {
				SKLog.e(e);
			}
		}
		return result;
	}

}
