/*
 * Holds one channel group entry: an area code, a display rank, a video type id and name, and one
 * poster. It can be built empty and filled through setters, or filled in one step through the
 * five-argument constructor.
 */
package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * ChannelGroupInfo(用于 -- 获取频道组列表 的实体类)
 */
public class ChannelGroupInfo implements Serializable {
	
	private String areaCode; 	/**地区代码*/			
	private int	 rank;	/**页面显示的序号**/
	private String videoTypeId; 	/**节目类型Id*/
	private String videoTypeName; 	/**节目类型名称*/
	/**
	 * A single PosterInfo here, while AssetInfo keeps a list of posters.
	 */
	private PosterInfo posterInfo; /**海报信息**/
	
	public PosterInfo getPosterInfo() {
		return posterInfo;
	}

	public void setPosterInfo(PosterInfo posterInfo) {
		this.posterInfo = posterInfo;
	}

	/**
	 * Leaves every object field null and rank at 0, so each field must be filled by its setter.
	 */
	public ChannelGroupInfo() {
	}
	
	/**
	 * Each argument is stored directly with no checks, so null values are accepted.
	 */
	public ChannelGroupInfo(String areaCode, int rank, String videoTypeId,
			String videoTypeName, PosterInfo posterInfo) {
		this.areaCode = areaCode;
		this.rank = rank;
		this.videoTypeId = videoTypeId;
		this.videoTypeName = videoTypeName;
		this.posterInfo = posterInfo;
	}
	
	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getVideoTypeId() {
		return videoTypeId;
	}

	public void setVideoTypeId(String videoTypeId) {
		this.videoTypeId = videoTypeId;
	}

	public String getVideoTypeName() {
		return videoTypeName;
	}

	public void setVideoTypeName(String videoTypeName) {
		this.videoTypeName = videoTypeName;
	}
	

}
