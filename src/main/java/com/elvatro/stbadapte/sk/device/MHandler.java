/*
 * Called on the dispatch thread for each START, STOP or LOOP item.
 */
package com.elvatro.stbadapte.sk.device;

public interface MHandler {
	void handle(MsgItem item);
}
