/*
 * Response bean for the video list request, holding the parsed items from the resultObject field.
 */
package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.VodTypeItemBean;

import java.util.List;

public class VideoListJson extends BaseJsonBean {
    /**
     * Stays null until set or filled by parsing, including on the empty test-data instance.
     */
    private List<VodTypeItemBean> resultObject;

    public List<VodTypeItemBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<VodTypeItemBean> resultObject) {
        this.resultObject = resultObject;
    }
}
