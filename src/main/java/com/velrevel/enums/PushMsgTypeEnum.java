/*
 * Maps push message category codes 0 to 3 onto constants and back.
 */
package com.velrevel.enums;

public enum PushMsgTypeEnum {

	LIVE_PROGRAM         (0),  //直播节目
	APP   	   (1),  //应用  
	ACTIVITIES (2),    //活动
	EXCEPTIONMSG (3), //盒子异常信息

	;
	
    private int value;
    
    private PushMsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * Unmatched codes fall back to LIVE_PROGRAM, which is also the constant for 0, so the result
     * alone cannot tell a bad code from a real 0.
     */
    public static PushMsgTypeEnum getEnum(int value) {
    	for (PushMsgTypeEnum pmte : values()) {
    		if (pmte.getValue() == value) {
    			return pmte;
    		}
    	}
    	return PushMsgTypeEnum.LIVE_PROGRAM;
    }
}
