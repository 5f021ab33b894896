package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 直播分类节目
 */
public class LiveProgramsRelate implements Serializable {
	private String type; /** 分类(hot/live/btv/app/vod/ad) */
	private String name; /** 节目名称 */
	private String poster; /** 海报 */
	private String beginTime; /** 开始时间 */
	private String endTime; /** 结束时间 */
	private String channelId; /** 频道ID */
	private String channelName; /** 频道名称 */
	private String channelLogo; /** 频道图标 */
	private String logicNumber; /** 频道号 */
	private String customTypes; /** 多版本标识 */
	private int serviceID;
	private int tsID;
	private int networkID;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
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

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelLogo() {
		return channelLogo;
	}

	public void setChannelLogo(String channelLogo) {
		this.channelLogo = channelLogo;
	}

	public String getLogicNumber() {
		return logicNumber;
	}

	public void setLogicNumber(String logicNumber) {
		this.logicNumber = logicNumber;
	}

	public String getCustomTypes() {
		return customTypes;
	}

	public void setCustomTypes(String customTypes) {
		this.customTypes = customTypes;
	}

	public int getServiceID() {
		return serviceID;
	}

	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}

	public int getTsID() {
		return tsID;
	}

	public void setTsID(int tsID) {
		this.tsID = tsID;
	}

	public int getNetworkID() {
		return networkID;
	}

	public void setNetworkID(int networkID) {
		this.networkID = networkID;
	}
}
