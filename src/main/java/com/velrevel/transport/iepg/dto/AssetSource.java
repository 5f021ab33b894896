/*
 * Describes one playback source for a film: its name, identifier and logo, the app package that
 * plays it with a download link and an installed flag, pay text, a web page, a rank, and a
 * source-specific push summary and episode settings. It is a plain serializable bean with one
 * getter and one setter per field.
 */
package com.velrevel.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 用于电影源信息
 * 
 */
public class AssetSource implements Serializable {

	private String name; /**源名称*/
	private String source; /**源识别名*/
	private String logo; /**源Logo*/
	private String pkgName; /**app包名*/
	private String type; /**视频类型*/
	/**
	 * These counts are boxed Integers, so an unset count is null and a caller unboxing into int
	 * must check first.
	 */
	private Integer totalChapters;/** 剧集类型的才有的属性:一共几集*/
	private Integer updateInfo;  /**剧集类型的才有的属性:更新到多少集*/
	
	/**
	 * 该源的推送简介信息
	 */
	private AssetSourcePushInfo data;

	/**
	 * 该源定制的集数配置
	 */
	private List<AssetSourceEpisodesPushInfo> episodes;

	/**
	 * The field starts false, and its accessors are isInstalled and setInstalled, so the setter
	 * name drops the "is".
	 */
	private boolean isInstalled = false; /**app是否已经安装*/

	private String androidDownloadUrl; /**android视频源应用下载地址*/
	private String payInfo; /**收费描述信息*/
	private String webPage;//播放的网页
	
	/**
	 * A primitive, so it reads 0 until a value is set.
	 */
	private int rank;
	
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getTotalChapters() {
		return totalChapters;
	}

	public void setTotalChapters(Integer totalChapters) {
		this.totalChapters = totalChapters;
	}

	public Integer getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(Integer updateInfo) {
		this.updateInfo = updateInfo;
	}

	public AssetSourcePushInfo getData() {
		return data;
	}

	public void setData(AssetSourcePushInfo data) {
		this.data = data;
	}

	/**
	 * Returns the stored list reference, and the setter keeps the caller's list without copying
	 * it.
	 */
	public List<AssetSourceEpisodesPushInfo> getEpisodes() {
		return episodes;
	}

	public void setEpisodes(List<AssetSourceEpisodesPushInfo> episodes) {
		this.episodes = episodes;
	}

	public boolean isInstalled() {
		return isInstalled;
	}

	public void setInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}

	public String getAndroidDownloadUrl() {
		return androidDownloadUrl;
	}

	public void setAndroidDownloadUrl(String androidDownloadUrl) {
		this.androidDownloadUrl = androidDownloadUrl;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public String getWebPage() {
		return webPage;
	}

	public void setWebPage(String webPage) {
		this.webPage = webPage;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
	
}
