package com.velrevel.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 影视节目列表项
 */
public class AssetListVo implements Serializable {
	private String assetID; /** 影片ID */
	private String resourceCode; /** 资源编码 */
	private String assetName; /** 名称 */
	private String assetTypes; /** 类型 */
	private String director; /** 导演 */
	private String leadingActor; /** 主演 */
	private String year; /** 年份 */
	private String summaryShort; /** 简介 */
	private String dbScore; /** 评分 */
	private int totalChapters; /** 总集数 */
	private int updateInfo; /** 更新到的集数 */
	private int type; /** 资源类型 */
	private String customTypes; /** 多版本标识 */
	private List<PosterInfo> posterInfo; /** 海报 */

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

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

	public String getAssetTypes() {
		return assetTypes;
	}

	public void setAssetTypes(String assetTypes) {
		this.assetTypes = assetTypes;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getLeadingActor() {
		return leadingActor;
	}

	public void setLeadingActor(String leadingActor) {
		this.leadingActor = leadingActor;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getSummaryShort() {
		return summaryShort;
	}

	public void setSummaryShort(String summaryShort) {
		this.summaryShort = summaryShort;
	}

	public String getDbScore() {
		return dbScore;
	}

	public void setDbScore(String dbScore) {
		this.dbScore = dbScore;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCustomTypes() {
		return customTypes;
	}

	public void setCustomTypes(String customTypes) {
		this.customTypes = customTypes;
	}

	public List<PosterInfo> getPosterInfo() {
		return posterInfo;
	}

	public void setPosterInfo(List<PosterInfo> posterInfo) {
		this.posterInfo = posterInfo;
	}
}
