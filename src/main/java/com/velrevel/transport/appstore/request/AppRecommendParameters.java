/*
 * Paged request for recommended apps on an app's detail page. start and limit are sent as ints,
 * and the reply is parsed into AppInfoJson. A parse failure is logged and returned as null, and
 * checkParams accepts any values.
 */
package com.velrevel.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.appstore.response.AppInfoJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 应用详情--应用推荐
 */

public class AppRecommendParameters extends BaseParameters {

    /**
     * Both default to 0, and nothing here checks their range, so a fresh instance asks with
     * start=0 and limit=0.
     */
    private int start, limit;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        AppInfoJson json = null;
        try {
            json = gson.fromJson(jsonData, new TypeToken<AppInfoJson>() {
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
        // Because the map is a TreeMap, the keys iterate as "limit" then "start", whatever the put
        // order.
        params.put("start", this.start);
        params.put("limit", this.limit);
        return params;
    }
}
