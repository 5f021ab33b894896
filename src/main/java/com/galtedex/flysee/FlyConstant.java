/*
 * Shared timeout values plus request and result code numbers for flysee.
 */
package com.galtedex.flysee;

public class FlyConstant {
	public static int TIME_OUT = 120000;
	public static final int SEARCH_TIME_OUT = 8*1000;
	public static final int FLYSEE_REQUESTCODE = 97;
	public static final int FLYSEE_RESULTCODE = 98;
}
