/*
 * Describes one playable item on a set-top box: channel identifiers (network, TS and service ids,
 * resource code), the program time window and delay, and reported player state. Constructors and
 * setProgramInfo fill it from ChannelInfo, ProgramInfo or PlayInfo, and getChannelInfo,
 * getProgramInfo and getPlayInfo turn it back into those types. It is sent as Gson JSON through
 * coding and parsed from key=value text through decoding. It crosses Android components as a
 * Parcel whose write and read orders must stay in step.
 */
package com.elvatro.been;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvatro.STBUtils;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.PlayInfo;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;

import java.util.HashMap;

public class ResourceInfo implements Parcelable {
    /**
     * Holds a PlayTypeEnum value; new objects start as VOB.
     */
    private int playType = PlayTypeEnum.VOB.getValue();
    private String channelResourceCode = null;
    private String channelName = "";
    private String resourceName = "";
    private int networkId;
    private int TSID;
    private int serviceid;
    private String eventId = null;
    /**
     * delay, shiftTime and shiftEnd share one time unit; getProgramInfo and getPlayInfo divide the
     * two times by 1000 before formatting them, treating them as milliseconds.
     */
    private long delay = 0;
    private long shiftTime = 0;
    private long shiftEnd = 0;
    /**
     * Derived as shiftEnd minus shiftTime wherever both times are set, narrowed to int.
     */
    private int duration = 0;
    private int volume;
    private int progress;
    private int playerState;
    long timestamp;
    private String stbState;
    private String channelLogoUrl;
    private String firstCategoryID;//频道所属一级分类ID
    private String secondCategoryID;//频道所属二级分类ID
    private String networkType;
    private String priorNetworkType;
    private String logicNumber;

    public ResourceInfo() {
    }

    /**
     * Builds an item from raw values; audioId is stored as eventId, and channel fields keep their
     * defaults.
     */
    public ResourceInfo(int playType, String resourceName,
                        String memo, String audioId, long delay, long shiftTime,
                        long shiftEnd, int duration) {
        this.playType = playType;
        this.resourceName = resourceName;
        this.eventId = audioId;
        this.delay = delay;
        this.shiftTime = shiftTime;
        this.shiftEnd = shiftEnd;
        this.duration = duration;
    }

    /**
     * Channel identifiers come from channelInfo; program fields are copied only when programInfo
     * exists and has a program id, otherwise resourceName stays empty and the times stay 0.
     */
    public ResourceInfo(ChannelInfo channelInfo, PlayTypeEnum playtype,
                        ProgramInfo programInfo) {
        this.channelResourceCode = channelInfo.getResourceCode();
        this.serviceid = channelInfo.getServiceid();
        this.TSID = channelInfo.getTSID();
        this.networkId = channelInfo.getNetworkId();
        this.playType = playtype.getValue();
        this.channelName = channelInfo.getChannelName();
        this.channelLogoUrl = channelInfo.getChannelLogUrl();
        this.networkType = channelInfo.getNetworkType();
        this.priorNetworkType = channelInfo.getPriorNetworkType();
        this.logicNumber = channelInfo.getLogicNumber();
        if (programInfo != null
                && !SKTextUtil.isNull(programInfo.getProgramId())) {
            this.resourceName = programInfo.getEventName();
            // The program's channel resource code replaces the channel's only when it is not
            // blank, so an empty value on the program cannot erase it.
            if (!SKTextUtil.isNull(programInfo.getChannelResourceCode())) {
                this.channelResourceCode = programInfo.getChannelResourceCode();
            }

            this.eventId = programInfo.getProgramId();
            this.shiftEnd = SKDateUtil.dealTimeToMillis(programInfo.getEndTime());
            this.shiftTime = SKDateUtil.dealTimeToMillis(programInfo.getBeginTime());
            // Example: begin 1000000 and end 4600000 after conversion give duration 3600000.
            this.duration = (int) (this.shiftEnd - this.shiftTime);

        }

    }

    /**
     * Copies channel identity, the time window, delay and category ids from a PlayInfo;
     * resourceName, eventId, duration and logicNumber keep their defaults.
     */
    public ResourceInfo(PlayInfo playInfo) {
        PlayInfo info = new PlayInfo();
        this.channelName = playInfo.getChannelName();
        this.channelResourceCode = playInfo.getResourceCode();
        this.networkId = playInfo.getNetworkId();
        this.TSID = playInfo.getTSID();
        this.serviceid = playInfo.getServiceid();
        this.channelLogoUrl = playInfo.getChannelLogoUrl();
        this.networkType = playInfo.getNetworkType();
        this.priorNetworkType = playInfo.getPriorNetworkType();
        this.shiftTime = SKDateUtil.dealTimeToMillis(playInfo.getBeginTime());
        this.shiftEnd = SKDateUtil.dealTimeToMillis(playInfo.getEndTime());
        this.delay = playInfo.getDelay();
        this.firstCategoryID = playInfo.getFirstCategoryID();
        this.secondCategoryID = playInfo.getSecondCategoryID();

    }

    /***
     * 按节目信息设置资源；节目未结束为直播并计算延时，否则为回看
     *
     * @param info
     */
    public void setProgramInfo(ProgramInfo info) {
        long currentTime = ApplicationUtil.getCurrentTimeMills();
        this.channelResourceCode = info.getChannelResourceCode();
        this.resourceName = info.getEventName();
        this.channelResourceCode = info.getChannelResourceCode();
        this.eventId = info.getProgramId();
        this.shiftEnd = SKDateUtil.dealTimeToMillis(info.getEndTime());
        this.shiftTime = SKDateUtil.dealTimeToMillis(info.getBeginTime());
        this.duration = (int) (this.shiftEnd - this.shiftTime);
        // Example with begin 1000000 and end 4600000: at current time 1300000 the item is VOB with
        // delay 300000; at 4600000 or later it becomes PLAYBACK and delay keeps whatever value it
        // had before.
        if (currentTime < this.shiftEnd) {
            this.playType = PlayTypeEnum.VOB.getValue();
            this.delay = ApplicationUtil.getCurrentTimeMills() - this.shiftTime;
        } else {
            this.playType = PlayTypeEnum.PLAYBACK.getValue();
        }
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getChannelResourceCode() {
        return channelResourceCode;
    }

    public void setChannelResourceCode(String channelResourceCode) {
        this.channelResourceCode = channelResourceCode;
    }

    public String getChannelName() {
        // A null name is replaced in the field itself, so later reads of the field also see an
        // empty string.
        if (this.channelName == null) channelName = "";
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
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

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getShiftTime() {
        return shiftTime;
    }

    public void setShiftTime(long shiftTime) {
        this.shiftTime = shiftTime;
    }

    public long getShiftEnd() {
        return shiftEnd;
    }

    public void setShiftEnd(long shiftEnd) {
        this.shiftEnd = shiftEnd;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPlayerState() {
        return playerState;
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getStbState() {
        return stbState;
    }

    public void setStbState(String stbState) {
        this.stbState = stbState;
    }

    public String getChannelLogoUrl() {
        return channelLogoUrl;
    }

    public void setChannelLogoUrl(String channelLogoUrl) {
        this.channelLogoUrl = channelLogoUrl;
    }


    /**
     * Gson writes every instance field, including channelName and channelLogoUrl; exceptions are
     * not caught here and reach the caller.
     */
    public String coding() {
        String strJSON = "";
        Gson gs = new Gson();
        strJSON = gs.toJson(this, new TypeToken<ResourceInfo>() {
        }.getType());
        return strJSON;
    }

    public String getFirstCategoryID() {
        return firstCategoryID;
    }

    public void setFirstCategoryID(String firstCategoryID) {
        this.firstCategoryID = firstCategoryID;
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


    public String getSecondCategoryID() {
        return secondCategoryID;
    }

    public void setSecondCategoryID(String secondCategoryID) {
        this.secondCategoryID = secondCategoryID;
    }

    public static ResourceInfo decoding(String resourceinfo) {
        ResourceInfo rinfo = null;
        if (!SKTextUtil.isNull(resourceinfo)) {
            // Maps other key spellings onto the field names read below. playtype=live is replaced
            // before the general playtype= rule; otherwise it would become playType=live and
            // Integer.valueOf would throw. Example: onId=1, tsId=2, playtype=live become
            // networkId=1, TSID=2, playType=2.
            String param = resourceinfo.replace("onId=", "networkId=")
                    .replace("tsId=", "TSID=").replace("serviceId=", "serviceid=")
                    .replace("playtype=live", "playType=2").replace("playtype=", "playType=");
            // Returns null when the input is blank or yields no map; only keys with values
            // SKTextUtil.isNull does not flag are applied, and the rest keep constructor defaults.
            HashMap<String, String> map = SKTextUtil.getString2Map(param);
            if (!SKTextUtil.isNull(map)) {
                rinfo = new ResourceInfo();
                // Numeric fields go through Integer.valueOf or Long.valueOf, so a non-numeric
                // value throws NumberFormatException out of decoding.
                if (!SKTextUtil.isNull(map.get("playType")))
                    rinfo.setPlayType(Integer.valueOf(map.get("playType")));
                if (!SKTextUtil.isNull(map.get("channelResourceCode")))
                    rinfo.setChannelResourceCode(map.get("channelResourceCode"));
                if (!SKTextUtil.isNull(map.get("resourceName")))
                    rinfo.setResourceName(map.get("resourceName"));
                if (!SKTextUtil.isNull(map.get("networkId")))
                    rinfo.setNetworkId(Integer.valueOf(map.get("networkId")));
                if (!SKTextUtil.isNull(map.get("TSID")))
                    rinfo.setTSID(Integer.valueOf(map.get("TSID")));
                if (!SKTextUtil.isNull(map.get("serviceid")))
                    rinfo.setServiceid(Integer.valueOf(map.get("serviceid")));
                if (!SKTextUtil.isNull(map.get("eventId")))
                    rinfo.setEventId(map.get("eventId"));
                if (!SKTextUtil.isNull(map.get("delay")))
                    rinfo.setDelay(Long.valueOf(map.get("delay")));
                if (!SKTextUtil.isNull(map.get("shiftTime")))
                    rinfo.setShiftTime(Long.valueOf(map.get("shiftTime")));
                if (!SKTextUtil.isNull(map.get("shiftEnd")))
                    rinfo.setShiftEnd(Long.valueOf(map.get("shiftEnd")));
                if (!SKTextUtil.isNull(map.get("duration")))
                    rinfo.setDuration(Integer.valueOf(map.get("duration")));
                if (!SKTextUtil.isNull(map.get("progress")))
                    rinfo.setProgress(Integer.valueOf(map.get("progress")));
                if (!SKTextUtil.isNull(map.get("volume")))
                    rinfo.setVolume(Integer.valueOf(map.get("volume")));
                if (!SKTextUtil.isNull(map.get("playerState")))
                    rinfo.setPlayerState(Integer.valueOf(map.get("playerState")));
                if (!SKTextUtil.isNull(map.get("timestamp")))
                    rinfo.setTimestamp(Long.valueOf(map.get("timestamp")));
                // Keys not handled here, such as channelName, networkType or the category ids, are
                // ignored.
                if (!SKTextUtil.isNull(map.get("stbState")))
                    rinfo.setStbState(map.get("stbState"));

            }
        }
        return rinfo;

    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match createFromParcel exactly, since a Parcel is read back by
        // position. channelName and channelLogoUrl are not written, so an unparcelled copy has an
        // empty name and no logo URL.
        dest.writeInt(playType);
        dest.writeString(channelResourceCode);
        dest.writeString(resourceName);
        dest.writeInt(networkId);
        dest.writeInt(TSID);
        dest.writeInt(serviceid);
        dest.writeString(eventId);
        dest.writeLong(delay);
        dest.writeLong(shiftTime);
        dest.writeLong(shiftEnd);
        dest.writeInt(duration);
        dest.writeInt(volume);
        dest.writeInt(progress);
        dest.writeInt(playerState);
        dest.writeLong(timestamp);
        dest.writeString(stbState);
        dest.writeString(firstCategoryID);
        dest.writeString(secondCategoryID);
        dest.writeString(networkType);
        dest.writeString(priorNetworkType);
        dest.writeString(logicNumber);


    }

    /**
     * Parcelable requires this static creator to rebuild instances; newArray only allocates an
     * array of null slots.
     */
    public static final Parcelable.Creator<ResourceInfo> CREATOR = new Parcelable.Creator<ResourceInfo>() {

        @Override
        public ResourceInfo[] newArray(int size) {
            return new ResourceInfo[size];
        }

        @Override
        public ResourceInfo createFromParcel(Parcel source) {
            // Starts from the no-arg constructor, which supplies the channelName and
            // channelLogoUrl defaults, then reads in the order writeToParcel wrote.
            ResourceInfo obj = new ResourceInfo();
            obj.playType = source.readInt();
            obj.channelResourceCode = source.readString();
            obj.resourceName = source.readString();
            obj.networkId = source.readInt();
            obj.TSID = source.readInt();
            obj.serviceid = source.readInt();
            obj.eventId = source.readString();
            obj.delay = source.readLong();
            obj.shiftTime = source.readLong();
            obj.shiftEnd = source.readLong();
            obj.duration = source.readInt();
            obj.volume = source.readInt();
            obj.progress = source.readInt();
            obj.playerState = source.readInt();
            obj.timestamp = source.readLong();
            obj.stbState = source.readString();
            obj.firstCategoryID = source.readString();
            obj.secondCategoryID = source.readString();
            obj.networkType = source.readString();
            obj.priorNetworkType = source.readString();
            obj.logicNumber = source.readString();
            return obj;
        }
    };


    public ProgramInfo getProgramInfo() {
        ProgramInfo info = new ProgramInfo();
        info.setProgramId(this.eventId);
        // The channel resource code is set only when not blank, leaving ProgramInfo's own value
        // otherwise.
        if (!SKTextUtil.isNull(this.channelResourceCode))
            info.setChannelResourceCode(this.channelResourceCode);
        // Integer division by 1000 drops fractions before secondsToData: 1234567 becomes 1234.
        info.setBeginTime(SKTimeUtils.secondsToData(this.shiftTime / 1000));
        info.setEndTime(SKTimeUtils.secondsToData(this.shiftEnd / 1000));
        info.setEventName(this.resourceName);
        return info;
    }


    public ChannelInfo getChannelInfo() {
        // Returns null when no channel resource code is set.
        ChannelInfo channelInfo = null;
        if (!SKTextUtil.isNull(this.channelResourceCode)) {
            channelInfo = new ChannelInfo();
            // With a known name, a new ChannelInfo gets this name and logo. Without one, the
            // object STBUtils reports as opened on the TV is used if it is a ChannelInfo, so its
            // name is kept. Its identifiers are then overwritten below.
            if (!SKTextUtil.isNull(this.channelName)) {
                channelInfo.setChannelName(this.channelName);
                channelInfo.setChannelLogUrl(this.channelLogoUrl);
            } else {
                Object curObj = STBUtils.getInstance().getCurOpendOnTVObj();
                if (curObj != null && curObj instanceof ChannelInfo) {
                    channelInfo = (ChannelInfo) curObj;
                }
            }
            // The resource code fills channel id, channel code and resource code alike, and
            // BtvSupport is set to 1.
            channelInfo.setChannelID(this.channelResourceCode);
            channelInfo.setChannelCode(this.channelResourceCode);
            channelInfo.setResourceCode(channelResourceCode);
            channelInfo.setNetworkId(this.networkId);
            channelInfo.setServiceid(this.serviceid);
            channelInfo.setTSID(this.TSID);
            channelInfo.setBtvSupport(1);
            channelInfo.setNetworkType(this.networkType);
            channelInfo.setPriorNetworkType(this.priorNetworkType);
            channelInfo.setLogicNumber(this.logicNumber);
        }
        return channelInfo;
    }


    /**
     * Mirrors the PlayInfo constructor but also writes logicNumber; times go through the same
     * division by 1000 as getProgramInfo.
     */
    public PlayInfo getPlayInfo() {
        PlayInfo playinfo = new PlayInfo();
        playinfo.setChannelName(this.channelName);
        playinfo.setResourceCode(this.channelResourceCode);
        playinfo.setNetworkId(this.networkId);
        playinfo.setTSID(this.TSID);
        playinfo.setServiceid(this.serviceid);
        playinfo.setChannelLogoUrl(this.channelLogoUrl);
        playinfo.setNetworkType(this.networkType);
        playinfo.setPriorNetworkType(this.priorNetworkType);
        playinfo.setLogicNumber(this.logicNumber);
        playinfo.setBeginTime(SKTimeUtils.secondsToData(this.shiftTime / 1000));
        playinfo.setEndTime(SKTimeUtils.secondsToData(this.shiftEnd / 1000));
        playinfo.setDelay(this.delay);
        playinfo.setFirstCategoryID(this.firstCategoryID);
        playinfo.setSecondCategoryID(this.secondCategoryID);
        return playinfo;
    }


}
