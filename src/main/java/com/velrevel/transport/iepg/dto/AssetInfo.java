/*
 * Holds the combined descriptive, playback, poster and on-demand details of one film as a
 * serializable bean with one getter and one setter per field, and no logic beyond storing values.
 * Every String and List field stays null and every int field stays 0 until its setter runs.
 */
package com.velrevel.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 用于电影综合信息
 * 
 */
public class AssetInfo implements Serializable {

	/**
	 * The four name fields are independent strings, and nothing here fills one from another.
	 */
	private String assetName;
	/**
	 * Its accessors are spelled getmLName and setmLName, with the lowercase m kept.
	 */
	private String mLName;
	private String originName;
	private String captionName; 
	private String assetTypes; /**电影类型*/
	private String director; /**导演*/
	private String leadingActor; /**主演*/
	private String publishDate;/**发行日期*/
	private String providerID;/**栏目内容提供商ID*/
	private String originProviderID;/**原始栏目内容提供商ID*/

	/**电影影片相关**/

	private String assetID;/**影片ID*/
	private String summaryLong;/**简介*/
	private String year; /**出品年份*/
	/**
	 * As a primitive int it reads 0 when unset, so an unset value and a real 0 cannot be told
	 * apart.
	 */
	private int playTime;/**播放时长*/
	private int videoType;/**影片类型*/
	/**
	 * Stored as given, with no format check.
	 */
	private String resourceCode; 

	/**
	 * Also a primitive, so it starts at 0.
	 */
	private int playCount; /**播放次数 */

	/**电影媒资相关**/

	private List<PosterInfo> posterInfo; /** 电影海报 */

	/**电影播放信息**/

	private int recommendationLevel;/**推荐级别*/

	/**直播**/
	private String networkType; /**网络类型*/

	/** 点播**/
	private int type; /**资源类型*/
	/**
	 * These counts are primitive ints here, so absent episode data reads as 0, unlike the nullable
	 * Integer counts in AssetSource.
	 */
	private int totalChapters;
	private int updateInfo;
	/**
	 * needPay and isAuth are strings rather than booleans, so callers compare their text, and
	 * either may be null.
	 */
	private String needPay;
	private String isAuth;	
	/**
	 * Primitive, so it defaults to 0 when not supplied.
	 */
	private int tryoutTime;		
	private String showId;		
	/**
	 * cats, showType and customTypes are kept as raw strings, and nothing here splits or parses
	 * them.
	 */
	private String cats;	
	private String otherUrl;		
	private String showType;		
	private String priorNetworkType;
	private String customTypes;
	/**
	 * Kept as a string, so it is not usable as a number without parsing.
	 */
	private String dbScore;
	/**
	 * Separate from summaryLong, and neither is derived from the other.
	 */
	private String summaryShort;
	
	
	public String getNeedPay() {
		return needPay;
	}

	public void setNeedPay(String needPay) {
		this.needPay = needPay;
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

	/**
	 * The getter name keeps the field's lowercase m, so bean tools see the property under that
	 * spelling.
	 */
	public String getmLName() {
		return mLName;
	}

	public void setmLName(String mLName) {
		this.mLName = mLName;
	}

	public String getOriginName() {
		return originName;
	}

	public void setOriginName(String originName) {
		this.originName = originName;
	}

	public String getCaptionName() {
		return captionName;
	}

	public void setCaptionName(String captionName) {
		this.captionName = captionName;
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

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getProviderID() {
		return providerID;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public String getOriginProviderID() {
		return originProviderID;
	}

	public void setOriginProviderID(String originProviderID) {
		this.originProviderID = originProviderID;
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getSummaryLong() {
		return summaryLong;
	}

	public void setSummaryLong(String summaryLong) {
		this.summaryLong = summaryLong;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	/**
	 * Returns the stored list itself, and the setter keeps the caller's reference, so changes
	 * through either side are shared.
	 */
	public List<PosterInfo> getPosterInfo() {
		return posterInfo;
	}

	public void setPosterInfo(List<PosterInfo> posterInfo) {
		this.posterInfo = posterInfo;
	}

	public int getRecommendationLevel() {
		return recommendationLevel;
	}

	public void setRecommendationLevel(int recommendationLevel) {
		this.recommendationLevel = recommendationLevel;
	}

	/**
	 * An int here, while AssetSource stores its type as a String.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(String isAuth) {
		this.isAuth = isAuth;
	}

	public int getTryoutTime() {
		return tryoutTime;
	}

	public void setTryoutTime(int tryoutTime) {
		this.tryoutTime = tryoutTime;
	}

	public String getShowId() {
		return showId;
	}

	public void setShowId(String showId) {
		this.showId = showId;
	}

	public String getCats() {
		return cats;
	}

	public void setCats(String cats) {
		this.cats = cats;
	}

	public String getOtherUrl() {
		return otherUrl;
	}

	public void setOtherUrl(String otherUrl) {
		this.otherUrl = otherUrl;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getPriorNetworkType() {
		return priorNetworkType;
	}

	public void setPriorNetworkType(String priorNetworkType) {
		this.priorNetworkType = priorNetworkType;
	}

	public String getCustomTypes() {
		return customTypes;
	}

	public void setCustomTypes(String customTypes) {
		this.customTypes = customTypes;
	}

	public String getDbScore() {
		return dbScore;
	}

	public void setDbScore(String dbScore) {
		this.dbScore = dbScore;
	}

	public String getSummaryShort() {
		return summaryShort;
	}

	public void setSummaryShort(String summaryShort) {
		this.summaryShort = summaryShort;
	}
	
}
