package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 频道节目单中的节目
 */
public class ProgramInfo implements Serializable {
	private String programId; /** 节目ID */
	private String eventName; /** 节目名称 */
	private String eventDesc; /** 节目描述 */
	private String eventDate; /** 播出日期 */
	private String beginTime; /** 开始时间 */
	private String endTime; /** 结束时间 */
	private String assetID; /** 关联影片ID */
	private String channelName; /** 频道名称 */
	private String channelResourceCode; /** 频道编码 */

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

	public String getEventDesc() {
		return eventDesc;
	}

	public void setEventDesc(String eventDesc) {
		this.eventDesc = eventDesc;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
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

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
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
}
