/*
 * Holds the ticket, amount and verification value for a withdrawal request; the request is refused
 * locally without a verification code, and the reply is read as a plain BaseJsonBean.
 */
package com.velrevel.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 提现
 * <p/>
 */

public class XiuWithDrawParameters extends BaseParameters {

    private String ticket;

    /**
     * 提现金额
     */
    private int money;

    /**
     * 验证值
     */

    private String verifyCode;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public SKError checkParams() {
        // verifyCode is the only required field; ticket may be null and money is not
        // range-checked, so zero or a negative amount passes.
        if (SKTextUtil.isNull(verifyCode)) {
            return new SKError(SKError.CHECK_ERROR, "verifyCode", "verifyCode不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("ticket", ticket);
        // money is an int, so it is boxed into an Integer in the map and is 0 when never set.
        map.put("money", money);
        map.put("verifyCode", verifyCode);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String data) {
        BaseJsonBean json = null;
        try {
            json = gson.fromJson(data, new TypeToken<BaseJsonBean>() {
            }.getType());
        } catch (Exception e) {
            // A parse failure is logged and null is returned instead of throwing.
            SKLog.e(e);
        }
        return json;
    }
}
