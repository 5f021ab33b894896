package com.velrevel.transport.appstore.dto;

import java.io.Serializable;

/**
 * 应用资源文件(如游戏数据包)
 */
public class ResourceFile implements Serializable {
	private int versionCode; /** 资源版本号 */
	private String fileUrl; /** 资源下载地址 */

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public ResourceFile() {
	}

	public ResourceFile(int versionCode, String fileUrl) {
		this.versionCode = versionCode;
		this.fileUrl = fileUrl;
	}
}
