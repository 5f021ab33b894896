/*
 * Builds the request for a page of resources posted by a user and parses the reply into a
 * ResourceListJson. checkParams requires resourceId, while page and pageSize pass through
 * unchecked into the sorted parameter map. fromJson either parses the body with gson or, when
 * isTestData() is true, returns ten generated resources for any page asked for.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.Resource;
import com.velrevel.transport.usercenter.response.ResourceListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取用户发布的影视资源列表
 */
public class ResourceListParameters extends BaseParameters {
    /**
     * page and pageSize may be left null; they are still added to the map as null entries.
     */
    private Integer page;
    private Integer pageSize;
    private String resourceId;


    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }


    /**
     * Only resourceId is checked, and a null return means valid.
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
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("resourceId", resourceId);
        return map;
    }


    @Override
    public ResourceListJson fromJson(String body) {
        ResourceListJson resourceListJson = null;
        if (isTestData()) {
            resourceListJson = new ResourceListJson();
            resourceListJson.setRet(0);
            resourceListJson.setRetInfo("成功");

            List<Resource> resources = new ArrayList<>();
            // For i = 1 to 10, id is i as text and likeUsers is i + 20 (21 to 30). isLike is i %
            // 2, so odd entries get 1 and even ones get 0. Both URL fields hold the same constant.
            for (int i = 1; i < 11; i++) {
                Resource resource = new Resource();
                resource.setId(i + "");
                resource.setContent(i + "资源内容介绍");
                resource.setResourceUrl("http://baidu.com");
                resource.setUserName(i + "发资源用户名");
                resource.setUserPicUrl("http://baidu.com");
                // time is the current Date's toString, read separately for each entry as it is
                // built.
                resource.setTime(new Date().toString());
                resource.setLikeUsers(i + 20);
                resource.setIsLike(i % 2);
                resources.add(resource);
            }
            resourceListJson.setResult(resources);
            return resourceListJson;
        } else {
            // Gson errors are logged through SKLog and the method returns null.
            resourceListJson = null;
            try {
                resourceListJson = gson.fromJson(body, new TypeToken<ResourceListJson>() {
                }.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
            return resourceListJson;
        }
    }
}
