/*
 * Classifies a command as request, response or message by code, with getCmdType mapping an int
 * back to its constant.
 */
package com.velrevel.enums;

public enum CmdTypeEnum {

	UNKNOWN             (-1),	      //未知
	REQUEST				(0),
	RESPONSE			(1),
	MESSAGE             (2);

	;
	
    private int value;
    
    private CmdTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * Only -1, 0, 1 and 2 match a constant; any other int also yields UNKNOWN.
     */
    public static CmdTypeEnum getCmdType(int value) {
    	for (CmdTypeEnum cte : values()) {
    		if (cte.getValue() == value) {
    			return cte;
    		}
    	}
    	return CmdTypeEnum.UNKNOWN;
    }
}
