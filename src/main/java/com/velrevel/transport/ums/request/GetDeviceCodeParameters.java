/*
 * Sends a verification code to look up a device and parses the reply into a DeviceCodeJson.
 * checkParams rejects a missing verifyCode, and getParamsMap carries only that value.
 * getBaseParamsMap is overridden to return null, so this class contributes no base parameters.
 */
package com.velrevel.transport.ums.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.ums.response.DeviceCodeJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetDeviceCodeParameters extends BaseParameters {
    //    * 字符串参数
    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(verifyCode)) {
            return new SKError(SKError.CHECK_ERROR, "verifyCode", "verifyCode不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getBaseParamsMap() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<>();
        params.put("verifyCode", verifyCode);
        return params;
    }

    @Override
    public DeviceCodeJson fromJson(String jsonData) {
        DeviceCodeJson json = null;
        // With isTestData() true, jsonData is ignored and a reply with ret 0 and fixed id, status,
        // ssid and ip values is built in code. Otherwise Gson parses jsonData, and a failure is
        // logged and leaves null.
        if (isTestData()) {
            json = new DeviceCodeJson();
            json.setRet(0);
            json.setRetInfo("成功");
            json.setId("1234567890747464747777777@example/Smack");
            json.setStatus("online");
            json.setSsid("wifi");
            json.setIp("203.0.113.10");
        } else {
            try {
                json = gson.fromJson(jsonData, new TypeToken<DeviceCodeJson>() {
                }.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        return json;
    }
}
