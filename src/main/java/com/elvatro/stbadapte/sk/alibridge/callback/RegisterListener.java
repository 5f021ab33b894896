/*
 * Callback that reports a registration outcome as one boolean.
 */
package com.elvatro.stbadapte.sk.alibridge.callback;

public interface RegisterListener {
	public void result(boolean b);
}
