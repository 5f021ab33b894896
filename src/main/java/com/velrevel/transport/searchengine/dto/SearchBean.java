/*
 * Holds one search record: an id, a keyword, a version type and a creation time in milliseconds.
 * Both constructors stamp time from ApplicationUtil.getCurrentTimeMills(). The keyword constructor
 * first chains to the no-argument one, so the time stamp is set before the keyword is assigned.
 */
package com.velrevel.transport.searchengine.dto;

import com.velrevel.util.ApplicationUtil;

public class SearchBean {
    private String id;
    private long time;
    private String keyWord;
    private String versionType;

    public String getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public SearchBean(){
        time = ApplicationUtil.getCurrentTimeMills();
    }

    public SearchBean(String keyWord) {
        this();
        this.keyWord = keyWord;
    }
}
