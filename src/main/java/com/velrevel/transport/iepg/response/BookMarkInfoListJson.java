package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;

/**
 * 书签列表返回
 */
public class BookMarkInfoListJson extends BaseJsonBean {
}
