/*
 * Enumerates playback source kinds by codes 0 to 10 and resolves a code back to a kind.
 */
package com.velrevel.enums;

public enum PlayTypeEnum {

	NONE         (0),
	VOD          (1),
	VOB    		 (2),
	PLAYBACK     (3),
	DELAY        (4),
	LOCAL	     (5),
	DLNA_VOB	(6),
	DLNA_LOCAL_VIDEO	(7),
	NETWORK_VIDEO(8),
	IMAGE(9),
	AUDIO(10),
	;
	
    private int value;
    
    private PlayTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * The fallback is VOD, code 1, not NONE; so getEnum(11) returns VOD while getEnum(0) returns
     * NONE.
     */
    public static PlayTypeEnum getEnum(int value) {
    	for (PlayTypeEnum ate : values()) {
    		if (ate.getValue() == value) {
    			return ate;
    		}
    	}
    	return PlayTypeEnum.VOD;
    }
}
