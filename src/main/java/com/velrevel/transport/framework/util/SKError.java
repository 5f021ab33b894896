/*
 * Carries a numeric result code with its message and an optional key, next to shared integer code
 * constants for network, input, context and login failures.
 */
package com.velrevel.transport.framework.util;

public class SKError{
	
	/**
	 * Unlike the two login codes below, these are not final, so an assignment anywhere changes
	 * them for every reader.
	 */
	public static int NETWORKCONNECTED_ERROR = 16;
	public static int MODEL_ISNULL = 17;
	public static int NETWORK_ERROR = 19;
	public static int OTHER_ERROR = 20;
	public static int CHECK_ERROR = 18;
	
	public static int PHONE_NUM= 24;
	
	public static int NO_EXTRANETAUTH = 21;
	
	public static int IS_NO_LOGINED = 22;
	
	public static int CONTEXT_ISNULL = 23;
	
	public static int NO_SOURCE = 25; // 没有源
	
	//xmpp登录状态返回码
	public static final int XMPP_LOGIN_SUCCESS = 32;
	public static final int XMPP_LOGIN_ERROR = 33;
	
	private int ret;
	private String retInfo;
	private String key;

	/**
	 * This form leaves key null, so getKey returns null for such errors.
	 */
	public SKError(int ret, String retInfo) {
		this.ret = ret;
		this.retInfo = retInfo;
	}

	public SKError(int ret, String key, String retInfo) {
		this.ret = ret;
		this.key = key;
		this.retInfo = retInfo;
	}

	public int getRet() {
		return ret;
	}

	public String getRetInfo() {
		return retInfo;
	}

	public String getKey() {
		return key;
	}
}
