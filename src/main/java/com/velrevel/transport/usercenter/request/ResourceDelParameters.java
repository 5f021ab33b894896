/*
 * Request parameters for deleting one item by id. checkParams rejects a null id, getParamsMap
 * sends it as the only entry, and fromJson yields a BaseJsonBean.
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

public class ResourceDelParameters extends BaseParameters {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Returns an SKError with CHECK_ERROR and the field name id when SKTextUtil.isNull reports id
     * as null; otherwise it returns null.
     */
    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(id)) {
            return new SKError(SKError.CHECK_ERROR, "id", "举报ID不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("id", id);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String json) {
        BaseJsonBean userJ = null;
        // With isTestData() true the reply is a locally built result with ret 0, and json is
        // ignored. On the other path a gson exception is logged and the method returns null, so a
        // failed parse shows up only as a null result, never as a thrown exception.
        if (isTestData()) {
            userJ = new BaseJsonBean();
            userJ.setRet(0);
            userJ.setRetInfo("成功");
        } else {
            try {
                userJ = gson.fromJson(json,
                        new TypeToken<BaseJsonBean>() {
                        }.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        return userJ;
    }

}
