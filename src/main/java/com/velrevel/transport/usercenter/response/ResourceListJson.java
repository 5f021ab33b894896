package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.appstore.dto.Pager;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.usercenter.dto.Resource;

import java.util.List;

/**
 * 用户提交的影视资源列表返回
 */
public class ResourceListJson extends BaseJsonBean {
	private Pager pager;
	private List<Resource> result;

	public Pager getPager() {
		return pager;
	}

	public void setPager(Pager pager) {
		this.pager = pager;
	}

	public List<Resource> getResult() {
		return result;
	}

	public void setResult(List<Resource> result) {
		this.result = result;
	}
}
