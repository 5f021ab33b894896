/*
 * Holds the settings for a yfp endpoint: an IP, a UDP port that defaults to 12170, a user code and
 * a YNBModIP value. setString2Info fills these fields from a string that SKTextUtil.getString2Map
 * parses into a map. getfypInfo turns the user code and YNBModIP back into a query-string
 * fragment.
 */
package com.elvatro.stbadapte.util;

import com.velrevel.util.SKTextUtil;

import java.util.HashMap;

public class YfpInfo {

    private String yfpIp;
    /**
     * This default survives setString2Info whenever the input has no yfpUdpPort entry.
     */
    private Integer yfpPort = 12170;
    private String userCode;
    private String YNBModIP;

    public String getYfpIp() {
        return yfpIp;
    }

    public void setYfpIp(String yfpIp) {
        this.yfpIp = yfpIp;
    }

    public Integer getYfpPort() {
        return yfpPort;
    }

    public void setYfpPort(Integer yfpPort) {
        this.yfpPort = yfpPort;
    }

    public String getYNBModIP() {
        return YNBModIP;
    }

    public void setYNBModIP(String YNBModIP) {
        this.YNBModIP = YNBModIP;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getfypInfo() {
        // Empty unless userCode is set; for example userCode "u1" and YNBModIP "m1" give
        // "&userCode=u1&YNBModIP=m1".
        String fypInfo = "";
        if (!SKTextUtil.isNull(userCode)) {
            fypInfo = "&userCode=" + userCode + "&YNBModIP=" + YNBModIP;
        }
        return fypInfo;
    }

    public void setString2Info(String info) {
        if (!SKTextUtil.isNull(info)) {
            HashMap<String, String> dataMap = SKTextUtil.getString2Map(info);
            if (!SKTextUtil.isNull(dataMap)) {
                // The IP, user code and YNBModIP are overwritten even when their key is absent,
                // but the port is only replaced when the key is present.
                this.yfpIp = dataMap.get("yfpIp");
                if (!SKTextUtil.isNull(dataMap.get("yfpUdpPort"))) {
                    // A non-numeric yfpUdpPort throws NumberFormatException out of this method.
                    this.yfpPort = Integer.valueOf(dataMap.get("yfpUdpPort"));
                }
                this.userCode = dataMap.get("userCode");
                this.YNBModIP = dataMap.get("YNBModIP");
            }
        }
    }

}
