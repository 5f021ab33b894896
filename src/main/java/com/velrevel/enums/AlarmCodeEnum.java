/*
 * Holds the alarm codes, numbered 2001 to 2007, as strings; no reverse lookup is defined, so only
 * the constant-to-code direction exists.
 */
package com.velrevel.enums;

public enum AlarmCodeEnum {
	  
	INSTALLFAILED        ("2001"),	 
	UPDATEFAILED   	   ("2002"),
	DISCONNECT     ("2003"),
	CANNOTREMOTECONTROL ("2004"),
	SCREENFAILURE ("2005"),
	MYAPPTIMEOUT ("2006"),
	CANNOTCONNECT    ("2007"), 	 
	;
	
    private String value;
    
    private AlarmCodeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
