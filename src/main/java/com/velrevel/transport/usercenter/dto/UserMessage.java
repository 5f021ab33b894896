/*
 * Holds one user-center message as a serializable bean: the resource it concerns, the user who
 * sent it, and the reply and comment text. The decoding method builds one from a key-value string
 * by parsing it into a map with SKTextUtil.getString2Map. It then copies each wire key it finds
 * into the matching field, and several wire names differ from the field names. The 13-argument
 * constructor and the setters fill the same fields, while status changes only through setStatus
 * and decoding never sets fromUserId.
 */
package com.velrevel.transport.usercenter.dto;

import com.velrevel.util.SKTextUtil;

import java.io.Serializable;
import java.util.HashMap;

public class UserMessage implements Serializable {
    private String id;
    /**
     * type is a plain int, so a message built without a type, or decoded from a map with no type
     * key, reads 0.
     */
    private int type;
    private String resourceId;
    private String resourceName;
    private String resourcePosterUrl;
    private String resourceContent;
    private String replyContent;
    private String fromUserId;
    private String fromUserPicUrl;
    private String fromUserName;
    private String targetId;
    private String commentContent;
    private String time;
    /**
     * Neither constructor nor decoding assigns status, so it stays 0 until setStatus is called.
     */
    private int status;

    public UserMessage() {

    }

    /**
     * Fills every field except status, which keeps its default of 0.
     */
    public UserMessage(String id, int type, String resourceId, String resourceName, String resourcePosterUrl, String resourceContent, String replyContent, String fromUserId, String fromUserPicUrl, String fromUserName, String targetId, String commentContent, String time) {
        this.id = id;
        this.type = type;
        this.resourceId = resourceId;
        this.resourceName = resourceName;
        this.resourcePosterUrl = resourcePosterUrl;
        this.resourceContent = resourceContent;
        this.replyContent = replyContent;
        this.fromUserId = fromUserId;
        this.fromUserPicUrl = fromUserPicUrl;
        this.fromUserName = fromUserName;
        this.targetId = targetId;
        this.commentContent = commentContent;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourcePosterUrl() {
        return resourcePosterUrl;
    }

    public void setResourcePosterUrl(String resourcePosterUrl) {
        this.resourcePosterUrl = resourcePosterUrl;
    }

    public String getResourceContent() {
        return resourceContent;
    }

    public void setResourceContent(String resourceContent) {
        this.resourceContent = resourceContent;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserPicUrl() {
        return fromUserPicUrl;
    }

    public void setFromUserPicUrl(String fromUserPicUrl) {
        this.fromUserPicUrl = fromUserPicUrl;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns null when SKTextUtil.isNull reports param, or the map parsed from it, as null.
     * Otherwise it returns a new message in which a field is set only when its key has a non-null
     * value, and the other fields stay null, or 0 for type.
     */
    public static UserMessage decoding(String param) {
        UserMessage userMessage = null;
        HashMap<String, String> dataMap;
        if (!SKTextUtil.isNull(param)) {
            dataMap = SKTextUtil.getString2Map(param);
            if (!SKTextUtil.isNull(dataMap)) {
                userMessage = new UserMessage();
                // A missing id is replaced by the current time in milliseconds as a decimal
                // string, so two messages decoded in the same millisecond get the same id.
                if (!SKTextUtil.isNull(dataMap.get("id"))) {
                    userMessage.setId(dataMap.get("id"));
                } else {
                    userMessage.setId(System.currentTimeMillis() + "");
                }

                // parseInt throws NumberFormatException on a non-numeric value such as "abc", and
                // nothing here catches it, so the whole decode fails instead of skipping the
                // field.
                if (!SKTextUtil.isNull(dataMap.get("type"))) {
                    userMessage.setType(Integer.parseInt(dataMap.get("type")));
                }
                if (!SKTextUtil.isNull(dataMap.get("resourceId"))) {
                    userMessage.setResourceId(dataMap.get("resourceId"));
                }
                if (!SKTextUtil.isNull(dataMap.get("resourceName"))) {
                    userMessage.setResourceName(dataMap.get("resourceName"));
                }
                // The wire key resourceLogoUrl lands in resourcePosterUrl; in the same way, text
                // goes to resourceContent and reply goes to replyContent.
                if (!SKTextUtil.isNull(dataMap.get("resourceLogoUrl"))) {
                    userMessage.setResourcePosterUrl(dataMap.get("resourceLogoUrl"));
                }
                if (!SKTextUtil.isNull(dataMap.get("text"))) {
                    userMessage.setResourceContent(dataMap.get("text"));
                }
                if (!SKTextUtil.isNull(dataMap.get("reply"))) {
                    userMessage.setReplyContent(dataMap.get("reply"));
                }
                // userNickName and userHeadPicUrl fill the sender's name and picture, while the
                // sender's id stays unset.
                if (!SKTextUtil.isNull(dataMap.get("userNickName"))) {
                    userMessage.setFromUserName(dataMap.get("userNickName"));
                }
                if (!SKTextUtil.isNull(dataMap.get("userHeadPicUrl"))) {
                    userMessage.setFromUserPicUrl(dataMap.get("userHeadPicUrl"));
                }
                if (!SKTextUtil.isNull(dataMap.get("comment"))) {
                    userMessage.setCommentContent(dataMap.get("comment"));
                }
                // The commentId value from the map is stored as targetId.
                if (!SKTextUtil.isNull(dataMap.get("commentId"))) {
                    userMessage.setTargetId(dataMap.get("commentId"));
                }

            }
        }
        return userMessage;
    }
}
