/*
 * A plain holder for one app's icon and download locations, package and display names, and size as
 * text.
 */
package com.elvatro.stbadapte.sk.alibridge.model;

/**
 *********************************************************************
 ** Title: 应用信息类
 ** 
 ** Description: 应用信息类，包含应用名，应用包名信息
 ** 
 *********************************************************************
 
 */
public class ApkInfo {
    public String iconUrl;
    public String packageName;
    public String appName;
    /**app的下载地址*/
    public String apkUrl;

    /**app的大小*/
    public String apkSize;

}
