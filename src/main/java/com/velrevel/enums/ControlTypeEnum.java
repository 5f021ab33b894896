/*
 * Maps playback control operation codes 0 to 6 onto constants and back.
 */
package com.velrevel.enums;

public enum ControlTypeEnum {

	UNKNOWN             (0),	      //未知
	PAUSE				(1),
	PLAY				(2),
	STOP				(3),
	PROGRESS 			(4),
	SEEK                (5),
	VOLUME				(6)
	;
	
    private int value;
    
    private ControlTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * UNKNOWN carries 0 here, so both a literal 0 and any unlisted code such as 7 resolve to
     * UNKNOWN.
     */
    public static ControlTypeEnum getControlType(int value) {
    	for (ControlTypeEnum cte : values()) {
    		if (cte.getValue() == value) {
    			return cte;
    		}
    	}
    	return ControlTypeEnum.UNKNOWN;
    }
}
