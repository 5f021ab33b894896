/*
 * Holds search category strings, where the asset constants carry a subtype after a colon, such as
 * "asset:movie"; no reverse lookup is defined.
 */
package com.velrevel.enums;

public enum SearchMainTypeEnum {
	APPINFO("appInfo"), 
	PROGRAM("program"), 
	CHANNEL("channel"), 
	ASSET("asset"),
	ASSET_MOVIE("asset:movie"), 
	ASSET_TV("asset:tv"), 
	ASSET_SHOW("asset:show"), 
	ASSET_SPORTS("asset:sports"), 
	ASSET_CARTOON("asset:cartoon");
	private String value;

	public String getValue() {
		return value;
	}

	private SearchMainTypeEnum(String value) {
		this.value = value;
	}

}
