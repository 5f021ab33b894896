/*
 * Wraps the integer activity type codes 1 and 2 as constants, with getEnum turning a code back
 * into a constant.
 */
package com.velrevel.enums;

public enum ActivityTypeEnum {

	FIRST    (1),
	SECOND   	   (2),

	;
	
    private int value;
    
    private ActivityTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * Any code other than 1 or 2, such as 0, falls back to FIRST rather than failing.
     */
    public static ActivityTypeEnum getEnum(int value) {
    	for (ActivityTypeEnum ate : values()) {
    		if (ate.getValue() == value) {
    			return ate;
    		}
    	}
    	return ActivityTypeEnum.FIRST;
    }
}
