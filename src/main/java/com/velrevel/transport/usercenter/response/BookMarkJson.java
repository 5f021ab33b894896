package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;

public class BookMarkJson extends BaseJsonBean {
}
