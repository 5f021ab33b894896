/*
 * Serializable record of one video search: the search key and type, the owning user, the time and
 * the version type. These match the columns of the search history table. A new instance takes the
 * current time and version type automatically. If a user is logged in, it also takes that user's
 * name from the session.
 */
package com.velrevel.ffk.vod.db.dto;

import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.Session;

import java.io.Serializable;

public class NetworkVideoSearchHistory implements Serializable {

    private String id;

    private String user_id;

    private String search_key;

    private String search_type;

    /**
     * Set by the field initializer before any constructor body runs, so it is the creation time
     * unless setTime replaces it.
     */
    private long time= ApplicationUtil.getCurrentTimeMills();

    /**
     * Stored as text, matching the text version_type column.
     */
    private String versionType=""+ ApplicationUtil.getVersionType().getValue();

    /**
     * Leaves user_id null when nobody is logged in. The name is read once, so later session
     * changes do not affect this record.
     */
    public NetworkVideoSearchHistory(){
        if(Session.getInstance().isLogined()){
            this.user_id = Session.getInstance().getUserInfo().getName();
        }
    }

    /**
     * Delegates to the no-argument constructor first, so the user, time and version are set before
     * the key and type.
     */
    public NetworkVideoSearchHistory(String searchKey,String type){
        this();
        this.search_key = searchKey;
        this.search_type = type;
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

    public String getSearch_key() {
        return search_key;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    public String getSearch_type() {
        return search_type;
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    @Override
    public String toString() {
        return "NetworkVideoBookMark{" +
                ", id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", time=" + time +
                ", versionType=" + versionType +
                ", search_key=" + search_key +
                ", search_type=" + search_type +
                '}';
    }
}
