/*
 * Pairs each constant with an application package name, and getEnum maps a package name back to a
 * constant, defaulting to BASE.
 */
package com.velrevel.enums;

public enum PackageTypeEnum {

	BASE         ("com.velrevel.wk"),
	/**
	 * Shares its string with BASE, so getEnum("com.velrevel.wk") returns BASE, the first match in
	 * declaration order, and never VELREVEL.
	 */
	VELREVEL   	 ("com.velrevel.wk"),
	SJDSZB		 ("com.velrevel.sjdszb"),
	GQDSZB		("com.velrevel.gqdszb"),
	GQSJDSZB	 	  ("com.velrevel.gqsjdszb"),
	DSYK		("com.velrevel.dsyk"),
	ZNDSYK		("com.velrevel.zndsyk"),
	DSZS		("com.velrevel.dszs"),
	ZLTV		("com.velrevel.zltv"),
	;
	
    private String value;
    
    private PackageTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
    
    /**
     * Matching is exact and case-sensitive; null or an unlisted name also gives BASE.
     */
    public static PackageTypeEnum getEnum(String value) {
    	for (PackageTypeEnum ate : values()) {
    		if (ate.getValue().equals(value)) {
    			return ate;
    		}
    	}
    	return PackageTypeEnum.BASE;
    }
}
