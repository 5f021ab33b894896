/*
 * Builds the request for a resource's update-time list and parses the reply into a
 * ResourceGetUpdateTimeJson. checkParams rejects a missing resourceId, and getParamsMap sends it
 * as the only parameter. fromJson either parses the body with the inherited gson or, when
 * isTestData() is true, builds ten fixed entries.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.UpdateTime;
import com.velrevel.transport.usercenter.response.ResourceGetUpdateTimeJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取用户发布资源更新时间列表
 */
public class ResourceGetUpdateTimeParameters extends BaseParameters {

    private String resourceId;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * A null return means the request is valid. Otherwise it returns a CHECK_ERROR SKError on the
     * resourceId field.
     */
    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(resourceId))
            return new SKError(SKError.CHECK_ERROR, "resourceId", "影视资源ID不能为空");
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<>();
        map.put("resourceId", resourceId);
        return map;
    }

    @Override
    public ResourceGetUpdateTimeJson fromJson(String body) {
        ResourceGetUpdateTimeJson resourceGetUpdateTimeJson = null;
        if (isTestData()) {
            resourceGetUpdateTimeJson = new ResourceGetUpdateTimeJson();
            resourceGetUpdateTimeJson.setRet(0);
            resourceGetUpdateTimeJson.setRetInfo("成功");

            List<UpdateTime> updateTimes = new ArrayList<>();
            // i runs from 1 to 10. That gives ten entries with resourceId 10001 to 10010 and
            // updateTime 1484102 to 1484111, the same values on every call whatever resourceId was
            // sent.
            for (int i = 1; i < 11; i++) {
                UpdateTime updateTime = new UpdateTime();
                updateTime.setResourceId(i + 10000);
                updateTime.setUpdateTime(1484101 + i);
                updateTimes.add(updateTime);
            }
            resourceGetUpdateTimeJson.setResult(updateTimes);
            return resourceGetUpdateTimeJson;
        } else {
            // A parse exception is logged and swallowed, so null is returned.
            resourceGetUpdateTimeJson = null;
            try {
                resourceGetUpdateTimeJson = gson.fromJson(body, new TypeToken<ResourceGetUpdateTimeJson>() {
                }.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
            return resourceGetUpdateTimeJson;
        }
    }

}
