package com.elvatro.stbadapte.sk.alibridge.callback;

/**
 * Answers whether one package is installed: true installed, false not.
 */
public interface AppInstallInfoListener {
	/**
	 * @param packagename 被查询的应用包名
	 * @param result      安装结果,true为已安装,false为未安装
	 */
	public void response(String packagename,boolean result);
}
