/*
 * Asks whether a device is bound to an id and parses the reply into a UmsDeviceListJson, the same
 * reply type as the list query. checkParams requires id and then deviceId and returns the first
 * one missing. getParamsMap sends id, deviceId and key in sorted key order. fromJson builds a
 * fixed three-device list when isTestData() is true and otherwise parses jsonData with Gson.
 */
package com.velrevel.transport.ums.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.ums.dto.UmsDevice;
import com.velrevel.transport.ums.response.UmsDeviceListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Title 查询设备是否绑定->Parameters
 * @Package com.velrevel.transport.ums.request;
 */
public class QueryBindingDeviceParameters extends BaseParameters {
    //    * 字符串参数
    private String id;
    private String deviceId;
    private String key;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public SKError checkParams() {
        // Because id is tested first, a request missing both fields reports only the id error.
        if (SKTextUtil.isNull(id)) {
            return new SKError(SKError.CHECK_ERROR, "id", "id不能为空");
        } else if (SKTextUtil.isNull(deviceId)) {
            return new SKError(SKError.CHECK_ERROR, "deviceId", "deviceId不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<>();
        params.put("id", id);
        params.put("deviceId", deviceId);
        // key is not validated and is put even when unset, so the map can hold a null value for
        // it.
        params.put("key", key);
        return params;
    }

    @Override
    public UmsDeviceListJson fromJson(String jsonData) {
        UmsDeviceListJson json = null;

        if (isTestData()) {
            json = new UmsDeviceListJson();
            json.setRet(0);
            json.setRetInfo("成功");

            List<UmsDevice> result = new ArrayList<>();
            // Builds devices 1 to 3 with the same ids, nicknames and statuses as the isTestData
            // branch of QueryBindingDeviceListParameters. Device 2 is offline and the others
            // online, and the ids for 2 and 3 are formed by appending i to the base id.
            for (int i = 1; i < 4; i++) {
                UmsDevice device = new UmsDevice();
                if (i == 1) {
                    device.setId("123456789012345674746474888");
                    device.setNickName("测试设备" + i);
                } else {
                    device.setId("123456789012345674746474888" + i);
                    device.setNickName("测试设备" + i);
                }

                if (i == 2) {
                    device.setStatus("offline");
                } else {
                    device.setStatus("online");
                }

                device.setIp("203.0.113.10");
                result.add(device);
            }
            json.setDevices(result);

        } else {
            try {
                // A parse failure is logged by SKLog and the method returns null.
                json = gson.fromJson(jsonData, new TypeToken<UmsDeviceListJson>() {
                }.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        return json;
    }
}
