/*
 * Names four request methods for programme and channel data; each constant pairs the method name,
 * kept as value, with a Chinese description, both read through getValue and getDesc.
 */
package com.velrevel.transport.url;

public enum RequestDepgUrls {
	/**
	 * 获取频道活动关联
	 */
	GET_CHANNEL_RELATE("getChannelRelate", "获取频道活动关联"),
	/**
	 * 获取直播分类节目列表
	 */
	GET_LIVE_PROGRAMS("getLivePrograms", "获取直播分类节目列表"),
	/**
	 * 获取节目分类
	 */
	GET_PROGRAM_TYPE("getProgramType", "获取节目分类"),
	/**
	 * 获取频道节目的海报
	 */
    GET_CURRENT_PROGRAM("getCurrentProgram","获取频道节目的海报");

    private String value, desc;

    private RequestDepgUrls(String value, String desc) {
        this.desc = desc;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
