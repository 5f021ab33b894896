/*
 * Builds the like-or-cancel request for one target and parses the reply into a ResourceLikeJson.
 * Both targetId and type must be present for checkParams to pass, and getParamsMap sends just
 * these two. fromJson returns a fixed success object in test mode and the gson-parsed body
 * otherwise.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.ResourceLikeJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 喜欢或取消操作接口接收参数实体类
 */
public class ResourceLikeParameters extends BaseParameters {
    private String targetId;
    private Integer type;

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

    /**
     * The checks run in order, so when both fields are missing only the targetId error is
     * returned.
     */
    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(targetId))
            return new SKError(SKError.CHECK_ERROR, "targetId", "举报目标ID不能为空");
        if (SKTextUtil.isNull(type))
            return new SKError(SKError.CHECK_ERROR, "type", "type不能为空");
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<>();
        map.put("targetId", targetId);
        map.put("type", type);
        return map;
    }

    /**
     * In test mode the body is ignored and the result is set to a constant string, the same for
     * every target and type.
     */
    @Override
    public ResourceLikeJson fromJson(String body) {
        ResourceLikeJson resourceLikeJson = null;
        if (isTestData()) {
            resourceLikeJson = new ResourceLikeJson();
            resourceLikeJson.setRet(0);
            resourceLikeJson.setRetInfo("成功");
            resourceLikeJson.setResult("http://baidu.com");
            return resourceLikeJson;
        } else {
            // On any parse exception the error is logged and null is returned to the caller.
            resourceLikeJson = null;
            try {
                resourceLikeJson = gson.fromJson(body, new TypeToken<ResourceLikeJson>() {
                }.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
            return resourceLikeJson;
        }
    }

}
