package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 剧集推送数据
 */
public class AssetSourceEpisodesPushInfo implements Serializable {
	private String number; /** 集数 */
	private String eTitle; /** 剧集标题 */
	private String desc; /** 剧集描述 */
	private String imgUrl; /** 剧集图片 */
	private AssetSourcePushInfo data; /** 推送数据 */

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String geteTitle() {
		return eTitle;
	}

	public void seteTitle(String eTitle) {
		this.eTitle = eTitle;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public AssetSourcePushInfo getData() {
		return data;
	}

	public void setData(AssetSourcePushInfo data) {
		this.data = data;
	}
}
