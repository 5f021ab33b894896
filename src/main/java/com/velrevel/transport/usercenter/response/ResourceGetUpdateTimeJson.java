package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.usercenter.dto.UpdateTime;

import java.util.List;

/**
 * 资源最新更新时间返回
 */
public class ResourceGetUpdateTimeJson extends BaseJsonBean {
	private List<UpdateTime> result;

	public List<UpdateTime> getResult() {
		return result;
	}

	public void setResult(List<UpdateTime> result) {
		this.result = result;
	}
}
