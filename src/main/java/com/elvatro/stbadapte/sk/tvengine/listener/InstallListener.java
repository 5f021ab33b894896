/*
 * Callback that receives a package name, an int size and a double length.
 */
package com.elvatro.stbadapte.sk.tvengine.listener;

public interface InstallListener {
	void onInstall(String  packageName,int size,double length);
}
