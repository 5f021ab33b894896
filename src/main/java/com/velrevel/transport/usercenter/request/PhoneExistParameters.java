/*
 * Request parameters for a phone-number lookup. The phone comes from the one-argument constructor
 * or from setPhone, and checkParams refuses a null phone. getParamsMap sends it under the key
 * phone, and fromJson parses the reply into UsertJson.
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

public class PhoneExistParameters extends BaseParameters {

    private String phone;

    public PhoneExistParameters(String phone) {
        this.phone = phone;
    }

    /**
     * This no-argument form leaves phone null, so setPhone must be called before checkParams will
     * pass.
     */
    public PhoneExistParameters() {
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(phone)) {
            return new SKError(SKError.CHECK_ERROR, "phone", "phone不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("phone", phone);
        return map;
    }

    /**
     * A parse failure is logged through SKLog and yields null instead of an exception, so callers
     * must check the result before use.
     */
    @Override
    public UsertJson fromJson(String json) {
        UsertJson userJ = null;
        try {
            userJ = gson.fromJson(json,
                    new TypeToken<UsertJson>() {
                    }.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return userJ;
    }

}
