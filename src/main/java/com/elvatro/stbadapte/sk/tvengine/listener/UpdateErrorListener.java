/*
 * Callback that receives an int code; two code constants, 0 and 1, are declared alongside it.
 */
package com.elvatro.stbadapte.sk.tvengine.listener;

public interface UpdateErrorListener
{
	public static int CODE_TIMEOUT = 0;
	public static int CODE_FORCE_UPDATE = 1;
	void onError(int code);
}
