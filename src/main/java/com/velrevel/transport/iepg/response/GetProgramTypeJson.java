/*
 * Response bean wrapping the array of programme types from the result field.
 */
package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.ProgramType;

import java.util.List;

public class GetProgramTypeJson extends BaseJsonBean {


	private List<ProgramType> result; //查询结果（json数组）

	public GetProgramTypeJson() {
	}

	/**
	 * Stores the given list as the result as it is passed in.
	 */
	public GetProgramTypeJson(List<ProgramType> results) {
		this.result = results;
	}

	public List<ProgramType> getResult() {
		return result;
	}

	public void setResult(List<ProgramType> result) {
		this.result = result;
	}
}
