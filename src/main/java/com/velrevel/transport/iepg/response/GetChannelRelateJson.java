/*
 * Response bean wrapping the array of related-channel records from the reply's result field.
 */
package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.ChannelRelateInfo;

import java.util.List;

public class GetChannelRelateJson extends BaseJsonBean {

    private List<ChannelRelateInfo> result;//查询结果（json数组）

    public GetChannelRelateJson() {
    }

    /**
     * Lets callers build a response from an existing list; the list is stored as given.
     */
    public GetChannelRelateJson(List<ChannelRelateInfo> results) {
        this.result = results;
    }

    public List<ChannelRelateInfo> getResult() {
        return result;
    }

    public void setResult(List<ChannelRelateInfo> result) {
        this.result = result;
    }
}
