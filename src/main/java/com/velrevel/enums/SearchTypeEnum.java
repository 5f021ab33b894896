/*
 * Holds search scope strings in which several categories are joined by semicolons, so
 * "channel;live" covers two at once.
 */
package com.velrevel.enums;

public enum SearchTypeEnum {
	

	APPINFO("appInfo"),
	APPINFO_GAMEINFO("appInfo;gameInfo"),
	GAMEINFO("gameInfo"),
	PROGRAM("program"),
	ASSET("asset"),
	PROGRAM_APPINFO_GAMEINFO_ASSET("program;appInfo;gameInfo;asset"),
	LIVE("live"),
	CHANNEL_LIVE("channel;live"),
	APPINFO_GAMEINFO_ASSET("appInfo;gameInfo;asset")
	;

	/**
	 * Public and read directly, as no getter is defined.
	 */
	public String value;

	private SearchTypeEnum(String value) {
		this.value = value;
	}

}
