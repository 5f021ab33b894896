/*
 * Codes the player states 0 to 4 and maps a code back with getPlayerState.
 */
package com.velrevel.enums;

public enum PlayerStateEnum {

	UNKNOWN             (0),	      //未知
	PLAY				(1),
	PAUSE				(2),
	STOP				(3),
	COMPLETE			(4)
	;
	
    private int value;
    
    private PlayerStateEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * An unlisted code, like 5, gives UNKNOWN, the same constant a code of 0 gives.
     */
    public static PlayerStateEnum getPlayerState(int value) {
    	for (PlayerStateEnum pse : values()) {
    		if (pse.getValue() == value) {
    			return pse;
    		}
    	}
    	return PlayerStateEnum.UNKNOWN;
    }
}
