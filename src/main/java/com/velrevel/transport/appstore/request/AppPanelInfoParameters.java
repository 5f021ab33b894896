/*
 * Parameters for the app catalogue listing. A type id and three int options are sent, and the
 * reply is parsed into AppPanelInfoJson, with parse errors logged and returned as null. The ints
 * are primitives, so they are always sent as numbers and are 0 when never set.
 */
package com.velrevel.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.appstore.response.AppPanelInfoJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 应用大全
 */

public class AppPanelInfoParameters extends BaseParameters {

    private String typeId;
    /**
     * The setters accept any int even though the comment names 32/64 for osVersion and 1/2 for
     * detail; an untouched field sends 0.
     */
    private int orderBy, osVersion, detail; // osVersion 操作系统位数 32 or 64 detail 1 or 2


    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    public int getDetail() {
        return detail;
    }

    public void setDetail(int detail) {
        this.detail = detail;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<>();
        // typeId may be null, while orderBy, osVersion and detail are autoboxed to Integer and
        // always hold a number.
        params.put("typeId", this.typeId);
        params.put("orderBy", this.orderBy);
        params.put("osVersion", this.osVersion);
        params.put("detail", this.detail);
        return params;
    }

    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {

        AppPanelInfoJson json = null;
        try {
            json = gson.fromJson(jsonData, new TypeToken<AppPanelInfoJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }
}
