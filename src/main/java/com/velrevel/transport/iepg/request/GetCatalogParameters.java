/*
 * Builds a catalog request from parentId, iteration and userCode, requiring only parentId, and
 * parses the reply into a CatalogInfoJson. Unlike several requests here it has no test-data
 * branch, so fromJson always goes through gson.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.CatalogInfoJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetCatalogParameters extends BaseParameters {

    private String parentId;
    private String iteration;
    private String userCode ;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getIteration() {
        return iteration;
    }

    public void setIteration(String iteration) {
        this.iteration = iteration;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    @Override
    public SKError checkParams() {
        // Only parentId is required; iteration and userCode may stay unset and are then sent as
        // null values.
        return SKTextUtil.isNull(this.parentId) ? new SKError(
                SKError.CHECK_ERROR, "parentId", "parentId不能为空") : null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // The TreeMap keeps keys sorted (iteration, parentId, userCode) and accepts null values,
        // so unset fields still appear as entries.
        Map<String, Object> param = new TreeMap<String, Object>();
        param.put("parentId", this.parentId);
        param.put("iteration", this.iteration);
        param.put("userCode", this.userCode);
        return param;
    }

    @Override
    public CatalogInfoJson fromJson(String jsonStr) {
        CatalogInfoJson result = null;
        // Any exception from parsing is logged and swallowed, so a malformed reply yields null
        // rather than an exception.
        try {
            result = gson.fromJson(jsonStr,
                    new TypeToken<CatalogInfoJson>() {
                    }.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return result;
    }

}
