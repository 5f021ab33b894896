/*
 * Maps the string action names carried in messages to constants and back. getValue gives the wire
 * string, and getCmd does the reverse lookup by a linear scan over values(), falling back to
 * UNKNOWN.
 */
package com.velrevel.enums;

public enum ActionEnum {
	  
	UNKNOWN        ("-1"),	      //未知
	HEARTBEAT      ("heartbeat"),  //心跳
	KEYEVENT   	   ("keyevent"),
	GETINFO    	   ("getinfo"),
	EASYPROXY      ("easyproxy"),
	EASYGET        ("easyget"),
	EASYRESPONSE   ("easyresponse"),
	EASYAPP        ("easyapp"),
	EASYPLAY       ("easyplay"),
	EASYKEY        ("easykey"),
	EASYTOUCH      ("easytouch"),
	EASYMOUSE      ("easymouse"),
	EASYSENSOR	   ("easysensor"),
	GETSENSOR   	   ("getsensor"),
	EASYSCREEN     ("easyscreen"),
	EASYLOGIN      ("easylogin"),
	EASYLOGOUT      ("easylogout"),
	EASYIME		    ("easyime"),
	EASYPACKAGE     ("easypackage"),
	EASYVOICE		("easyvoice"),
	EASYDEVICEACCESS   	   ("easydeviceaccess"),
	EASYSETTING      ("easysetting"),
	EASYSTATUS      ("easystatus"),
	EASYSET      ("easyset"),
	CHECK          ("check"),
	/**
	 * Matching in getCmd is case-sensitive, so only "easyP2P" with exactly this casing resolves
	 * here; "easyp2p" yields UNKNOWN.
	 */
	EASYP2P          ("easyP2P"),
	MESSAGE        ("message"),
	EASYHEARTBEAT  ("easyheartbeat"),
	;
	
    private String value;
    
    private ActionEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
    
    /**
     * Compares using equals on each constant's string, so a null argument matches nothing and
     * returns UNKNOWN, as does an unlisted name or "-1".
     */
    public static ActionEnum getCmd(String value) {
    	for (ActionEnum ae : values()) {
    		if (ae.getValue().equals(value)) {
    			return ae;
    		}
    	}
    	return ActionEnum.UNKNOWN;
    }
}
