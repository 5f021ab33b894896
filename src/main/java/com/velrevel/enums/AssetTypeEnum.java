/*
 * Converts between asset type codes, 0 and 1, and their constants.
 */
package com.velrevel.enums;

public enum AssetTypeEnum {

	RESOURCE    (0),  
	PACKAGE   	   (1),

	;
	
    private int value;
    
    private AssetTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * Scans values() for an equal code; an unmatched code such as 5 returns RESOURCE, the same
     * result as a real 0.
     */
    public static AssetTypeEnum getEnum(int value) {
    	for (AssetTypeEnum ate : values()) {
    		if (ate.getValue() == value) {
    			return ate;
    		}
    	}
    	return AssetTypeEnum.RESOURCE;
    }
}
