package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;

/**
 * 用户设备绑定查询返回
 */
public class UserBindJson extends BaseJsonBean {
}
