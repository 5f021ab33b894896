/*
 * Builds the request for the user-action part of a resource's detail page and turns the response
 * into a ResourceDetailUserActionJson. A caller fills the fields through the setters. checkParams
 * requires only resourceId, and getParamsMap copies all six fields into the request parameters.
 * fromJson parses the body with the inherited gson; when isTestData() is true, it instead returns
 * a generated result holding fifty comments and fifty resources. No state is kept beyond the
 * fields set on the instance.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.Resource;
import com.velrevel.transport.usercenter.dto.ResourceDetailUserAction;
import com.velrevel.transport.usercenter.dto.UserComment;
import com.velrevel.transport.usercenter.response.ResourceDetailUserActionJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取资源详情用户操作 实体类
 */
public class ResourceDetailUserActionParameters extends BaseParameters {
    /**
     * The paging and filter fields are optional, since checkParams never looks at them; a null one
     * is still put into the parameter map as a null value.
     */
    private Integer page;
    private Integer pageSize;
    private String resourceId;
    private Integer comment;
    private Integer resource;
    private Integer sort;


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

    public Integer getComment() {
        return comment;
    }

    public void setComment(Integer comment) {
        this.comment = comment;
    }

    public Integer getResource() {
        return resource;
    }

    public void setResource(Integer resource) {
        this.resource = resource;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }


    /**
     * Returns null when the request is valid. It returns a CHECK_ERROR SKError naming the
     * resourceId field when SKTextUtil.isNull reports resourceId as missing, and no other field is
     * checked.
     */
    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(resourceId))
            return new SKError(SKError.CHECK_ERROR, "resourceId", "resourceId不能为空");
        return null;
    }


    /**
     * All six fields go into a TreeMap, so the keys iterate alphabetically as comment, page,
     * pageSize, resource, resourceId, sort whatever order they were put in; null values are kept
     * because TreeMap accepts them.
     */
    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("resourceId", resourceId);
        map.put("comment", comment);
        map.put("resource", resource);
        map.put("sort", sort);
        return map;
    }


    @Override
    public ResourceDetailUserActionJson fromJson(String body) {
        ResourceDetailUserActionJson resourceDetailUserActionJson = null;
        // In test mode the body is ignored and nothing is parsed, so the request's page, pageSize
        // and sort have no effect on what comes back.
        if (isTestData()) {
            resourceDetailUserActionJson = new ResourceDetailUserActionJson();
            resourceDetailUserActionJson.setRet(0);
            resourceDetailUserActionJson.setRetInfo("成功");

            List<UserComment> userComments = new ArrayList<>();
            List<Resource> resources = new ArrayList<>();
            // i runs from 1 to 50, so each list gets 50 entries built from the same i. An odd i
            // marks the comment liked (true) and the resource's isLike as 1, while an even i gives
            // false and 0; likeUsers runs from 21 to 70.
            for (int i = 1; i < 51; i++) {
                UserComment userComment = new UserComment();
                userComment.setId("" + i);
                userComment.setContent(i + "comment评论内容");
                userComment.setUserName(i + "userName评论用户名");
                userComment.setUserPicUrl(i + "userPicUr评论用户头像地址");
                // Both time fields hold the current Date's toString from when the list is built,
                // so they change between calls.
                userComment.setCreateTime(new Date().toString());
                userComment.setIsLike(i % 2 == 1 ? true : false);
                userComments.add(userComment);

                Resource resource = new Resource();
                resource.setId(i + "");
                resource.setContent(i + "资源内容介绍");
                resource.setResourceUrl("http://baidu.com");
                resource.setUserName(i + "发资源用户名");
                resource.setUserPicUrl("http://baidu.com");
                resource.setTime(new Date().toString());
                resource.setLikeUsers(i + 20);
                resource.setIsLike(i % 2);
                resources.add(resource);
            }
            ResourceDetailUserAction resourceDetailUserAction = new ResourceDetailUserAction();
            resourceDetailUserAction.setComment(userComments);
            resourceDetailUserAction.setResource(resources);
            resourceDetailUserActionJson.setResult(resourceDetailUserAction);
            return resourceDetailUserActionJson;
        } else {
            // Any exception from Gson, such as malformed JSON, is logged through SKLog and
            // swallowed, so the caller gets null. A null body also gives null, because Gson
            // returns null for null input.
            resourceDetailUserActionJson = null;
            try {
                resourceDetailUserActionJson = gson.fromJson(body, new TypeToken<ResourceDetailUserActionJson>() {
                }.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
            return resourceDetailUserActionJson;
        }
    }
}
