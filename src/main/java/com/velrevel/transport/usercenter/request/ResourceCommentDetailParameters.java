/*
 * Request parameters that fetch one comment by id. checkParams requires id, getParamsMap sends it
 * as the only entry, and fromJson returns a ResourceCommentDetailJson whose result is a
 * UserComment.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.UserComment;
import com.velrevel.transport.usercenter.response.ResourceCommentDetailJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class ResourceCommentDetailParameters extends BaseParameters {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(id)) {
            return new SKError(SKError.CHECK_ERROR, "id", "id不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("id", id);
        return map;
    }

    @Override
    public ResourceCommentDetailJson fromJson(String json) {
        ResourceCommentDetailJson userJ = null;
        // When isTestData() is true the json is not read. The method instead builds a result with
        // ret 0 and a UserComment that has id 111, fixed text fields, like set to true and a
        // createTime taken from the current Date's toString.
        if (isTestData()) {
            userJ = new ResourceCommentDetailJson();
            userJ.setRet(0);
            userJ.setRetInfo("成功");
            UserComment comment = new UserComment();
            comment.setId("111");
            comment.setContent("1comment评论内容");
            comment.setUserName("1userName评论用户名");
            comment.setUserPicUrl("1userPicUr评论用户头像地址");
            comment.setCreateTime(new Date().toString());
            comment.setIsLike(true);
            userJ.setResult(comment);
        } else {
            // Real replies go through the inherited gson; malformed JSON is logged through SKLog
            // and the method returns null.
            try {
                userJ = gson.fromJson(json,
                        new TypeToken<ResourceCommentDetailJson>() {
                        }.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        return userJ;
    }
}
