/*
 * Carries the draw id and verification code for a prize-draw request, refuses the request locally
 * when the draw id is missing, and turns the reply text into an XiuActiveDrawJson. checkParams,
 * getParamsMap and fromJson override BaseParameters, which decides when each one runs.
 */
package com.velrevel.transport.res.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.res.response.XiuActiveDrawJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 抽奖请求参数
 * <p/>
 */

public class XiuActiveDrawParameters extends BaseParameters {

    /**
     * 抽奖id
     */

    private String drawId;

    /**
     * 验证码
     */

    private String verifyCode;

    public String getDrawId() {
        return drawId;
    }

    public void setDrawId(String drawId) {
        this.drawId = drawId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public SKError checkParams() {
        // Only drawId is required; verifyCode may be null and is still put into the map.
        if (SKTextUtil.isNull(drawId)) {
            return new SKError(SKError.CHECK_ERROR, "drawId", "drawId不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // A TreeMap keeps the keys sorted, so drawId always comes before verifyCode.
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("drawId", drawId);
        map.put("verifyCode", verifyCode);
        return map;
    }

    @Override
    public XiuActiveDrawJson fromJson(String data) {
        XiuActiveDrawJson json = null;
        try {
            json = gson.fromJson(data, new TypeToken<XiuActiveDrawJson>() {
            }.getType());
        } catch (Exception e) {
            // Any parse failure is logged and swallowed, so callers get null instead of an
            // exception.
            SKLog.e(e);
        }
        return json;
    }
}
