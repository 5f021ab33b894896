/*
 * Builds the request for the list of messages that reply to the user and parses the reply into a
 * ResourceListMessageJson. time is the only parameter and checkParams requires it. fromJson parses
 * the body with gson, or, when isTestData() is true, builds ten fixed messages.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.UserMessage;
import com.velrevel.transport.usercenter.response.ResourceListMessageJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取回复我的消息列表 实体类
 */
public class ResourceListMessageParameters extends BaseParameters {
    /**
     * Sent as a Long exactly as set; nothing here interprets or converts it.
     */
    private Long time;

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * A null return means valid. A missing time gives a CHECK_ERROR on the time field.
     */
    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(time))
            return new SKError(SKError.CHECK_ERROR, "time", "time不能为空");
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<>();
        map.put("time", time);
        return map;
    }

    @Override
    public ResourceListMessageJson fromJson(String body) {
        ResourceListMessageJson resourceListMessageJson = null;
        if (isTestData()) {
            resourceListMessageJson = new ResourceListMessageJson();
            resourceListMessageJson.setRet(0);
            resourceListMessageJson.setRetInfo("成功");

            List<UserMessage> userMessages = new ArrayList<UserMessage>();
            // type is i % 3, so for i = 1 to 10 it cycles 1, 2, 0. Four messages get type 1 (i =
            // 1, 4, 7, 10), three get type 2 and three get type 0. Apart from id, type and
            // fromUserName, every field holds the same constant text.
            for (int i = 1; i < 11; i++) {
                UserMessage userMessage = new UserMessage();
                userMessage.setId(i + "");
                userMessage.setType(i % 3);
                userMessage.setTime("2017-1-16");
                userMessage.setCommentContent("天晴了");
                userMessage.setReplyContent("出来玩哈！");
                userMessage.setFromUserName("user" + i);
                userMessage.setResourceName("《新仙鹤神针传奇》");
                userMessages.add(userMessage);
            }
            resourceListMessageJson.setResult(userMessages);
            return resourceListMessageJson;
        } else {
            // Any parse exception is logged and null is returned.
            resourceListMessageJson = null;
            try {
                resourceListMessageJson = gson.fromJson(body, new TypeToken<ResourceListMessageJson>() {
                }.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
            return resourceListMessageJson;
        }
    }
}
