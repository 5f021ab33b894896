/*
 * Builds the request for a page of replies under one comment and parses the reply into a
 * CommentListJson. checkParams requires id, and getParamsMap sends id along with the optional page
 * and pageSize. fromJson returns ten generated replies when isTestData() is true and otherwise
 * parses the body with gson.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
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
 * 获取评论回复列表
 */
public class ResourceListReplyParameters extends BaseParameters {
    /**
     * Only id is validated; page and pageSize may stay null and are still put in the map.
     */
    private String id;
    private Integer page;
    private Integer pageSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    @Override
    public Map<String, Object> getParamsMap() {
        // The TreeMap sorts keys alphabetically, so the map iterates as id, page, pageSize even
        // though id is put last.
        Map<String, Object> map = new TreeMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("id", id);
        return map;
    }

    /**
     * A null return means valid. A missing id gives a CHECK_ERROR on the id field.
     */
    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(id))
            return new SKError(SKError.CHECK_ERROR, "id", "评论ID不能为空");
        return null;
    }

    /**
     * Declared to return BaseJsonBean, so callers holding this type must cast to CommentListJson
     * to reach the list. Both branches return either a CommentListJson or null.
     */
    @Override
    public BaseJsonBean fromJson(String body) {
        CommentListJson commentListJson = null;
        if (isTestData()) {
            commentListJson = new CommentListJson();
            commentListJson.setRet(0);
            commentListJson.setRetInfo("成功");

            List<UserComment> userComments = new ArrayList<>();
            // Ten replies, i = 1 to 10. isLike is true for odd i, giving five liked entries, and
            // createTime is the current Date's toString.
            for (int i = 1; i < 11; i++) {
                UserComment userComment = new UserComment();
                userComment.setId("" + i);
                userComment.setContent(i + "comment评论内容");
                userComment.setUserName(i + "userName评论用户名");
                userComment.setUserPicUrl(i + "userPicUr评论用户头像地址");
                userComment.setCreateTime(new Date().toString());
                userComment.setIsLike(i % 2 == 1 ? true : false);
                userComments.add(userComment);
            }
            commentListJson.setResult(userComments);
            return commentListJson;
        } else {
            // Parse exceptions are logged and swallowed, so null comes back to the caller.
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
