/*
 * Reply model for a category search that extends BaseJsonBean with one field, result, the list of
 * SearchByCategoryList entries. The empty constructor leaves result null until it is set.
 */
package com.velrevel.transport.searchengine.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.searchengine.dto.SearchByCategoryList;

import java.util.List;

/**
 * 频道模糊搜索返回的实体类
 */
public class SearchByCategoryJson extends BaseJsonBean {

    private List<SearchByCategoryList> result;
    public SearchByCategoryJson(){

    }
    public SearchByCategoryJson(List<SearchByCategoryList> result) {
        this.result = result;
    }

    public List<SearchByCategoryList> getResult() {
        return result;
    }

    public void setResult(List<SearchByCategoryList> result) {
        this.result = result;
    }

}
