package com.elvatro.stbadapte.sk.alibridge.callback;

/**
 * Reports the outcome of setting up a connection, with a text explanation.
 */
public interface ConnectListener {
	/**
	 * @param result true 建立连接,成功 ;false 失败
	 * @param arg 结果说明
	 */
    public void onConnect(boolean result,String arg);
    
}
