/*
 * Holds one saved bookmark or history entry as a serializable bean. Its fields cover identity and
 * display text, the tuning numbers of a live channel, playback progress, and details for launching
 * an app, all set and read through plain accessors with no checks. So any field may be null or
 * zero until a caller sets it. getAppDetail is the only method that derives anything: it
 * repackages the app-related fields into a new AppDetail. BookMarkAndFavorite's AppDetail
 * constructor then reads those same AppDetail fields back.
 */
package com.velrevel.transport.usercenter.dto;

import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.appstore.dto.ResourceFile;
import com.velrevel.transport.iepg.dto.ProgramInfo;

import java.io.Serializable;

public class BookMark implements Serializable{

    private String command;
    private String id;
    private String objId;
    private String name;
    private String logoUrl;
    private long time;//本地记录的时间戳
    private int rank;//排序码,目前未用
    private String objDesc;

    /**
     * Free-form string with no parsing here; it is printed by toString but not copied by the
     * BookMarkAndFavorite constructor that takes a BookMark.
     */
    private String data;//时刻
    private long messageTime;//服务器记录的时间戳
    /**
     * networkID, tsID and serviceID are plain ints defaulting to 0; BookMarkAndFavorite's BookMark
     * constructor copies all three together with logicNumber.
     */
    private int networkID;
    private int tsID;
    private int serviceID;
    private String iconUrl;
    /**
     * May be null; the BookMarkAndFavorite constructor that takes a BookMark turns a null value
     * into an empty string.
     */
    private String logicNumber;

    private String customTypes;//多版本标识
    private int playTime;//播放时长

    private String historyType;//点播收藏
    private String webName;//网络视频来源
    private String webAddress;//网络视频地址
    private String type;//收藏类型 核心 直播vod 核心 直播channel Epg节目收藏professionMain 专业节目收藏professionVod
    /**
     * Copied into BookMarkAndFavorite as currentChapters by its BookMark constructor.
     */
    private String chapters;//剧集
    /**
     * opMode, opFileUrl and resourceFile are handed to AppDetail by getAppDetail without any
     * change.
     */
    private int opMode;
    private String opFileUrl;
    private ResourceFile resourceFile;
    private int versionCode;
    private String terminalType;
    private String apkFileUrl;//调度apk地址
    private String appScheme;
    private ProgramInfo programInfo;
    private boolean isOffine;//是否是脱机获取
    private String appFilePackage;//apk包名
  private boolean mark;

  

    public BookMark() {
    }

    /**
     * Builds a new AppDetail on every call from this bookmark's command, launch fields, name,
     * logo, objId, objDesc and package name. Later changes to this bookmark do not alter an
     * AppDetail already returned, apart from anything reachable through the shared ResourceFile
     * reference that was passed in.
     */
    public AppDetail getAppDetail() {
        AppDetail appdetail = new AppDetail();
        appdetail.setCommand(getCommand());
        appdetail.setOpMode(getOpMode());
        appdetail.setOpFileUrl(getOpFileUrl());
        appdetail.setResourceFile(getResourceFile());
        appdetail.setName(getName());
        // The single logo becomes a one-element array, so a null logoUrl gives an array holding
        // null rather than an empty array; BookMarkAndFavorite(AppDetail, ...) reads element 0
        // back.
        String[] urls = new String[1];
        urls[0] = getLogoUrl();
        appdetail.setAppLogos(urls);
        // objId is passed as the app id, which BookMarkAndFavorite(AppDetail, ...) stores back
        // into its objId.
        appdetail.setAppId(getObjId());
        // objDesc fills appDesc, description and memo alike. BookMarkAndFavorite(AppDetail, ...)
        // prefers appDesc and falls back to description, so either path recovers the same text.
        appdetail.setAppDesc(getObjDesc());
        appdetail.setDescription(getObjDesc());

        appdetail.setAppFilePackage(getAppFilePackage());
        appdetail.setMemo(getObjDesc());
        return appdetail;
    }

    public boolean isOffine() {
        return isOffine;
    }

    public void setOffine(boolean offine) {
        isOffine = offine;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public ProgramInfo getProgramInfo() {
        return programInfo;
    }

    public void setProgramInfo(ProgramInfo programInfo) {
        this.programInfo = programInfo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLogicNumber() {
        return logicNumber;
    }

    public void setLogicNumber(String logicNumber) {
        this.logicNumber = logicNumber;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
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

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * This overload widens the int into the long field: setTime(42) stores 42L, exactly as
     * setTime(42L) would. An int argument picks this overload at compile time.
     */
    public void setTime(int time) {
        this.time = time;
    }


    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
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

    public String getCustomTypes() {
        return customTypes;
    }

    public void setCustomTypes(String customTypes) {
        this.customTypes = customTypes;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public String getHistoryType() {
        return historyType;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public String getChapters() {
        return chapters;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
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

    public String getWebName() {
        return webName;
    }

    /**
     * The parameter name differs from the field name, but the value is stored unchanged in
     * webName.
     */
    public void setWebName(String netVideoSource) {
        this.webName = netVideoSource;
    }

    public String getWebAddress() {
        return webAddress;
    }

    /**
     * The value is stored unchanged in webAddress.
     */
    public void setWebAddress(String netVideoUrl) {
        this.webAddress = netVideoUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Concatenates field values directly, so a null String prints as the text null. Only command
     * through objDesc and data are wrapped in quotes. opMode, resourceFile, programInfo,
     * appScheme, mark and the other app fields are not part of the output.
     */
    @Override
    public String toString() {
        return "BookMark{" +
                "command='" + command + '\'' +
                ", id='" + id + '\'' +
                ", objId='" + objId + '\'' +
                ", name='" + name + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", time=" + time +
                ", rank=" + rank +
                ", objDesc='" + objDesc + '\'' +
                ", data='" + data + '\'' +
                ", messageTime=" + messageTime +
                ", networkID=" + networkID +
                ", tsID=" + tsID +
                ", serviceID=" + serviceID +
                ", iconUrl=" + iconUrl +
                ", customTypes=" + customTypes +
                ", playTime=" + playTime +
                ", historyType=" + historyType +
                ", webName=" + webName +
                ", webAddress=" + webAddress +
                ", type=" + type +
                ", chapters=" + chapters +
                '}';
    }
}
