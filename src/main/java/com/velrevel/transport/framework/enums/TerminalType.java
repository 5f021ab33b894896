package com.velrevel.transport.framework.enums;

/**
 * 终端类型,值为请求参数 terminalType 的取值(电视-1,手机-3)。
 */
public enum TerminalType {
	/** 电视 */
	TV(1),
	/** 手机 */
	PHONE(3);

	private int value;

	private TerminalType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
