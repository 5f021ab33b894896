/*
 * Request parameters for a data report: the single content string must be non-empty, is sent under
 * the key StringEntity, and the reply is parsed into a plain BaseJsonBean.
 */
package com.velrevel.transport.datareport.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class DataReportParameters extends BaseParameters {
    private String content;//数据

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(content)) {
            return new SKError(SKError.CHECK_ERROR,"content","content不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String,Object> map = new TreeMap<String,Object>();
        map.put("StringEntity",content);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean jsonBean = null;
        // In test mode the reply is ignored and a bean with ret 0 is returned, which
        // BaseJsonBean.checkResult treats as success.
        if (isTestData()) {
            jsonBean = new BaseJsonBean();
            jsonBean.setRet(0);
        }else{
            try {
                // A malformed reply is logged and null is returned, which SKAsyncTask reports as
                // an OTHER_ERROR.
                jsonBean = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>(){}.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        return jsonBean;
    }
}
