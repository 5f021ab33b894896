/*
 * Models one program reservation: the channel's identifiers (resource code, service, network and
 * transport-stream ids, logo path, name) and the program's date, begin and end time, name,
 * description and asset id. The two-argument constructor fills these fields from a ChannelInfo and
 * a ProgramInfo and skips either source when it is null. BookDBHelper instead uses the no-argument
 * constructor and the setters to rebuild rows it reads from book_list. isShow and isSelected are
 * in-memory flags that BookDBHelper never writes to the table.
 */
package com.velrevel.db.book;

import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.util.SKTextUtil;

import java.util.Date;

/**
 * 预约
 */
public class Book {
    //预约节目单唯一标识
    private int id;
    //是否是管理状态
    private boolean isShow = true;
    //预约节目id
    private int programId;
    //频道id
    private String resourceCode;
    //频道tsid
    private int TSID;
    //频道networkId
    private int networkId;
    //serviceId
    private int serviceId;
    //频道logo地址
    private String channelPath;
    /**
     * Copied from ChannelInfo.getChannelName() and stored in the channelName column.
     */
    private String channelName;
    //预约节目日期
    private String eventDate;
    //预约节目开始时间
    private String beginTime;
    //预约节目结束时间
    private String endTime;
    //预约节目名称
    private String eventName;
    //预约节目描述
    private String eventDesc;
    //分集点播ID
    private String assetID;
    /**
     * Copied from ChannelInfo.getCustomTypes() and stored in the customerTypes column.
     */
    private String customerTypes;

    /**
     * Defaults to false and is not persisted, so every Book read back from the database starts
     * unselected.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Leaves every field at its default (null strings, 0 ints, isShow true) so the caller can fill
     * it through setters.
     */
    public Book(){}

    public Book(ChannelInfo channelInfo, ProgramInfo programInfo){
        // The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative.
        // For example, 1,700,000,000,000 ms becomes -807,049,216, and two books built in the same
        // millisecond get the same id. insertBook does not store this id, and books read back
        // carry the table's _id instead.
        this.id = (int) new Date().getTime();
        initBookChannelInfoData(channelInfo);
        initBookProgramData(programInfo);

    }

    /**
     * 初始化用户相关数据
     * @param user
     */
    private void initBookUserData(User user){
    }

    /**
     * 初始化直播频道相关数据
     * @param channelInfo
     */
    private void initBookChannelInfoData(ChannelInfo channelInfo){
        // When channelInfo is null, the channel fields keep their defaults: null for the strings
        // and 0 for the ids.
        if (channelInfo != null){
            String channelCode = channelInfo.getResourceCode();
            int serviceId = channelInfo.getServiceid();
            String channelName = channelInfo.getChannelName();
            int tsid = channelInfo.getTSID();
            int networkId = channelInfo.getNetworkId();
            String channelPath = channelInfo.getChannelLogUrl();
            String customerTypes = channelInfo.getCustomTypes();

            this.resourceCode = channelCode;
            this.channelName = channelName;
            this.serviceId = serviceId;
            this.TSID = tsid;
            this.networkId = networkId;
            this.channelPath = channelPath;
            this.customerTypes = customerTypes;
        }
    }

    /**
     * When programInfo is null, the program fields stay null and programId stays 0.
     */
    private void initBookProgramData(ProgramInfo programInfo){
        if (programInfo != null){
            String assetID = programInfo.getAssetID();
            String beginTime = programInfo.getBeginTime();
            String endTime = programInfo.getEndTime();
            String eventDate = programInfo.getEventDate();
            String eventDesc = programInfo.getEventDesc();
            String eventName = programInfo.getEventName();
            String programId = programInfo.getProgramId();

            this.assetID = assetID;
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.eventDate = eventDate;
            this.eventDesc = eventDesc;
            this.eventName = eventName;
            // The id arrives as text and is parsed only when SKTextUtil.isNull rejects it. A
            // non-numeric value such as "abc" makes Integer.valueOf throw NumberFormatException
            // out of the constructor; a skipped value leaves programId at 0.
            if (!SKTextUtil.isNull(programId)){
                this.programId = Integer.valueOf(programId);
            }
        }
    }

    /**
     * Starts as true for every new Book and is not saved by BookDBHelper.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getChannelPath() {
        return channelPath;
    }

    public void setChannelPath(String channelPath) {
        this.channelPath = channelPath;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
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

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getCustomerTypes() {
        return customerTypes;
    }

    public void setCustomerTypes(String customerTypes) {
        this.customerTypes = customerTypes;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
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

    public void setTSID(int TSID) {
        this.TSID = TSID;
    }

    /**
     * Prints only two fields, and the channel name follows its label with no separator, e.g.
     * "channelNameNews,eventDate:...".
     */
    @Override
    public String toString() {
        return "channelName"+channelName+",eventDate:"+eventDate;
    }
}
