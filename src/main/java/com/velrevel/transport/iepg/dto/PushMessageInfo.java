/*
 * Models one push message, with text, title, channel and program references, image links, type and
 * status, and converts it to and from strings. coding writes every field as JSON through Gson.
 * decoding builds an instance from a string that SKTextUtil.getString2Map splits into key/value
 * pairs, and copies only keys whose values are non-empty. A decoded message without msgId gets one
 * made from the current time, so every non-null result of decoding carries an ID.
 */
package com.velrevel.transport.iepg.dto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.io.Serializable;
import java.util.HashMap;

public class PushMessageInfo implements Serializable {

    private String msgId;
    private String time;
    private String text;
    private String title;
    private String channelPath;
    private String poster;
    private String programId;
    private String channelID;
    private String logo;
    private String appId;

    /**
     * Neither read by decoding nor a constructor argument, so it is only filled through
     * setInsertTime.
     */
    private String insertTime;
    private int type;
    private int status;
    private String customTypes;

    public PushMessageInfo() {

    }

    /**
     * Leaves msgId, insertTime, type, status and customTypes at null or 0.
     */
    public PushMessageInfo(String time, String text, String title, String channelPath, String poster,
            String programId, String channelID, String logo, String appId) {
        super();
        this.time = time;
        this.text = text;
        this.title = title;
        this.channelPath = channelPath;
        this.poster = poster;
        this.programId = programId;
        this.channelID = channelID;
        this.logo = logo;
        this.appId = appId;
    }

    public String getCustomTypes() {
        return customTypes;
    }

    public void setCustomTypes(String customTypes) {
        this.customTypes = customTypes;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        // Never returns null. An unset title reads as the empty string.
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelPath() {
        return channelPath;
    }

    public void setChannelPath(String channelPath) {
        this.channelPath = channelPath;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Serializes all fields of this object to JSON. Any exception is logged and swallowed and the
     * empty string is returned, so callers must treat an empty result as a failure.
     */
    public String coding() {
        String strJSON = "";
        try {
            Gson gson = new Gson();
            strJSON = gson.toJson(this, new TypeToken<PushMessageInfo>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return strJSON;
    }

    /**
     * Returns null when the input or the parsed map is empty. Otherwise it returns a new message
     * in which missing keys keep their defaults: null for strings, 0 for type and status. Keys
     * must match the field names exactly, including the capitals in msgId and channelID.
     */
    public static PushMessageInfo decoding(String param) {
        PushMessageInfo info = null;
        if (!SKTextUtil.isNull(param)) {
            HashMap<String, String> dataMap = SKTextUtil.getString2Map(param);
            if (!SKTextUtil.isNull(dataMap)) {
                info = new PushMessageInfo();
                if (!SKTextUtil.isNull(dataMap.get("msgId"))) {
                    info.setMsgId(dataMap.get("msgId"));
                } else {
                    // The fallback ID is the current time in milliseconds as a decimal string, so
                    // two messages decoded in the same millisecond get the same ID.
                    info.setMsgId("" + System.currentTimeMillis());
                }
                if (!SKTextUtil.isNull(dataMap.get("time"))) {
                    info.setTime(dataMap.get("time"));
                }
                if (!SKTextUtil.isNull(dataMap.get("text"))) {
                    info.setText(dataMap.get("text"));
                }
                if (!SKTextUtil.isNull(dataMap.get("title"))) {
                    info.setTitle(dataMap.get("title"));
                }
                if (!SKTextUtil.isNull(dataMap.get("channelPath"))) {
                    info.setChannelPath(dataMap.get("channelPath"));
                }
                if (!SKTextUtil.isNull(dataMap.get("poster"))) {
                    info.setPoster(dataMap.get("poster"));
                }
                if (!SKTextUtil.isNull(dataMap.get("programId"))) {
                    info.setProgramId(dataMap.get("programId"));
                }
                if (!SKTextUtil.isNull(dataMap.get("channelID"))) {
                    info.setChannelID(dataMap.get("channelID"));
                }
                if (!SKTextUtil.isNull(dataMap.get("logo"))) {
                    info.setLogo(dataMap.get("logo"));
                }
                if (!SKTextUtil.isNull(dataMap.get("appId"))) {
                    info.setAppId(dataMap.get("appId"));
                }
                if (!SKTextUtil.isNull(dataMap.get("type"))) {
                    // Integer.valueOf throws NumberFormatException for a non-numeric value. The
                    // exception is not caught here, so one bad number aborts the whole decode.
                    // Example: a "type" of "3" sets 3.
                    info.setType(Integer.valueOf(dataMap.get("type")));
                }
                if (!SKTextUtil.isNull(dataMap.get("status"))) {
                    info.setStatus(Integer.valueOf(dataMap.get("status")));
                }
                if (!SKTextUtil.isNull(dataMap.get("customTypes"))) {
                    info.setCustomTypes(dataMap.get("customTypes"));
                }
            }
        }
        return info;
    }
}
