/*
 * Carries what playback of a channel needs: its resource code, tuning IDs (network ID, TSID,
 * service ID), name, category IDs, a begin/end window kept as strings, and a delay. getChannelInfo
 * turns this into a minimal ChannelInfo keyed by the resource code. getChannelLogUrl picks a logo
 * from the poster list or, when there is no list, from channelLogoUrl. The constructor covers only
 * the playback fields, so category IDs, logo URL, channel code and logic number must be set
 * through setters.
 */
package com.velrevel.transport.iepg.dto;

import com.velrevel.util.SKTextUtil;

import java.io.Serializable;
import java.util.List;

public class PlayInfo implements Serializable{
    private String firstCategoryID; // 一级分类ID
    private String secondCategoryID; // 二级分类ID
    private String channelName;// 频道名
    private long delay = 0;
    private String ResourceCode;// ID
    private int networkId;
    private int TSID;
    private int serviceid;
    private List<PosterInfo> poster;
    private String networkType;
    private String priorNetworkType;
    private String logicNumber;
    private String beginTime;
    private String endTime;
    /**
     * Read by getChannelLogUrl only when the poster list is absent. It is not consulted while
     * posters exist, even if none of them has type 1.
     */
    private String channelLogoUrl;  //频道logo
    private String channelCode;
    private String showType;
    

    public PlayInfo() {

    }

    /**
     * delay is the last argument. channelCode is not a parameter, although getChannelInfo sets the
     * ChannelInfo's code from resourceCode.
     */
    public PlayInfo(String channelName, String networkType, List<PosterInfo> poster,
            String priorNetworkType, String resourceCode, int networkId, int serviceid, int tSID,
            String beginTime, String endTime, long delay) {
        super();
        this.channelName = channelName;
        this.networkType = networkType;
        this.poster = poster;
        this.priorNetworkType = priorNetworkType;
        this.ResourceCode = resourceCode;
        this.networkId = networkId;
        this.serviceid = serviceid;
        this.TSID = tSID;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.delay = delay;
    }

    /**
     * Copies ResourceCode into the ID, code and resource code of a new ChannelInfo and fixes
     * btvSupport to 1. setChannelID runs before setResourceCode, so when ResourceCode is empty,
     * its fallback finds the new object's resource code still unset. Poster, network types, logic
     * number, times and delay are not carried over.
     */
    public ChannelInfo getChannelInfo() {
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.setChannelID(ResourceCode);
        channelInfo.setChannelCode(ResourceCode);
        channelInfo.setResourceCode(ResourceCode);
        channelInfo.setNetworkId(networkId);
        channelInfo.setServiceid(serviceid);
        channelInfo.setTSID(TSID);
        channelInfo.setChannelName(channelName);
        channelInfo.setBtvSupport(1);
        return channelInfo;
    }
    
    

    public String getFirstCategoryID() {
        return firstCategoryID;
    }

    public void setFirstCategoryID(String firstCategoryID) {
        this.firstCategoryID = firstCategoryID;
    }

    public String getSecondCategoryID() {
        return secondCategoryID;
    }

    public void setSecondCategoryID(String secondCategoryID) {
        this.secondCategoryID = secondCategoryID;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public String getResourceCode() {
        return ResourceCode;
    }

    public void setResourceCode(String resourceCode) {
        ResourceCode = resourceCode;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public int getTSID() {
        return TSID;
    }

    public void setTSID(int tSID) {
        TSID = tSID;
    }

    public int getServiceid() {
        return serviceid;
    }

    public void setServiceid(int serviceid) {
        this.serviceid = serviceid;
    }

    public List<PosterInfo> getPoster() {
        return poster;
    }

    public String getChannelLogUrl() {
        String logurl = "";
        // Unlike the ChannelInfo version, an absent list falls back to channelLogoUrl, which may
        // be null. A present list with no type-1 poster still yields the empty string. Example:
        // posters of type [2] give "", while no posters and a channelLogoUrl of "x" give "x".
        if (!SKTextUtil.isNull(poster)) {
            for (PosterInfo posterInfo : poster) {
                if (posterInfo.getType() == 1) {
                    logurl = posterInfo.getLocalPath();
                    break;
                }
            }
        } else {
            logurl = channelLogoUrl;
        }
        return logurl;
    }

    public void setPoster(List<PosterInfo> poster) {
        this.poster = poster;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getPriorNetworkType() {
        return priorNetworkType;
    }

    public void setPriorNetworkType(String priorNetworkType) {
        this.priorNetworkType = priorNetworkType;
    }

    public String getLogicNumber() {
        return logicNumber;
    }

    public void setLogicNumber(String logicNumber) {
        this.logicNumber = logicNumber;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getChannelLogoUrl() {
        return channelLogoUrl;
    }

    public void setChannelLogoUrl(String channelLogoUrl) {
        this.channelLogoUrl = channelLogoUrl;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

}
