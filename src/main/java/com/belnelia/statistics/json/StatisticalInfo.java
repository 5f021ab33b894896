package com.belnelia.statistics.json;

import com.google.gson.Gson;

import java.util.List;
import java.util.UUID;

/**
 * 一次上报的内容：终端信息(header)和一批事件(event)，以 JSON 发送。
 */
public class StatisticalInfo {
    private Header header;
    private List<EventInfo> event;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public List<EventInfo> getEvent() {
        return event;
    }

    public void setEvent(List<EventInfo> event) {
        this.event = event;
    }

    /**
     * 终端信息。
     */
    public static class Header {
        private String appkey;
        private String channel;
        private String sdk_ver;
        private String sdk_type;
        private String os;
        private String os_ver;
        private String app_ver;
        private String ver_code;
        private String dev_id;
        private String dev_sn;
        private String package_name;
        private String terminalType;
        private String user_id;

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getSdk_ver() {
            return sdk_ver;
        }

        public void setSdk_ver(String sdk_ver) {
            this.sdk_ver = sdk_ver;
        }

        public String getSdk_type() {
            return sdk_type;
        }

        public void setSdk_type(String sdk_type) {
            this.sdk_type = sdk_type;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getOs_ver() {
            return os_ver;
        }

        public void setOs_ver(String os_ver) {
            this.os_ver = os_ver;
        }

        public String getApp_ver() {
            return app_ver;
        }

        public void setApp_ver(String app_ver) {
            this.app_ver = app_ver;
        }

        public String getVer_code() {
            return ver_code;
        }

        public void setVer_code(String ver_code) {
            this.ver_code = ver_code;
        }

        public String getDev_id() {
            return dev_id;
        }

        public void setDev_id(String dev_id) {
            this.dev_id = dev_id;
        }

        public String getDev_sn() {
            return dev_sn;
        }

        public void setDev_sn(String dev_sn) {
            this.dev_sn = dev_sn;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getTerminalType() {
            return terminalType;
        }

        public void setTerminalType(String terminalType) {
            this.terminalType = terminalType;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * 一个事件：id(生成时定下，用作事件表的主键)、类型(tag)、时间和内容。
     */
    public static class EventInfo<T> {
        private String id;
        private String tag;
        private String time;
        private T content;

        public EventInfo() {
            id = UUID.randomUUID().toString();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public T getContent() {
            return content;
        }

        public void setContent(T content) {
            this.content = content;
        }

        /** 事件的 JSON，存进事件表，读出时再解析 */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
