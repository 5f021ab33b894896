package com.elvatro.been;

/**
 * An app sent to the box for install, tracked in STBUtils.appDownloads by package name; status is
 * one of the DownLoadStatus codes.
 */
public class DownloadInfo {

    private String appId;
    private String url;
    private String appFilePackage;
    private String name;
    private int versionCode;
    private int status;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppFilePackage() {
        return appFilePackage;
    }

    public void setAppFilePackage(String appFilePackage) {
        this.appFilePackage = appFilePackage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
