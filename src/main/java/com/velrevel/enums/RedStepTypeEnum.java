/*
 * Maps step count codes 1 and 2 to constants; THRID holds 1 and SECOND holds 2.
 */
package com.velrevel.enums;

public enum RedStepTypeEnum {
	  
	THRID        (1),	  //三步操作完成抢红包
	SECOND   	   (2), //2步操作完成抢红包

	;
	
    private int value;
    
    private RedStepTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * Unlisted codes such as 3 fall back to THRID.
     */
    public static RedStepTypeEnum getEnum(int value) {
    	for (RedStepTypeEnum rste : values()) {
    		if (rste.getValue() == value) {
    			return rste;
    		}
    	}
    	return RedStepTypeEnum.THRID;
    }
}
