/*
 * Request parameters that send a product code and a resource code, plus the inherited city code
 * and, when the session is logged in, the session user's ticket. checkParams must pass first; it
 * checks productCode before resourceCode and reports only the first missing one. When isTestData()
 * is true, fromJson builds a success result locally; otherwise it parses the reply into a
 * BaseJsonBean.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class ProductWeiOrderNoticeParameters extends BaseParameters {


    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    private String productCode;
    private String resourceCode;
    /**
     * This class exposes ticket through a getter and setter, but getParamsMap takes the ticket it
     * sends from Session.
     */
    private String ticket;


    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(productCode)) {
            return new SKError(SKError.CHECK_ERROR, "productCode", "productCode不能为空");
        } else if (SKTextUtil.isNull(resourceCode)) {
            return new SKError(SKError.CHECK_ERROR, "resourceCode", "resourceCode不能为空");
        }

        return null;
    }

    /**
     * Returns null in place of a base-parameter map.
     */
    @Override
    public Map<String, Object> getBaseParamsMap() {
        return null;
    }

    /**
     * The TreeMap keeps keys sorted, so entries come out as cityCode, productCode, resourceCode,
     * ticket whatever the insertion order.
     */
    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("productCode", productCode);
        map.put("resourceCode", resourceCode);
        map.put("cityCode", getCityCode());
        // Without a login the ticket key is left out entirely instead of being sent as null.
        if (Session.getInstance().isLogined()) {
            map.put("ticket", Session.getInstance().getUserInfo().getTicket());
        }
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String json) {
        BaseJsonBean userJ = null;
        // In test mode the json argument is ignored and a result with ret 0 is returned; otherwise
        // any parse exception is logged and the method returns null.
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
