/*
 * Response bean holding a list of UserComment entries in result, together with a Pager.
 */
package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.appstore.dto.Pager;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.usercenter.dto.UserComment;

import java.util.List;

public class CommentListJson extends BaseJsonBean {

    private List<UserComment> result;
    private Pager pager;

    /**
     * Leaves both result and pager null until they are set.
     */
    public CommentListJson() {
    }

    public Pager getPager() {
        return pager;
    }

    public void setPager(Pager pager) {
        this.pager = pager;
    }

    @Override
    public String toString() {
        return "CommentListJson{" +
                "result=" + result +
                ", pager=" + pager +
                '}';
    }

    /**
     * Sets only result; pager stays null.
     */
    public CommentListJson(List<UserComment> result) {
        this.result = result;
    }

    public List<UserComment> getResult() {
        return result;
    }

    public void setResult(List<UserComment> result) {
        this.result = result;
    }
}
