/*
 * Gathers on-demand assets, apps, channels and copied bookmarks, favourites and history into one
 * serializable record type. Each source type has its own constructor: AssetListVo, AssetInfo,
 * AppDetail, ChannelInfo, LiveProgramsRelate, BookMark, Favorite and BookMarkAndFavorite itself.
 * Each constructor copies the source's identity and display fields, tags the record with a type,
 * and stores the caller's historyType. Every constructor leaves the record at its defaults when
 * SKTextUtil.isNull reports the source as null. The time field is filled by its initialiser when
 * the object is built, not copied from a source. getAssetListVo maps objId and name back onto a
 * new AssetListVo.
 */
package com.velrevel.transport.usercenter.dto;

import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.appstore.dto.ResourceFile;
import com.velrevel.transport.iepg.dto.AssetInfo;
import com.velrevel.transport.iepg.dto.AssetListVo;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.LiveProgramsRelate;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.usercenter.response.Favorite;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;

import java.io.Serializable;

public class BookMarkAndFavorite implements Serializable {


    /**
     * The output begins with BookMark{, the same prefix BookMark.toString uses, so the two types
     * read alike in logs. Values are concatenated directly, so nulls print as null. Selection
     * state and the current chapter, time and date are appended at the end.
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
                ", type=" + type + // 自定义类别
                ", webName=" + webName +
                ", webAddress=" + webAddress +
                ", currentChapters=" + currentChapters +
                ", currentTimes=" + currentTimes +
                ", currentDate=" + currentDate +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * webName, webAddress, currentTimes and currentDate are never set by a constructor; they
     * change only through their setters.
     */
    private String webName;//网络视频来源
    private String webAddress;//网络视频地址
    /**
     * Set from the currentChapters argument by the asset and Favorite constructors, and from the
     * source by the two copy constructors; the app and channel constructors leave it null.
     */
    private String currentChapters;//当前集
    private String currentTimes;//当前时间戳
    private String currentDate;//当前日期
    private String command;// 核心
    private String id;
    private String objId; // 核心

    private String historyType;

    private String name;

    public int getVodUploading() {
        return vodUploading;
    }

    public void setVodUploading(int vodUploading) {
        this.vodUploading = vodUploading;
    }

    /**
     * The AssetListVo and AssetInfo constructors set this to vod, AppDetail to app, and
     * ChannelInfo and LiveProgramsRelate to channel. The three copy constructors take it from
     * their ty argument, so any string can appear.
     */
    private String type;// 自定义类别//点播收藏//历史记录: vod channel app 点播收藏 允许重复 追看历史电视//网络视频 都是如下值，分别是
    /**
     * Only the Favorite constructor copies this from a source, and the AssetInfo constructor sets
     * it to 0 explicitly. Every other constructor leaves the int default, which is also 0.
     */
    private int vodUploading;//核心直播vod 核心 直播channel Epg节目收藏professionMain 专业节目收藏professionVod
    //0-未上传=云存储未完成
    //1-上传中=正在上传云存储
    private String logoUrl;
    /**
     * The initialiser runs whenever an instance is built, including through constructors that
     * chain via this(). So a record copied from another one gets the value
     * ApplicationUtil.getCurrentTimeMills() returns at copy time, not the source's time.
     */
    private long time = ApplicationUtil.getCurrentTimeMills();// 核心 创建时间-》根据排序
    /**
     * No constructor sets this; it stays 0 until setUpdateTime is called.
     */
    private long updateTime;//最后观看时间
    private int rank;//排序码,目前未用
    private String objDesc;

    private String data;//时刻
    private long messageTime;//服务器记录的时间戳
    private int networkID;
    private int tsID;
    private int serviceID;// 核心
    private String iconUrl;
    private String customTypes;//多版本标识
    private int playTime;//播放时长

    private int opMode;//应用
    private String apkFileUrl;//调度apk地址
    private String appScheme;
    private ProgramInfo programInfo;
    private String appFilePackage;//apk包名

    private String terminalType;
    /**
     * versionType, channelHistoryType and terminalType are never filled by a constructor and
     * change only through their setters.
     */
    private String versionType;
    private ResourceFile resourceFile;
    private String channelHistoryType;
    private String opFileUrl;
    private String logicNumber;//频道收藏
    /**
     * Only the ChannelInfo constructor fills this; every other path leaves it null.
     */
    private String channelCode;

    /**
     * Exposed through isSelected and setIsSelected; no constructor sets it, so every new record
     * starts unselected.
     */
    private boolean isSelected;
    private boolean isOffine;//是否是脱机获取

    public BookMarkAndFavorite() {

    }

    /**
     * Records an on-demand asset: the resource code becomes objId and type is vod. Only the first
     * poster's local path is used as the logo. When the poster list is reported null or its first
     * element is null, logoUrl stays null.
     */
    public BookMarkAndFavorite(AssetListVo assetListVo, String currentChapters, String typeRecord) {
        if (!SKTextUtil.isNull(assetListVo)) {
            this.objId = assetListVo.getResourceCode();
            this.name = assetListVo.getAssetName();
            this.currentChapters = currentChapters;
            this.type = "vod";
            this.historyType = typeRecord;
            if (!SKTextUtil.isNull(assetListVo.getPosterInfo()) &&
                    assetListVo.getPosterInfo().get(0) != null) {
                this.logoUrl = assetListVo.getPosterInfo().get(0).getLocalPath();
            }
            this.customTypes = assetListVo.getCustomTypes();

        }
    }

    /**
     * Reverses BookMark.getAppDetail for the fields both types share: app id to objId, name,
     * command, launch fields, package name, description and first logo. type is fixed to app.
     */
    public BookMarkAndFavorite(AppDetail appDetail, String typeRecord) {
        if (!SKTextUtil.isNull(appDetail)) {
            this.objId = appDetail.getAppId();
            this.name = appDetail.getName();
            this.type = "app";
            this.historyType = typeRecord;
            this.command = appDetail.getCommand();
            this.opMode = appDetail.getOpMode();
            this.opFileUrl = appDetail.getOpFileUrl();
            this.resourceFile = appDetail.getResourceFile();
            // appDesc wins when present; otherwise description is used. An AppDetail built by
            // BookMark.getAppDetail carries objDesc in both, so the result is the same either way.
            if (!SKTextUtil.isNull(appDetail.getAppDesc())) {
                this.objDesc = appDetail.getAppDesc();
            } else {
                this.objDesc = appDetail.getDescription();
            }
            // Only the first logo is kept. When the logo array is reported null, the logo becomes
            // an empty string rather than null, unlike the asset constructors, which leave it
            // null.
            if (!SKTextUtil.isNull(appDetail.getAppLogos())) {
                this.logoUrl = appDetail.getAppLogos()[0];
            } else {
                this.logoUrl = "";
            }
            this.appFilePackage = appDetail.getAppFilePackage();

        }
    }


    /**
     * Copies identity, display, chapter and tuning fields from a BookMark; the caller chooses both
     * historyType and type. The BookMark's time, messageTime, playTime and app fields are not
     * carried over.
     */
    public BookMarkAndFavorite(BookMark bookMark, String typeRecord, String ty) {
        if (!SKTextUtil.isNull(bookMark)) {
            this.name = bookMark.getName();
            this.objId = bookMark.getObjId();
            this.historyType = typeRecord;
            this.type = ty;
            this.currentChapters = bookMark.getChapters();
            this.logoUrl = bookMark.getLogoUrl();
            this.customTypes = bookMark.getCustomTypes();
            // A null logic number becomes an empty string: a BookMark with logicNumber null yields
            // "", while "12" stays "12".
            this.logicNumber = null == bookMark.getLogicNumber() ? "" : bookMark.getLogicNumber();
            this.serviceID = bookMark.getServiceID();
            this.networkID = bookMark.getNetworkID();
            this.tsID = bookMark.getTsID();
        }
    }


    /**
     * Follows the BookMark copy, but the current chapter comes from the argument instead of the
     * source, and vodUploading is copied from the Favorite. customTypes is assigned twice with the
     * same getter, so the final value matches the first.
     */
    public BookMarkAndFavorite(Favorite bookMark, String currentChapters, String typeRecord, String ty) {
        if (!SKTextUtil.isNull(bookMark)) {
            this.name = bookMark.getName();
            this.objId = bookMark.getObjId();
            this.historyType = typeRecord;
            this.type = ty;
            this.currentChapters = currentChapters;
            this.logoUrl = bookMark.getLogoUrl();
            this.customTypes = bookMark.getCustomTypes();
            this.logicNumber = null == bookMark.getLogicNumber() ? "" : bookMark.getLogicNumber();
            this.serviceID = bookMark.getServiceID();
            this.networkID = bookMark.getNetworkID();
            this.tsID = bookMark.getTsID();
            this.vodUploading = bookMark.getVodUploading();
            this.customTypes=bookMark.getCustomTypes();
        }
    }

    /**
     * Copies only name, objId, current chapter, logo, custom types and tuning fields. id,
     * playTime, updateTime, the app fields and the selection flag start fresh, and time is the
     * copy's own creation value.
     */
    public BookMarkAndFavorite(BookMarkAndFavorite bookMark, String typeRecord, String ty) {
        if (!SKTextUtil.isNull(bookMark)) {
            this.name = bookMark.getName();
            this.objId = bookMark.getObjId();
            this.historyType = typeRecord;
            this.type = ty;
            this.currentChapters = bookMark.getCurrentChapters();
            this.logoUrl = bookMark.getLogoUrl();
            this.customTypes = bookMark.getCustomTypes();
            this.logicNumber = null == bookMark.getLogicNumber() ? "" : bookMark.getLogicNumber();
            this.serviceID = bookMark.getServiceID();
            this.networkID = bookMark.getNetworkID();
            this.tsID = bookMark.getTsID();
        }
    }

    /**
     * Mirrors the AssetListVo constructor for AssetInfo and additionally pins vodUploading to 0.
     * The leading this() call runs the no-argument constructor, which adds nothing beyond the
     * field initialisers.
     */
    public BookMarkAndFavorite(AssetInfo assetInfo, String currentChapters, String typeRecord) {
        this();
        if (!SKTextUtil.isNull(assetInfo)) {
            this.objId = assetInfo.getResourceCode();
            this.name = assetInfo.getAssetName();
            this.currentChapters = currentChapters;
            this.type = "vod";
            this.historyType = typeRecord;
            if (!SKTextUtil.isNull(assetInfo.getPosterInfo()) &&
                    assetInfo.getPosterInfo().get(0) != null) {
                this.logoUrl = assetInfo.getPosterInfo().get(0).getLocalPath();
            }
            this.customTypes = assetInfo.getCustomTypes();
            this.vodUploading=0;

        }
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * Fills the channel's tuning numbers, logo, logicNumber and channelCode, and sets type to
     * channel. logicNumber is copied as is here, so it can remain null, unlike the paths that
     * substitute an empty string.
     */
    public BookMarkAndFavorite(ChannelInfo channelInfo, String typeRecord) {
        this();
        if (!SKTextUtil.isNull(channelInfo)) {
            this.objId = channelInfo.getResourceCode();
            this.name = channelInfo.getChannelName();
            this.logoUrl = channelInfo.getChannelLogUrl();
            this.serviceID = channelInfo.getServiceid();
            this.networkID = channelInfo.getNetworkId();
            this.tsID = channelInfo.getTSID();
            this.logicNumber = channelInfo.getLogicNumber();
            this.historyType = typeRecord;
            this.type = "channel";
            this.customTypes = channelInfo.getCustomTypes();
            this.channelCode = channelInfo.getChannelCode();
        }
    }

    /**
     * The channel id becomes objId and a null logic number becomes "". serviceID, networkID and
     * tsID are not available from this source and stay 0.
     */
    public BookMarkAndFavorite(LiveProgramsRelate program, String typeRecord) {
        this();
        if (!SKTextUtil.isNull(program)) {
            this.name = program.getChannelName();
            this.objId = program.getChannelId();
            this.historyType = typeRecord;
            this.type = "channel";
            this.logoUrl = program.getChannelLogo();
            this.customTypes = program.getCustomTypes();
            this.logicNumber = null==program.getLogicNumber() ? "" : program.getLogicNumber();
        }
    }

    /**
     * Builds a new AssetListVo holding only the resource code and asset name. Poster, custom types
     * and chapter information are not written back.
     */
    public AssetListVo getAssetListVo() {
        AssetListVo assetListVo = new AssetListVo();
        assetListVo.setResourceCode(objId);
        assetListVo.setAssetName(name);
        return assetListVo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isOffine() {
        return isOffine;
    }

    public void setOffine(boolean offine) {
        isOffine = offine;
    }

    public ProgramInfo getProgramInfo() {
        return programInfo;
    }

    public void setProgramInfo(ProgramInfo programInfo) {
        this.programInfo = programInfo;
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
     * Widens the int into the long field, as in BookMark: setTime(7) and setTime(7L) store the
     * same value.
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

    public String getChannelHistoryType() {
        return channelHistoryType;
    }

    public void setChannelHistoryType(String channelHistoryType) {
        this.channelHistoryType = channelHistoryType;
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

    public String getCurrentChapters() {
        return currentChapters;
    }

    public void setCurrentChapters(String currentChapters) {
        this.currentChapters = currentChapters;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWebName() {
        return webName;
    }

    public void setWebName(String netVideoSource) {
        this.webName = netVideoSource;
    }

    public String getWebAddress() {
        return webAddress;
    }

    public void setWebAddress(String netVideoUrl) {
        this.webAddress = netVideoUrl;
    }

    public String getCurrentTimes() {
        return currentTimes;
    }

    public void setCurrentTimes(String currentTimes) {
        this.currentTimes = currentTimes;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setter name carries the Is prefix while the getter is isSelected, so the two do not form
     * a standard bean pair named after the same property.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
