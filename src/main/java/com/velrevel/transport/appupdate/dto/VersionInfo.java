package com.velrevel.transport.appupdate.dto;

import java.io.Serializable;

/**
 * 客户端版本信息
 */
public class VersionInfo implements Serializable {
	private String updateversion; /** 新版本号(versionCode) */
	private int updatetype; /** 1:可选更新 2:强制更新 */
	private String updatedetail; /** 更新说明 */
	private String updateurl; /** 安装包地址 */

	public String getUpdateversion() {
		return updateversion;
	}

	public void setUpdateversion(String updateversion) {
		this.updateversion = updateversion;
	}

	public int getUpdatetype() {
		return updatetype;
	}

	public void setUpdatetype(int updatetype) {
		this.updatetype = updatetype;
	}

	public String getUpdatedetail() {
		return updatedetail;
	}

	public void setUpdatedetail(String updatedetail) {
		this.updatedetail = updatedetail;
	}

	public String getUpdateurl() {
		return updateurl;
	}

	public void setUpdateurl(String updateurl) {
		this.updateurl = updateurl;
	}
}
