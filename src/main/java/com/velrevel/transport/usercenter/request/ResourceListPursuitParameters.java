/*
 * Builds the request for a page of pursued titles of one type and parses the reply into a
 * ResourceListPursuiJson. checkParams requires type, while page and pageSize go into the sorted
 * parameter map unchecked. fromJson parses the body with gson or, when isTestData() is true,
 * returns ten generated entries whose update time comes from the clock.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.Pursuit;
import com.velrevel.transport.usercenter.response.ResourceListPursuiJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds page, pageSize and type for one request. getParamsMap reads the fields when it is called,
 * so the setters must run before it.
 */
public class ResourceListPursuitParameters extends BaseParameters {
    private Integer page;
    private Integer pageSize;
    private Integer type;

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }


    /**
     * A null return means the request may be sent. A missing type yields a CHECK_ERROR on the type
     * field.
     */
    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(type))
            return new SKError(SKError.CHECK_ERROR, "type", "type不能为空");
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> map = new TreeMap<>();
        // Keys iterate alphabetically as page, pageSize, type; null page or pageSize values are
        // kept as null entries.
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("type", type);
        return map;
    }

    @Override
    public ResourceListPursuiJson fromJson(String body) {
        ResourceListPursuiJson resourceListPursuiJson = null;
        if (isTestData()) {
            resourceListPursuiJson = new ResourceListPursuiJson();
            resourceListPursuiJson.setRet(0);
            resourceListPursuiJson.setRetInfo("成功");

            List<Pursuit> list = new ArrayList<>();
            for (int i = 1; i < 11; i++) {
                Pursuit pursuit = new Pursuit();
                pursuit.setId(i + "");
                pursuit.setName(i + "影视名称");
                // System.currentTimeMillis() / 1000 is integer division, so whole seconds with the
                // milliseconds dropped go to SKTimeUtils.convertTime. Each entry reads the clock
                // on its own pass through the loop.
                pursuit.setUpdateTime(SKTimeUtils.convertTime(System.currentTimeMillis() / 1000));
                pursuit.setPostUrl("http://baidu.com");
                list.add(pursuit);
            }
            resourceListPursuiJson.setResult(list);
            return resourceListPursuiJson;
        } else {
            // Any exception while parsing is logged and null is returned.
            resourceListPursuiJson = null;
            try {
                resourceListPursuiJson = gson.fromJson(body, new TypeToken<ResourceListPursuiJson>() {
                }.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
            return resourceListPursuiJson;
        }
    }
}
