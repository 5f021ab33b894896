/*
 * Request parameters carrying the single value k, which checkParams requires to be non-null;
 * getParamsMap sends it as the only map entry, and fromJson parses the reply into GetLongUrlJson.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.GetLongUrlJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetLongUrlParameters extends BaseParameters {

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    private String k;


    /**
     * Returns an SKError naming field k when SKTextUtil.isNull reports k as null; otherwise it
     * returns null, meaning the parameters pass.
     */
    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(k)) {
            return new SKError(SKError.CHECK_ERROR, "k", "短二维码不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("k", k);
        return map;
    }

    /**
     * Parses with the gson instance inherited from BaseParameters, and the anonymous TypeToken
     * subclass supplies the target Type. Any exception, including one from malformed JSON, is
     * logged through SKLog and the method returns null, so callers must handle a null result.
     */
    @Override
    public GetLongUrlJson fromJson(String json) {
        GetLongUrlJson userJ = null;
        try {
            userJ = gson.fromJson(json,
                    new TypeToken<GetLongUrlJson>() {
                    }.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return userJ;
    }

}
