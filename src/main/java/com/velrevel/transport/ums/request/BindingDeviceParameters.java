/*
 * Assembles the parameters for binding a device and turns the reply into a UmsDeviceListJson.
 * checkParams requires id and verifyCode. getParamsMap adds key and nickName and builds the device
 * name from the phone's brand and model rather than from the name field. fromJson builds a fixed
 * one-device reply when isTestData() is true; otherwise it parses jsonData with Gson and keeps the
 * raw text on the result.
 */
package com.velrevel.transport.ums.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.ums.dto.UmsDevice;
import com.velrevel.transport.ums.response.UmsDeviceListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SystemUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Title 绑定设备接口->Parameters
 * @Package com.velrevel.transport.ums.request;
 */
public class BindingDeviceParameters extends BaseParameters {
    //    * 字符串参数
    private String id;
    private String key;
    private String verifyCode;
    private String nickName;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    @Override
    public SKError checkParams() {
        // id is checked before verifyCode, so when both are missing only the id error is returned.
        if (SKTextUtil.isNull(id)) {
            return new SKError(SKError.CHECK_ERROR, "id", "id不能为空");
        } else if (SKTextUtil.isNull(verifyCode)) {
            return new SKError(SKError.CHECK_ERROR, "verifyCode", "verifyCode不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<>();
        params.put("id", id);
        params.put("key", key);
        params.put("verifyCode", verifyCode);
        params.put("nickName", nickName);
        // The name sent is derived from SystemUtil on every call: brand "Acme" and model "X1" give
        // "Acme_X1". If either part is null, Java string concatenation writes it as the text null.
        String systemModel = SystemUtil.getSystemModel();
        String deviceBrand = SystemUtil.getDeviceBrand();
        String deviceName = (deviceBrand + "_" + systemModel);
        params.put("name", deviceName);
        return params;
    }

    @Override
    public UmsDeviceListJson fromJson(String jsonData) {
        UmsDeviceListJson json = null;

        // When isTestData() is true, jsonData is ignored and a reply with ret 0 and a single
        // online device is built in code.
        if (isTestData()) {
            json = new UmsDeviceListJson();
            json.setRet(0);
            json.setRetInfo("成功");

            List<UmsDevice> result = new ArrayList<>();
            UmsDevice device = new UmsDevice();
            device.setId("1234567890747464747777777@example/Smack");
            device.setNickName("1234567890747464747777777");
            device.setStatus("online");
            device.setIp("203.0.113.10");

            result.add(device);
            json.setDevices(result);

        } else {
            try {
                json = gson.fromJson(jsonData, new TypeToken<UmsDeviceListJson>() {
                }.getType());
                // Stores the raw reply text on the parsed object. An exception from either the
                // parse or this call is caught and logged.
                json.setJsonData(jsonData);
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        return json;
    }
}
