/*
 * Response bean for a single playback URL and a list of URLs. Reading the single URL can be
 * overridden from shared preferences.
 */
package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;

/**
 * Title: 回看URL<br/>
 */
public class PlayURLListJson extends BaseJsonBean {

    private String palyURL;

    private ArrayList<String> playURLList;

    public PlayURLListJson() {
    }

    public PlayURLListJson(String playURL) {
        palyURL = playURL;
    }

    public String getPalyURL() {
        // A non-empty "testUrlConfig" preference replaces the stored URL, and the field keeps that
        // replacement, so later reads still return it after the preference is cleared.
        String url = SKSharePerfance.getInstance().getString("testUrlConfig", "");
        if (!SKTextUtil.isNull(url)) {
            palyURL = url;
        }
        return palyURL;
    }

    public void setPalyURL(String palyURL) {
        this.palyURL = palyURL;
    }

    public ArrayList<String> getPlayURLList() {
        return playURLList;
    }

    public void setPlayURLList(ArrayList<String> playURLList) {
        this.playURLList = playURLList;
    }
}
