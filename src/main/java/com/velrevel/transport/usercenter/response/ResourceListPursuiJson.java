package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.usercenter.dto.Pursuit;

import java.util.List;

/**
 * 求片收藏列表返回
 */
public class ResourceListPursuiJson extends BaseJsonBean {
	private List<Pursuit> result;

	public List<Pursuit> getResult() {
		return result;
	}

	public void setResult(List<Pursuit> result) {
		this.result = result;
	}
}
