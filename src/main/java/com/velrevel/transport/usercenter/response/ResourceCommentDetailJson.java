/*
 * Response wrapper carrying one UserComment in result, settable through the constructor or the
 * setter.
 */
package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.usercenter.dto.UserComment;

public class ResourceCommentDetailJson extends BaseJsonBean {
    private UserComment result;

    public ResourceCommentDetailJson(UserComment result) {
        this.result = result;
    }

    public UserComment getResult() {
        return result;
    }

    public void setResult(UserComment result) {
        this.result = result;
    }

    /**
     * Leaves result null until setResult is called.
     */
    public ResourceCommentDetailJson() {
    }
}
