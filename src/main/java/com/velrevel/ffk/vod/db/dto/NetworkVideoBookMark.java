/*
 * Serializable record of one saved web video bookmark: page URL, title, colour, source name and
 * icon, owning user and version type. Creating an instance stamps it with the current time and
 * version type. If a user is logged in, it also takes that user's name from the session; otherwise
 * the user stays null. The setters then fill in or overwrite each field.
 */
package com.velrevel.ffk.vod.db.dto;

import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.Session;

import java.io.Serializable;

public class NetworkVideoBookMark implements Serializable{

    private String id;

    private String user_id;

    private String h5_url;

    private String h5_tittle;

    private String sourceName;

    private String sourceIconUrl;

    /**
     * Field initializers run before either constructor body, so every new instance starts with its
     * creation time. setTime can replace it.
     */
    private long time= ApplicationUtil.getCurrentTimeMills();

    /**
     * Concatenating with the empty string stores the version type value as text, so a value of 2
     * becomes "2".
     */
    private String versionType=""+ ApplicationUtil.getVersionType().getValue();

    private String bookmark_color;

    public String getBookmark_color() {
        return bookmark_color;
    }

    public void setBookmark_color(String bookmark_color) {
        this.bookmark_color = bookmark_color;
    }

    /**
     * user_id is the logged-in user's name and stays null for a guest. It is read once here, so a
     * later login or logout does not change an existing bookmark.
     */
    public NetworkVideoBookMark(){
        if(Session.getInstance().isLogined()){
            this.user_id = Session.getInstance().getUserInfo().getName();
        }
    }

    /**
     * this() runs first, so the session user, time and version type are set before title, URL and
     * colour are added.
     */
    public NetworkVideoBookMark(String tittle,String url,String color){
        this();
        this.h5_url = url;
        this.h5_tittle = tittle;
        this.bookmark_color = color;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getH5_tittle() {
        return h5_tittle;
    }

    public void setH5_tittle(String h5_tittle) {
        this.h5_tittle = h5_tittle;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceIconUrl() {
        return sourceIconUrl;
    }

    public void setSourceIconUrl(String sourceIconUrl) {
        this.sourceIconUrl = sourceIconUrl;
    }

    @Override
    public String toString() {
        // Lists all nine fields for logging, and prints nulls as the text "null".
        return "NetworkVideoBookMark{" +
                ", id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", h5_url='" + h5_url + '\'' +
                ", h5_tittle='" + h5_tittle + '\'' +
                ", time=" + time +
                ", versionType=" + versionType +
                ", bookmark_color=" + bookmark_color +
                ", sourceName=" + sourceName +
                ", sourceIconUrl=" + sourceIconUrl +
                '}';
    }
}
