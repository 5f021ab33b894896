/*
 * Integer codes for the stages of sending an app download to the TV: waiting, downloading, waiting
 * to install, open on TV, update and failed. A separate code marks a download request rejected
 * because its URL was empty.
 */
package com.elvatro.been;

public class DownLoadStatus {

	/**
	 * 应用下载到电视
	 */
	public static final int APP_DOWNLOAD_TO_TV = 123;
	/**
	 * 待下载
	 */
	public static final int APP_WAIT_DOWNLOAD = 234;
	/**
	 * 下载中
	 */
	public static final int APP_DOWNLOADING = 345;
	/**
	 * 待安装
	 */
	public static final int APP_WAIT_INSTALL = 456;
	/**
	 * 电视上打开
	 */
	public static final int APP_OPEN_ON_TV = 567;
	/**
	 * 更新
	 */
	public static final int APP_UPDATE = 678;
	/**
	 * 下载失败
	 */
	public static final int APP_DOWNLOAD_FAIL = 789;
	
    /**
     * 因下载url为空，请求下载接口返回失败
     */
    public static final int APP_DOWNLOAD_FAIL_URL_NULL_STATUS = 102;
}
