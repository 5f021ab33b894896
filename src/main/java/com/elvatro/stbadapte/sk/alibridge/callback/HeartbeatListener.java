/*
 * Callback interface that receives heartbeat data as a string.
 */
package com.elvatro.stbadapte.sk.alibridge.callback;

public interface HeartbeatListener {
	/**
	 * 返回心跳数据
	 * 
	 * @param arg
	 */
	public void heartbeat(String arg);
}
