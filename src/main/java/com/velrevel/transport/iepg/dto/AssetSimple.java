package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 推荐位影视简要信息
 */
public class AssetSimple implements Serializable {
	private String resourceCode; /** 资源编码 */
	private String assetName; /** 名称 */
	private String title; /** 标题 */
	private String remark; /** 描述 */
	private String tag; /** 标签 */
	private String bigImg; /** 大图 */
	private String linkURL; /** H5地址 */
	private String resourceType; /** 资源类型(2:H5) */
	private int totalChapters; /** 总集数 */
	private int updateInfo; /** 更新到的集数 */
	private String scoresInfo; /** 评分 */
	private String cornerName; /** 角标文字 */
	private String cornerColour; /** 角标颜色 */

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getBigImg() {
		return bigImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public String getLinkURL() {
		return linkURL;
	}

	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public int getTotalChapters() {
		return totalChapters;
	}

	public void setTotalChapters(int totalChapters) {
		this.totalChapters = totalChapters;
	}

	public int getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(int updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getScoresInfo() {
		return scoresInfo;
	}

	public void setScoresInfo(String scoresInfo) {
		this.scoresInfo = scoresInfo;
	}

	public String getCornerName() {
		return cornerName;
	}

	public void setCornerName(String cornerName) {
		this.cornerName = cornerName;
	}

	public String getCornerColour() {
		return cornerColour;
	}

	public void setCornerColour(String cornerColour) {
		this.cornerColour = cornerColour;
	}
}
