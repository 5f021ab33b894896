/*
 * Request parameters for deleting a pursuit record by pursuitId, the single value that is both
 * required and sent. The reply is read as a BaseJsonBean carrying ret and retInfo.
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

public class ResourceDeletePursuitParameters extends BaseParameters {

    private String pursuitId;

    public String getPursuitId() {
        return pursuitId;
    }

    public void setPursuitId(String pursuitId) {
        this.pursuitId = pursuitId;
    }

    /**
     * When SKTextUtil.isNull reports pursuitId as null, this returns a CHECK_ERROR naming
     * pursuitId; a null return means the request may be built.
     */
    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(pursuitId)) {
            return new SKError(SKError.CHECK_ERROR, "pursuitId", "pursuitId不能为空");
        }

        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("pursuitId", pursuitId);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String json) {
        BaseJsonBean userJ = null;
        // Test mode skips parsing and returns ret 0 with a success retInfo. The real path parses
        // with the inherited gson, logs any exception through SKLog and then returns null.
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
