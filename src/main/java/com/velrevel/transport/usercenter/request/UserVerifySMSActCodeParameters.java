/*
 * Carries a phone number and an SMS code for verification. checkParams rejects the request when
 * either value is empty. getParamsMap sends both as sorted fields, and fromJson parses the reply
 * into a UsertJson.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 功能：验证SMS验证码
 */
public class UserVerifySMSActCodeParameters extends BaseParameters {

    private String phone;

    private String smsActCode;

    /**
     * Sets both values at once. With the no-arg constructor both stay null, and checkParams fails
     * until the setters are called.
     */
    public UserVerifySMSActCodeParameters(String phone, String smsActCode) {
        this.phone = phone;
        this.smsActCode = smsActCode;
    }

    public UserVerifySMSActCodeParameters() {
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String geSmsActCode() {
        return smsActCode;
    }

    public void setSmsActCode(String smsActCode) {
        this.smsActCode = smsActCode;
    }

    @Override
    public SKError checkParams() {
        // Phone is checked first, so with both values missing the error names "phone".
        if (SKTextUtil.isNull(phone)) {
            return new SKError(SKError.CHECK_ERROR, "phone", "phone不能为空");
        } else if (SKTextUtil.isNull(smsActCode)) {
            return new SKError(SKError.CHECK_ERROR, "smsActCode", "验证码不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // Sorted map: "phone" iterates before "smsActCode".
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("phone", phone);
        params.put("smsActCode", smsActCode);
        return params;
    }

    @Override
    public UsertJson fromJson(String jsonData) {
        // Returned as null when Gson throws on malformed input; the error is only logged.
        UsertJson json = null;
        try {
            json = gson.fromJson(jsonData, new
                    TypeToken<UsertJson>() {
                    }.getType());

        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }
}
