/*
 * Holds one channel's descriptive, ordering and tuning fields (network ID, TSID, service ID) and
 * its posters as a serializable value object. channelID and ResourceCode fill in for each other.
 * setChannelID takes ResourceCode when given an empty ID, and getResourceCode adopts channelID
 * when its own field is empty, so which value wins depends on the order of calls. The poster list
 * is also the logo source for getChannelLogUrl and setChannelLogUrl. The full constructor writes
 * fields directly and skips both fallbacks.
 */
package com.velrevel.transport.iepg.dto;

import com.velrevel.util.SKTextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelInfo implements Serializable {
    private String assetID;
    private int btvOrder;
    private int btvSupport;
    private String channelCode;
    private String channelID;// ID
    private String channelName;// 频道名
    private String description;
    private int networkId;
    private String networkType;
    private String originProviderId;
    /**
     * Posters in list order. getChannelLogUrl takes the first one whose type is 1, and
     * setChannelLogUrl replaces the whole list.
     */
    private List<PosterInfo> poster;
    private String priorNetworkType;
    private String providerID;
    /**
     * Fallback partner of channelID: each is filled from the other when empty, through
     * setChannelID and getResourceCode.
     */
    private String ResourceCode;// ID
    private int resourceOrder;
    private int serviceid;
    private int TSID;
    private int ttvOrder;
    private int ttvSupport;
    private int videoType;
    private int customType;
    private int strategy;
    private int dataVersion;
    private int programVersion;
    private String customTypes;
    private String logicNumber;
    

    public ChannelInfo() {

    }

    /**
     * Assigns every argument straight to its field, so no channelID/ResourceCode fallback happens
     * here. programVersion and logicNumber are not parameters, so they stay 0 and null.
     */
    public ChannelInfo(String assetID, int btvOrder, int btvSupport, String channelCode, String channelID,
            String channelName, String description, int networkId, String networkType, String originProviderId,
            List<PosterInfo> poster, String priorNetworkType, String providerID, String resourceCode,
            int resourceOrder, int serviceid, int tSID, int ttvOrder, int ttvSupport, int videoType, int customType,
            int strategy, int dataVersion, String customTypes) {
        super();
        this.assetID = assetID;
        this.btvOrder = btvOrder;
        this.btvSupport = btvSupport;
        this.channelCode = channelCode;
        this.channelID = channelID;
        this.channelName = channelName;
        this.description = description;
        this.networkId = networkId;
        this.networkType = networkType;
        this.originProviderId = originProviderId;
        this.poster = poster;
        this.priorNetworkType = priorNetworkType;
        this.providerID = providerID;
        ResourceCode = resourceCode;
        this.resourceOrder = resourceOrder;
        this.serviceid = serviceid;
        TSID = tSID;
        this.ttvOrder = ttvOrder;
        this.ttvSupport = ttvSupport;
        this.videoType = videoType;
        this.customType = customType;
        this.strategy = strategy;
        this.dataVersion = dataVersion;
        this.customTypes = customTypes;
    }

    public List<PosterInfo> getPoster() {
        return poster;
    }

    public void setPoster(List<PosterInfo> poster) {
        this.poster = poster;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        // The fallback reads ResourceCode as it is at this moment, so a later setResourceCode does
        // not refill an empty channelID. Example: with ResourceCode already "A", an ID that
        // SKTextUtil.isNull treats as empty stores "A".
        if (SKTextUtil.isNull(channelID)) {
            channelID = ResourceCode;
        }
        this.channelID = channelID;
    }

    public String getChannelName() {
        // Never returns null, so callers can put the name into text without a check.
        return channelName == null ? "" : channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getResourceOrder() {
        return resourceOrder;
    }

    public void setResourceOrder(int resourceOrder) {
        this.resourceOrder = resourceOrder;
    }

    public String getResourceCode() {
        // This getter writes. An empty ResourceCode is replaced by channelID and kept in the
        // field, so later reads return that value even if channelID changes afterwards.
        if (SKTextUtil.isNull(ResourceCode)) {
            ResourceCode = channelID;
        }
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

    public int getTtvSupport() {
        return ttvSupport;
    }

    public void setTtvSupport(int ttvSupport) {
        this.ttvSupport = ttvSupport;
    }

    public int getBtvSupport() {
        return btvSupport;
    }

    public void setBtvSupport(int btvSupport) {
        this.btvSupport = btvSupport;
    }

    public int getTtvOrder() {
        return ttvOrder;
    }

    public void setTtvOrder(int ttvOrder) {
        this.ttvOrder = ttvOrder;
    }

    public int getBtvOrder() {
        return btvOrder;
    }

    public void setBtvOrder(int btvOrder) {
        this.btvOrder = btvOrder;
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

    public String getProviderID() {
        return providerID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public String getOriginProviderId() {
        return originProviderId;
    }

    public void setOriginProviderId(String originProviderId) {
        this.originProviderId = originProviderId;
    }

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public int getProgramVersion() {
        return programVersion;
    }

    public void setProgramVersion(int programVersion) {
        this.programVersion = programVersion;
    }

    public String getCustomTypes() {
        return customTypes;
    }

    public void setCustomTypes(String customTypes) {
        this.customTypes = customTypes;
    }

    public String getChannelLogUrl() {
        String logurl = "";
        // Only the local path is used. When the list is absent or holds no type-1 poster, the
        // result is the empty string.
        if (!SKTextUtil.isNull(poster)) {
            for (PosterInfo posterInfo : poster) {
                // The first match wins. Example: posters of types [2, 1, 1] return the second
                // poster's local path.
                if (posterInfo.getType() == 1) {
                    return posterInfo.getLocalPath();
                }
            }
        }
        return logurl;
    }

    public void setChannelLogUrl(String logUrl) {
        // Discards any existing posters and stores a new one-element list holding only this path.
        // No type is set on the new PosterInfo, so getChannelLogUrl returns this path only if
        // PosterInfo's default type is 1.
        List<PosterInfo> list = new ArrayList<PosterInfo>();
        PosterInfo posterInfo = new PosterInfo();
        posterInfo.setLocalPath(logUrl);
        list.add(posterInfo);
        this.poster = list;
    }

    public String getLogicNumber() {
        return logicNumber;
    }

    public void setLogicNumber(String logicNumber) {
        this.logicNumber = logicNumber;
    }

}
