package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.ProgramInfo;

import java.util.List;

/**
 * 频道节目单返回
 */
public class ProgramInfoListJson extends BaseJsonBean {
	private List<ProgramInfo> program;

	public List<ProgramInfo> getProgram() {
		return program;
	}

	public void setProgram(List<ProgramInfo> program) {
		this.program = program;
	}
}
