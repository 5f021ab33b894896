/*
 * Requests the list of devices bound to an id and parses the reply into a UmsDeviceListJson. id is
 * required; key is optional but is still written, possibly as null, into the sorted parameter map.
 * fromJson builds a fixed three-device list when isTestData() is true and otherwise parses
 * jsonData with Gson.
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
 * @Title 查询绑定设备列表接口->Parameters
 * @Package com.velrevel.transport.ums.request;
 */
public class QueryBindingDeviceListParameters extends BaseParameters {
    //    * 字符串参数
    private String id;
    private String key;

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

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(id)) {
            return new SKError(SKError.CHECK_ERROR, "id", "id不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<>();
        params.put("id", id);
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
            // The loop runs for i = 1, 2 and 3. Device 1 gets the base id and the others append i,
            // so the ids end in 888, 8882 and 8883; only device 2 is marked offline.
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
            // Unlike the bind request, this does not store the raw text on the result. A parse
            // failure is logged and null is returned.
            try {
                json = gson.fromJson(jsonData, new TypeToken<UmsDeviceListJson>() {
                }.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        return json;
    }
}
