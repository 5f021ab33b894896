/*
 * Builds the request for a page of a resource's comments and parses the reply into a
 * CommentListJson. The caller must set resourceId and may also set page, pageSize and sort.
 * checkParams enforces the resourceId rule, and getParamsMap emits all four keys. fromJson parses
 * the body with the inherited gson, or, when isTestData() is true, returns ten generated comments
 * whatever page was asked for.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.UserComment;
import com.velrevel.transport.usercenter.response.CommentListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取影视资源评论列表
 */
public class ResourceListCommentParameters extends BaseParameters {
    /**
     * page, pageSize and sort are not validated. A null one still reaches the map as a null value,
     * and no range limits are applied here.
     */
    private Integer page;
    private Integer pageSize;
    private String resourceId;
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

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * Returns null to mean the parameters are usable. A missing resourceId yields a CHECK_ERROR on
     * that field.
     */
    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(resourceId))
            return new SKError(SKError.CHECK_ERROR, "resourceId", "影视资源ID不能为空");
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // The TreeMap orders the keys alphabetically: page, pageSize, resourceId, sort.
        Map<String, Object> map = new TreeMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("resourceId", resourceId);
        map.put("sort", sort);
        return map;
    }

    @Override
    public CommentListJson fromJson(String body) {
        CommentListJson commentListJson = null;
        if (isTestData()) {
            commentListJson = new CommentListJson();
            commentListJson.setRet(0);
            commentListJson.setRetInfo("成功");

            List<UserComment> userComments = new ArrayList<>();
            // For i = 1 to 10, each comment's id is i as text and the text fields start with i.
            // isLike is true for odd i (1, 3, 5, 7, 9), so five of the ten comments are liked.
            for (int i = 1; i < 11; i++) {
                UserComment userComment = new UserComment();
                userComment.setId("" + i);
                userComment.setContent(i + "comment评论内容");
                userComment.setUserName(i + "userName评论用户名");
                userComment.setUserPicUrl(i + "userPicUr评论用户头像地址");
                // createTime is new Date().toString(), the default Date text in the JVM's time
                // zone, taken while the list is built.
                userComment.setCreateTime(new Date().toString());
                userComment.setIsLike(i % 2 == 1 ? true : false);
                userComments.add(userComment);
            }
            commentListJson.setResult(userComments);
            return commentListJson;
        } else {
            // Exceptions from Gson are logged and swallowed, so callers must handle a null result.
            commentListJson = null;
            try {
                commentListJson = gson.fromJson(body, new TypeToken<CommentListJson>() {
                }.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
            return commentListJson;
        }
    }

}
