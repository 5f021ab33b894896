package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 推送到电视端的播放数据
 */
public class AssetSourcePushInfo implements Serializable {
	private String cmd; /** 播放命令 */
	private String androidDownloadUrl; /** 应用下载地址 */

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getAndroidDownloadUrl() {
		return androidDownloadUrl;
	}

	public void setAndroidDownloadUrl(String androidDownloadUrl) {
		this.androidDownloadUrl = androidDownloadUrl;
	}
}
