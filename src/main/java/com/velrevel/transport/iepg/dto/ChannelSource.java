package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 频道直播来源
 */
public class ChannelSource implements Serializable {
	private String name; /** 源名称 */
	private String source; /** 源识别名 */
	private String logo; /** 源Logo */
	private String pkgName; /** app包名 */
	private String channelId; /** 来源的频道ID */
	private AssetSourcePushInfo data; /** 推送数据 */
	private boolean installed; /** app是否已经安装 */

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public AssetSourcePushInfo getData() {
		return data;
	}

	public void setData(AssetSourcePushInfo data) {
		this.data = data;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}
}
