/*
 * Holds one favorite entry as plain fields with getters and setters. It mixes descriptive data
 * (ids, name, logo, description, timestamps) with app install fields and local-only flags such as
 * isSelected and isUdpated. getAppDetail copies a subset of the fields into a fresh AppDetail: the
 * single logoUrl is wrapped in a one-element array, objId becomes the app id, and objDesc fills
 * three description fields. toString prints most fields, for logging.
 */
package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.appstore.dto.ResourceFile;
import com.velrevel.transport.framework.BaseJsonBean;

public class Favorite extends BaseJsonBean {

    private String id;
    private String objId;   //    String    系统对象编号
    private String objDesc; //    String    系统对象描述,appstore中为具体内容简介
    private String name;  //    String    名称（频道名称、节目名称、APP名称）
    private String logoUrl; //    String    图标URL
    private String iconUrl;
    /**
     * networkID, tsID and serviceID are primitive ints, so they read 0 until set.
     */
    private int networkID;
    private int tsID;
    private int serviceID;
    private String logicNumber;
    private String customTypes;
    private long time; //    Long    创建时间
    private String data;
    private int rank; //    int    排序(在个人中心我的收藏列表中使用)
    private String command;
    private String versionCode;
    private String terminalType; //    String    终端类型
    private String appScheme; //    String    STBAPP，APK
    private String apkFileUrl;//    String    APK下载地址
    private String appFilePackage;
    private String historyType;
    private String versionType;
    private long updateTime; //背景更新时间，该时间大于客户端当前时间执行刷新背景壁纸

    /**
     * Starts false. Its accessors are isSelected() and setIsSelected(boolean).
     */
    private boolean isSelected = false;// 用于台标是哪个台非展示是否被选中
    private String opFileUrl;
    private int opMode;

    private ResourceFile resourceFile;
    /**
     * Defaults to false; the accessors isUdpated() and setUdpated() keep this spelling.
     */
    private boolean isUdpated; //是否被上传

    /**
     * Reads vodUploading, which is declared just below and is 0 until set.
     */
    public int getVodUploading() {
        return vodUploading;
    }

    public void setVodUploading(int vodUploading) {
        this.vodUploading = vodUploading;
    }

    private int vodUploading;
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getAppScheme() {
        return appScheme;
    }

    public void setAppScheme(String appScheme) {
        this.appScheme = appScheme;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getAppFilePackage() {
        return appFilePackage;
    }

    public void setAppFilePackage(String appFilePackage) {
        this.appFilePackage = appFilePackage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }
    public boolean isUdpated() {
        return isUdpated;
    }

    public void setUdpated(boolean udpated) {
        isUdpated = udpated;
    }
    public int getOpMode() {
        return opMode;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    public String getOpFileUrl() {
        return opFileUrl;
    }

    public void setOpFileUrl(String opFileUrl) {
        this.opFileUrl = opFileUrl;
    }

    public ResourceFile getResourceFile() {
        return resourceFile;
    }

    public void setResourceFile(ResourceFile resourceFile) {
        this.resourceFile = resourceFile;
    }

    /**
     * Each call builds a new AppDetail. Only command, opMode, name, opFileUrl, resourceFile, logo,
     * objId, objDesc and appFilePackage are carried over; versionCode, appScheme, apkFileUrl and
     * terminalType are not.
     */
    public AppDetail getAppDetail() {
        AppDetail appDetail = new AppDetail();
        appDetail.setCommand(getCommand());
        appDetail.setOpMode(getOpMode());
        appDetail.setName(getName());
        appDetail.setOpFileUrl(getOpFileUrl());
        appDetail.setResourceFile(getResourceFile());
        // Always a one-element array, even when logoUrl is null, in which case the array holds a
        // single null entry rather than being empty.
        String[] appLogoUrls = {getLogoUrl()};
        appDetail.setAppLogos(appLogoUrls);
        // The favorited object's id is used as the app id.
        appDetail.setAppId(getObjId());
        // The same objDesc value fills appDesc, description and memo alike.
        appDetail.setAppDesc(getObjDesc());
        appDetail.setDescription(getObjDesc());
        appDetail.setAppFilePackage(getAppFilePackage());
        appDetail.setMemo(getObjDesc());
        return appDetail;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getObjDesc() {
        return objDesc;
    }

    public void setObjDesc(String objDesc) {
        this.objDesc = objDesc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNetworkID() {
        return networkID;
    }

    public void setNetworkID(int networkID) {
        this.networkID = networkID;
    }

    public int getTsID() {
        return tsID;
    }

    public void setTsID(int tsID) {
        this.tsID = tsID;
    }

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }

    public String getLogicNumber() {
        return logicNumber;
    }

    public void setLogicNumber(String logicNumber) {
        this.logicNumber = logicNumber;
    }

    public String getHistoryType() {
        return historyType;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public String getCustomTypes() {
        return customTypes;
    }

    public void setCustomTypes(String customTypes) {
        this.customTypes = customTypes;
    }

    @Override
    public String toString() {
        // updateTime is a long but is printed inside quotes. opFileUrl, opMode, resourceFile,
        // isUdpated and vodUploading are not included.
        return "Favorite{" +
                "id='" + id + '\'' +
                ", objId='" + objId + '\'' +
                ", objDesc='" + objDesc + '\'' +
                ", name='" + name + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", networkID=" + networkID +
                ", tsID=" + tsID +
                ", serviceID=" + serviceID +
                ", logicNumber='" + logicNumber + '\'' +
                ", customTypes='" + customTypes + '\'' +
                ", time=" + time +
                ", data='" + data + '\'' +
                ", rank=" + rank +
                ", command='" + command + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", terminalType='" + terminalType + '\'' +
                ", appScheme='" + appScheme + '\'' +
                ", apkFileUrl='" + apkFileUrl + '\'' +
                ", appFilePackage='" + appFilePackage + '\'' +
                ", historyType='" + historyType + '\'' +
                ", versionType='" + versionType + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
