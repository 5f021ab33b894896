/*
 * Request parameters for posting a comment on a resource. content, resourceId and type are
 * required, while commentId is optional. fromJson reads the reply as a BaseJsonBean carrying ret
 * and retInfo.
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

public class ResourceCommentParameters extends BaseParameters {

    private String content;
    /**
     * type is an Integer rather than an int, so an unset type stays null, and checkParams can
     * detect it.
     */
    private Integer type;
    private String resourceId;
    private String commentId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * Checks run in the order content, resourceId, type, and only the first missing value is
     * reported; a null return means all three are present. commentId is not checked.
     */
    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(content)) {
            return new SKError(SKError.CHECK_ERROR, "content", "用户评论内容不能为空");
        } else if (SKTextUtil.isNull(resourceId)) {
            return new SKError(SKError.CHECK_ERROR, "resourceId", "影视资源ID不能为空");
        } else if (SKTextUtil.isNull(type)) {
            return new SKError(SKError.CHECK_ERROR, "type", "type不能为空");
        }

        return null;
    }

    /**
     * commentId is put even when null, which TreeMap allows for values; the keys come out sorted
     * as commentId, content, resourceId, type.
     */
    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("content", content);
        map.put("type", type);
        map.put("resourceId", resourceId);
        map.put("commentId", commentId);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String json) {
        BaseJsonBean userJ = null;
        // Test mode returns ret 0 without reading json; otherwise any parse error is logged and
        // the method returns null.
        if (isTestData()) {
            userJ = new BaseJsonBean();
            userJ.setRet(0);
            userJ.setRetInfo("成功");
        } else {
            try {
                userJ = gson.fromJson(json,
                        new TypeToken<BaseJsonBean>() {
                        }.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        return userJ;
    }

}
