package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 全网视频来源
 */
public class NetworkVideoSource implements Serializable {
	private String name; /** 名称 */
	private String logo; /** 图标 */
	private String link; /** 地址 */

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
