/*
 * Callback that receives a serial number, a status string and a foreground flag.
 */
package com.elvatro.stbadapte.sk.tvengine.listener;

public interface STBhelperListener {
	void onStatus(String serialNo, String status,boolean foreground);
}
