/*
 * Holds a report against a target: targetId, type and reportType go into a sorted request map, and
 * checkParams requires the first two. fromJson yields a BaseJsonBean, built locally with ret 0
 * when isTestData() is true and parsed by Gson otherwise.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class ResourceReportParameters extends BaseParameters {

    private String targetId;

    private Integer type;

    /**
     * Sent with the request but not required by checkParams, so it may go out as a null value.
     */
    private Integer reportType;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getReportType() {
        return reportType;
    }

    public void setReportType(Integer reportType) {
        this.reportType = reportType;
    }

    @Override
    public SKError checkParams() {
        if(SKTextUtil.isNull(targetId)){
            return new SKError(SKError.CHECK_ERROR,"targetId","举报目标ID不能为空");
        }
        if(SKTextUtil.isNull(type)){
            return new SKError(SKError.CHECK_ERROR,"type","type不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // Sorted keys give the order reportType, targetId, type.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("targetId", targetId);
        params.put("type", type);
        params.put("reportType", reportType);
        return params;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean json = null;
        if(isTestData()){
            json = new BaseJsonBean();
            json.setRet(0);
            json.setRetInfo("成功");
        }else{
            try {
                // On malformed JSON the exception is logged and null is returned instead of
                // propagating.
                json = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {}.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        return json;
    }

}
