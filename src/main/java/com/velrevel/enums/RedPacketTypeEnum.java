/*
 * Maps red packet type codes 1 and 2 onto constants and back.
 */
package com.velrevel.enums;

public enum RedPacketTypeEnum {
	  
	CASH(1),  //现金
	COIN(2), //金币

	;
	
    private int value;
    
    private RedPacketTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * Any other code, including 0, resolves to CASH.
     */
    public static RedPacketTypeEnum getEnum(int value) {
    	for (RedPacketTypeEnum rpte : values()) {
    		if (rpte.getValue() == value) {
    			return rpte;
    		}
    	}
    	return RedPacketTypeEnum.CASH;
    }
}
