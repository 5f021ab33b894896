package com.velrevel.transport.searchengine.dto;

import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.iepg.dto.PosterBean;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKTextUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 分类搜索结果项(影视、频道、节目、应用)
 */
public class SearchByCategoryBean implements Serializable {
	private String id; /** 应用ID */
	private String resourceCode; /** 资源编码 */
	private String assetName; /** 影视名称 */
	private String director; /** 导演 */
	private String leadingActor; /** 主演 */
	private String assetTypes; /** 类型 */
	private String year; /** 年份 */
	private String posterServer; /** 海报服务器地址 */
	private List<PosterBean> posterList; /** 海报 */
	private String channelName; /** 频道名称 */
	private String channelResourceCode; /** 频道编码 */
	private String channelLogoUrl; /** 频道图标 */
	private String channelLogUrl; /** 频道图标(频道结果) */
	private String programId; /** 节目ID */
	private String eventName; /** 节目名称 */
	private String beginTime; /** 节目开始时间 */
	private String endTime; /** 节目结束时间 */
	private int btvSupport; /** 是否支持回看(1:支持) */
	private String customTypes; /** 多版本标识 */
	private String appName; /** 应用名称 */
	private String appFilePackage; /** 应用包名 */
	private AppDetail appDetail; /** 应用详情 */

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getAssetTypes() {
		return assetTypes;
	}

	public void setAssetTypes(String assetTypes) {
		this.assetTypes = assetTypes;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getPosterServer() {
		return posterServer;
	}

	public void setPosterServer(String posterServer) {
		this.posterServer = posterServer;
	}

	public List<PosterBean> getPosterList() {
		return posterList;
	}

	public void setPosterList(List<PosterBean> posterList) {
		this.posterList = posterList;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	public String getChannelLogoUrl() {
		return channelLogoUrl;
	}

	public void setChannelLogoUrl(String channelLogoUrl) {
		this.channelLogoUrl = channelLogoUrl;
	}

	public String getChannelLogUrl() {
		return channelLogUrl;
	}

	public void setChannelLogUrl(String channelLogUrl) {
		this.channelLogUrl = channelLogUrl;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getBtvSupport() {
		return btvSupport;
	}

	public void setBtvSupport(int btvSupport) {
		this.btvSupport = btvSupport;
	}

	public String getCustomTypes() {
		return customTypes;
	}

	public void setCustomTypes(String customTypes) {
		this.customTypes = customTypes;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppFilePackage() {
		return appFilePackage;
	}

	public void setAppFilePackage(String appFilePackage) {
		this.appFilePackage = appFilePackage;
	}

	public AppDetail getAppDetail() {
		return appDetail;
	}

	public void setAppDetail(AppDetail appDetail) {
		this.appDetail = appDetail;
	}

	/**
	 * 节目开始时间与当前时间之差(毫秒),开始时间在将来为正;没有开始时间时为0
	 */
	public long getBalanceTime() {
		if (SKTextUtil.isNull(beginTime)) {
			return 0;
		}
		return SKDateUtil.dealTimeToMillis(beginTime) - ApplicationUtil.getCurrentTimeMills();
	}
}
