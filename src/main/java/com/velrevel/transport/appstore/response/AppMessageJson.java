package com.velrevel.transport.appstore.response;

import com.velrevel.transport.framework.BaseJsonBean;

/**
 * 应用消息返回
 */
public class AppMessageJson extends BaseJsonBean {
}
