package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.LiveProgramsRelate;

/**
 * 频道当前节目海报返回
 */
public class GetCurrentProgramLogoJson extends BaseJsonBean {
	private LiveProgramsRelate result;

	public LiveProgramsRelate getResult() {
		return result;
	}

	public void setResult(LiveProgramsRelate result) {
		this.result = result;
	}
}
