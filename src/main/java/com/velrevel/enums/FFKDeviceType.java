/*
 * Numbers the device types 0 to 6 and turns a number back into a type.
 */
package com.velrevel.enums;

public enum FFKDeviceType {
	DEFBOX(0),
	MMKBOX(1),
	SKBOX(2),
	DLNABOX(3),
	XMPPBOX(4),
	SKCHECK(5),
	LEBOBOX(6)
	;

    private int value;
    
    private FFKDeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * The fallback for an unmatched number, such as 9, is MMKBOX (1), not DEFBOX (0), so unknown
     * input is treated as type 1.
     */
    public static FFKDeviceType getDeviceType(int value) {
    	for (FFKDeviceType sdt : values()) {
    		if (sdt.getValue() == value) {
    			return sdt;
    		}
    	}
    	return FFKDeviceType.MMKBOX;
    }
}
