/*
 * Response wrapper carrying a single Favorite in result. It can be created empty or around a given
 * Favorite, and its toString prints that Favorite's own toString.
 */
package com.velrevel.transport.usercenter.response;

import com.velrevel.transport.framework.BaseJsonBean;

public class FavoriteJson extends BaseJsonBean {

    private Favorite result;

    /**
     * Leaves result null until it is set.
     */
    public FavoriteJson() {
    }

    @Override
    public String toString() {
        return "FavoriteJson{" +
                "result=" + result +
                '}';
    }

    public FavoriteJson(Favorite result) {
        this.result = result;
    }

    public Favorite getResult() {
        return result;
    }

    public void setResult(Favorite result) {
        this.result = result;
    }
}
