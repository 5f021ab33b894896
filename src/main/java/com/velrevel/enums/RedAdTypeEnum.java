/*
 * Maps the string ad type names onto constants and back.
 */
package com.velrevel.enums;

public enum RedAdTypeEnum {
	  
	IMAGE        ("image"),	 
	REDPACKET   	   ("redpacket"),
	FULLSCREEN     ("fullscreen"),
	 	 
	;
	
    private String value;
    
    private RedAdTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
    
    /**
     * Uses exact, case-sensitive equals on the stored name; null or an unlisted name such as
     * "banner" yields IMAGE.
     */
    public static RedAdTypeEnum getEnum(String value) {
    	for (RedAdTypeEnum rate : values()) {
    		if (rate.getValue().equals(value)) {
    			return rate;
    		}
    	}
    	return RedAdTypeEnum.IMAGE;
    }
}
