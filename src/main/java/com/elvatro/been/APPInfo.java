package com.elvatro.been;

import java.io.Serializable;

/**
 * An app installed on the box, as the box lists it (applist.action, AppInfoData.appInfoData).
 */
public class APPInfo implements Serializable {

    private String label;            // 应用名称
    private String appFilePackage;   // 包名
    private int versionCode;
    private String versionName;
    private String iconUrl;          // 盒子上的图标地址（…?packageName=包名）或本地图标路径
    private String logoUrl;          // 应用商店的图标地址
    private String apkFileDir;       // 盒子上apk所在目录，系统应用在 /system 下
    private long size;         // apk大小（字节）

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAppFilePackage() {
        return appFilePackage;
    }

    public void setAppFilePackage(String appFilePackage) {
        this.appFilePackage = appFilePackage;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getApkFileDir() {
        return apkFileDir;
    }

    public void setApkFileDir(String apkFileDir) {
        this.apkFileDir = apkFileDir;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "APPInfo{label=" + label + ", package=" + appFilePackage + ", versionCode=" + versionCode + "}";
    }
}
