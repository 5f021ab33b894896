/*
 * Single-method callback that passes one int state value to implementers.
 */
package com.elvatro.stbadapte.sk.tvengine.listener;

public interface UpdateListener {
	void onUpdate(int state);
}
