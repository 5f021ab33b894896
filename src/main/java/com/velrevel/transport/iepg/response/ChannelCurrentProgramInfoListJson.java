package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.ProgramInfo;

/**
 * 频道当前播放节目返回
 */
public class ChannelCurrentProgramInfoListJson extends BaseJsonBean {
	private ProgramInfo currentProgram;

	public ProgramInfo getCurrentProgram() {
		return currentProgram;
	}

	public void setCurrentProgram(ProgramInfo currentProgram) {
		this.currentProgram = currentProgram;
	}
}
