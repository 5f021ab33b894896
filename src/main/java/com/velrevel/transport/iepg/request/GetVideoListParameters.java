/*
 * Builds a paged query for a video list. checkParams requires queryType and orderFlag, while
 * pageSize and curPage are sent as given. getParamsMap puts all four values into a TreeMap, so
 * they iterate in key order: curPage, orderFlag, pageSize, queryType. fromJson returns a
 * VideoListJson, either empty in test-data mode or parsed from the reply.
 */
package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.VideoListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetVideoListParameters extends BaseParameters{
    private String queryType;
    private String orderFlag;
    /**
     * Primitive ints default to 0, so an unset page size or page number is sent as 0 rather than
     * left out.
     */
    private int pageSize;
    private int curPage;

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getOrderFlag() {
        return orderFlag;
    }

    public void setOrderFlag(String orderFlag) {
        this.orderFlag = orderFlag;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<>();
        map.put("queryType",queryType);
        map.put("orderFlag",orderFlag);
        map.put("pageSize",pageSize);
        map.put("curPage",curPage);
        return map;
    }

    @Override
    public BaseJsonBean fromJson(String result) {
        BaseJsonBean json = null;
        // Test-data mode skips parsing and returns an empty VideoListJson.
        if(isTestData()) {
            json = new VideoListJson();
        } else {
            // The parsed value is cast to VideoListJson, though the method returns BaseJsonBean.
            // Failures are logged and leave json null.
            try {
                json = (VideoListJson) gson.fromJson(result, new TypeToken<VideoListJson>(){}.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        return json;
    }

    @Override
    public SKError checkParams() {
        // Checks run in order, so when both fields are missing only the queryType error is
        // reported.
        if(SKTextUtil.isNull(queryType)) {
            return new SKError(SKError.CHECK_ERROR, "queryType", "queryType不能为空");
        }
        if(SKTextUtil.isNull(orderFlag)) {
            return new SKError(SKError.CHECK_ERROR, "orderFlag", "orderFlag不能为空");
        }
        return null;
    }

}
