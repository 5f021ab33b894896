/*
 * Lists the box connection progress states by numeric code and maps codes back to states,
 * defaulting to UNKNOWN.
 */
package com.velrevel.enums;

public enum ConnectStateEnum {

	UNKNOWN        (-1),
	BOX_CONNECTING (1),
	BOX_START      (2),
	BOX_DOWNLOAD   (3),
	BOX_UPDATE     (4),
	BOX_INSTALL    (5),
	/**
	 * Declared between 5 and 6 although its code is 31, so ordinal() and values() order differ
	 * from code order; getEnum matches on the code and is unaffected.
	 */
	BOX_INSTALL_START   (31),
	BOX_SUCCEED    (6),
	BOX_XM_REQUESTSESSIONID(7),
	BOX_XM_SETSESSIONID(8),
	BOX_XM_REQUESTSESSIONIDFAILT(9)
	;
	
    private int value;
    
    private ConnectStateEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    public static ConnectStateEnum getEnum(int value) {
    	for (ConnectStateEnum cse : values()) {
    		if (cse.getValue() == value) {
    			return cse;
    		}
    	}
    	return ConnectStateEnum.UNKNOWN;
    }
}
