package com.velrevel.transport.appupdate.response;

import com.velrevel.transport.appupdate.dto.VersionInfo;
import com.velrevel.transport.framework.BaseJsonBean;

import java.util.List;

/**
 * 客户端升级检查返回
 */
public class AppUpdateJson extends BaseJsonBean {
	private List<VersionInfo> updateinfo;

	public List<VersionInfo> getUpdateinfo() {
		return updateinfo;
	}

	public void setUpdateinfo(List<VersionInfo> updateinfo) {
		this.updateinfo = updateinfo;
	}
}
