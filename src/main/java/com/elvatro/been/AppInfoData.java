package com.elvatro.been;

import java.util.List;

/**
 * The box's reply to applist.action: the installed apps in appInfoData.
 */
public class AppInfoData {

    private String status;
    private List<APPInfo> appInfoData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<APPInfo> getAppInfoData() {
        return appInfoData;
    }

    public void setAppInfoData(List<APPInfo> appInfoData) {
        this.appInfoData = appInfoData;
    }
}
