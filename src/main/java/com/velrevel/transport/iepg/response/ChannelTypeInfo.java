/*
 * Plain holder of a channel type's id and display name, built directly or copied from a
 * ChannelGroupInfo.
 */
package com.velrevel.transport.iepg.response;

import com.velrevel.transport.iepg.dto.ChannelGroupInfo;

/**
 * Title: 频道类型<br/>
 */
public class ChannelTypeInfo {
	private String videoTypeId;
	private String name;

	public ChannelTypeInfo() {

	}

	/**
	 * Mind the argument order: name comes first, then videoTypeId.
	 */
	public ChannelTypeInfo(String name, String videoTypeId) {
		this.name = name;
		this.videoTypeId = videoTypeId;
	}

	public String getVideoTypeId() {
		return videoTypeId;
	}

	public void setVideoTypeId(String videoTypeId) {
		this.videoTypeId = videoTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Maps videoTypeName onto name. A null info throws NullPointerException.
	 */
	public static ChannelTypeInfo fromChannelGroupInfo(ChannelGroupInfo info) {
		ChannelTypeInfo temp = new ChannelTypeInfo();
		temp.setVideoTypeId(info.getVideoTypeId());
		temp.setName(info.getVideoTypeName());
		return temp;
	}
}
