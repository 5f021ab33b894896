package com.elvatro.been;

/**
 * The box details in the reply to interactParams.action (retInfo).
 */
public class ConnectStatus {

    private String channel;
    private String dlnaPort;
    private String tvModel;
    private String boxBrand;
    private String boxSerialNumber;
    private String deviceId;
    private String boxAppkey;
    private String boxMac;
    private String boxIp;
    private String boxRomVersion;
    private String boxAppVersion;
    private String boxAccess;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDlnaPort() {
        return dlnaPort;
    }

    public void setDlnaPort(String dlnaPort) {
        this.dlnaPort = dlnaPort;
    }

    public String getTvModel() {
        return tvModel;
    }

    public void setTvModel(String tvModel) {
        this.tvModel = tvModel;
    }

    public String getBoxBrand() {
        return boxBrand;
    }

    public void setBoxBrand(String boxBrand) {
        this.boxBrand = boxBrand;
    }

    public String getBoxSerialNumber() {
        return boxSerialNumber;
    }

    public void setBoxSerialNumber(String boxSerialNumber) {
        this.boxSerialNumber = boxSerialNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBoxAppkey() {
        return boxAppkey;
    }

    public void setBoxAppkey(String boxAppkey) {
        this.boxAppkey = boxAppkey;
    }

    public String getBoxMac() {
        return boxMac;
    }

    public void setBoxMac(String boxMac) {
        this.boxMac = boxMac;
    }

    public String getBoxIp() {
        return boxIp;
    }

    public void setBoxIp(String boxIp) {
        this.boxIp = boxIp;
    }

    public String getBoxRomVersion() {
        return boxRomVersion;
    }

    public void setBoxRomVersion(String boxRomVersion) {
        this.boxRomVersion = boxRomVersion;
    }

    public String getBoxAppVersion() {
        return boxAppVersion;
    }

    public void setBoxAppVersion(String boxAppVersion) {
        this.boxAppVersion = boxAppVersion;
    }

    public String getBoxAccess() {
        return boxAccess;
    }

    public void setBoxAccess(String boxAccess) {
        this.boxAccess = boxAccess;
    }
}
