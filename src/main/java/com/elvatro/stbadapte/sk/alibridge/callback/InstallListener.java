/*
 * Callback for install outcomes: it reports a package name with one of the integer result codes
 * declared here, numbered 1 to 5.
 */
package com.elvatro.stbadapte.sk.alibridge.callback;

public interface InstallListener {
	/*
	 * 安装结果
	 */
	public static final int RESULT_FAIL = 1;
	public static final int RESULT_SUCCESS = 2;
	public static final int RESULT_APPNOTEXIST = 3;
	public static final int RESULT_LOWVERASION = 4;
	public static final int RESULT_ALREADYINSTALLED = 5;


	/**
	 * @param packagename 安装应用的包名
	 * 
	 * @param result 安装结果
	 */
	
	public void response(String packagename,int result);
}
