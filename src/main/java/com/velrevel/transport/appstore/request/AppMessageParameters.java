/*
 * Asks for the latest pushed messages of one app. packageName and messageTime form the query, and
 * the reply becomes AppMessageJson. fromJson is declared with the concrete return type, so callers
 * need no cast, and a parse failure is logged and gives null.
 */
package com.velrevel.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.appstore.response.AppMessageJson;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取最新推送的消息
 */

public class AppMessageParameters extends BaseParameters {

    /**
     * Kept and sent as a plain string; no date or time format is checked here.
     */
    private String messageTime;
    private String packageName; // app包名

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public AppMessageJson fromJson(String jsonData) {
        AppMessageJson json = null;
        try {
            json = gson.fromJson(jsonData, new TypeToken<AppMessageJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }

    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<>();
        params.put("packageName", this.packageName);
        // Neither value is required by checkParams, so either key may carry null.
        params.put("messageTime",this.messageTime);
        return params;
    }
}
