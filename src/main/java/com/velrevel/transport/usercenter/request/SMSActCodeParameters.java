/*
 * Prepares the request for an SMS activation code. phone and template come from the constructor or
 * setters, and checkParams insists only on a phone. getParamsMap adds an appkey read from
 * ApplicationUtil at the moment the map is built. The reply is parsed with Gson into a
 * BaseJsonBean, with no test-data branch.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class SMSActCodeParameters extends BaseParameters {

    private String phone;
    private String template;

    /**
     * Convenience constructor; the no-argument one leaves both fields null for setter-based
     * filling.
     */
    public SMSActCodeParameters(String phone, String template) {
        this.phone = phone;
        this.template=template;
    }

    public SMSActCodeParameters(){

    }

    public String getPhone() {
        return phone;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(phone)){
            return new SKError(SKError.CHECK_ERROR,"phone", "请输入手机号");
        }

        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("phone", phone);
        params.put("template", template);
        // Not a field: fetched on each call, so a changed appkey shows up in the next map. Sorted
        // order is appkey, phone, template.
        params.put("appkey", ApplicationUtil.getPhoneAppkey());
        return params;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean json = null;
        try {
            json = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>(){}.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }
}
