/*
 * Prepares a request that binds an Ethereum account address. checkParams requires ticket first and
 * then address. getParamsMap sends only address and ticket; password is kept in its field and
 * accessors and is not put in the map. fromJson either builds a success reply in test-data mode or
 * parses the real reply into a BaseJsonBean.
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

/**
 * 设置以太坊账户
 */
public class UserSetEthAccountParameters extends BaseParameters {


    /**
     * 需要绑定的属性账号
     */
    private String address;

    /**
     * 输入密码
     */
    private String password;

    /**
     *  验证码
     */
    private String ticket;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(ticket)) {
            return new SKError(SKError.CHECK_ERROR, "ticket", "ticket不能为空");
        }
        if (SKTextUtil.isNull(address)) {
            return new SKError(SKError.CHECK_ERROR, "address", "address不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getBaseParamsMap() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> paramsMap = new TreeMap<String, Object>();
        paramsMap.put("address", address);
        paramsMap.put("ticket",ticket);
        return paramsMap;
    }

    @Override
    public BaseJsonBean fromJson(String str) {
        // When isTestData() is true, str is ignored and a bean with ret 0 and the success text is
        // built. Otherwise Gson parses str, and a failure leaves null.
        BaseJsonBean json = null;
        if (isTestData()) {
            json = new BaseJsonBean();
            json.setRet(0);
            json.setRetInfo("成功");
        } else {
            try {
                json = gson.fromJson(str, new TypeToken<BaseJsonBean>() {
                }.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        return json;
    }
}
