/*
 * Maps the three data formats to fixed integer codes and back again.
 */
package com.velrevel.transport.framework.enums;

public enum DataType {
	
	JSON(0), XML(1), A7(2);
	
	private int value;

	private DataType(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Scans values() in order, and any unmatched code, such as 5, returns JSON.
	 */
	public static DataType getHttpMethod(int value) {
		for (DataType method : values()) {
			if (method.getValue() == value) {
				return method;
			}
		}
		return JSON;
	}
}
