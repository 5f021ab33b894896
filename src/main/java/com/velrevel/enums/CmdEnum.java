/*
 * Enumerates numeric command codes, grouped as 0 to 4, 100 to 109, 201 to 251 and 1000, and
 * resolves an incoming integer back to its constant.
 */
package com.velrevel.enums;

public enum CmdEnum {
	  
	UNKNOWN             (-1),	      //未知
	MESSAGE_0			(0),
	MESSAGE_1			(1),
	MESSAGE_2			(2),
	MESSAGE_3			(3),
	MESSAGE_4			(4),
	CONNECT				(100),
	PLAY				(101),
	PULL				(102),
	STATUS				(103),
	CONTROL				(104),
	KEYEVENT			(105),
	HEARTBEAT			(106),
	EASYSET				(107),
	FLYAPP              (108),
	GETYFP              (109),
	CMD_201				(201),
	CMD_202				(202),
	CMD_203				(203),
	CMD_204				(204),
	CMD_205				(205),
	CMD_206				(206),
	CMD_207				(207),
	CMD_208				(208),
	CMD_209				(209),
	CMD_210				(210),
	CMD_221				(221),
	CMD_222				(222),
	CMD_223				(223),
	CMD_224				(224),
	CMD_251				(251),
	UNIVERSAL			(1000) //通用

	;
	
    private int value;
    
    private CmdEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * Linear scan through values(); codes outside the list, for example 150, map to UNKNOWN, and
     * because UNKNOWN's own value is -1, passing -1 gives the same result. All codes here are
     * distinct, so each listed code resolves to exactly one constant.
     */
    public static CmdEnum getCmd(int value) {
    	for (CmdEnum ce : values()) {
    		if (ce.getValue() == value) {
    			return ce;
    		}
    	}
    	return CmdEnum.UNKNOWN;
    }
}
