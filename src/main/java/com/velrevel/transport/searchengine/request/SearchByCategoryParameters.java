/*
 * Collects the inputs of a category search, turns them into a request parameter map and converts
 * the JSON reply into a SearchByCategoryJson. Callers fill the fields through the long constructor
 * or the setters, and the state is then read through the three BaseParameters overrides.
 * checkParams accepts any state. getParamsMap writes the fixed fields first and the optional
 * keyMap entries last, so extra keys can add to the fixed ones or replace them.
 */
package com.velrevel.transport.searchengine.request;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.searchengine.response.SearchByCategoryJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.log.SKLog;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 频道模糊搜索参数容器类
 */
public class SearchByCategoryParameters extends BaseParameters {

    //    * 字符串参数
    private String name;
    private String data;
    private String keyWord;
    private String sort;
    private String order;
    private String field_date;
    private String field_cityCode;
    private String type;
    private String field_eventName;
    private String field_appName;
    private String field_categorys;

    //    * 数值参数
    private int page;
    private int pageSize;

    public SearchByCategoryParameters(){

    }

    /**
     * Argument order differs from field declaration order: page and pageSize come right after
     * keyWord, and field_cityCode and type come near the end, so positional calls must follow this
     * signature exactly.
     */
    public SearchByCategoryParameters(String name, String data, String keyWord, int page, int pageSize, String sort, String order, String field_date, String field_eventName, String field_appName, String field_categorys, String field_cityCode, String type, Map<String, String> keyMap) {
        this.name = name;
        this.data = data;
        this.keyWord = keyWord;
        this.page = page;
        this.pageSize = pageSize;
        this.sort = sort;
        this.order = order;
        this.field_date = field_date;
        this.field_eventName = field_eventName;
        this.field_appName = field_appName;
        this.field_categorys = field_categorys;
        this.field_cityCode = field_cityCode;
        this.type = type;
        this.keyMap = keyMap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getField_date() {
        return field_date;
    }

    public void setField_date(String field_date) {
        this.field_date = field_date;
    }

    public String getField_cityCode() {
        return field_cityCode;
    }

    public void setField_cityCode(String field_cityCode) {
        this.field_cityCode = field_cityCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getField_eventName() {
        return field_eventName;
    }

    public void setField_eventName(String field_eventName) {
        this.field_eventName = field_eventName;
    }

    public String getField_appName() {
        return field_appName;
    }

    public void setField_appName(String field_appName) {
        this.field_appName = field_appName;
    }

    public String getField_categorys() {
        return field_categorys;
    }

    public void setField_categorys(String field_categorys) {
        this.field_categorys = field_categorys;
    }

    public void setKeyMap(Map<String, String> keyMap) {
        this.keyMap = keyMap;
    }

    public Map<String, String> getKeyMap() {
        return keyMap;
    }

    /**
     * Optional extra request parameters that getParamsMap merges into its map; the setter and
     * constructor store the reference as given.
     */
    private Map<String, String> keyMap;

    @Override
    public SKError checkParams() {
        return null;
    }


    @Override
    public Map<String, Object> getParamsMap() {
        // A TreeMap keeps the keys in sorted string order whatever the insertion order, stores
        // null values such as an unset sort as they are, and boxes page and pageSize as Integer.
        Map<String, Object> params = new TreeMap<>();
        params.put("name", name);
        params.put("data", data);
        params.put("keyWord", keyWord);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("sort", sort);
        params.put("order", order);
        params.put("field_date", field_date);
        params.put("field_eventName", field_eventName);
        params.put("field_appName", field_appName);
        params.put("field_categorys", field_categorys);
        params.put("field_cityCode", field_cityCode);
        params.put("type", type);
        // This merge runs after the fixed keys, so an entry with a matching key overwrites the
        // fixed value: a keyMap of {"page":"3"} replaces the Integer page with the String "3". A
        // null key inside keyMap would make TreeMap.put throw NullPointerException.
        if(!SKTextUtil.isNull(keyMap)){
            Set<Map.Entry<String,String>> entrySet= keyMap.entrySet();
            for (Map.Entry<String,String> keys:entrySet){
                params.put(keys.getKey(), keys.getValue());
            }
        }
        return params;
    }

    @Override
    public SearchByCategoryJson fromJson(String jsonData) {
        // Logs the wall-clock time at which parsing starts, under the tag SearchActivity and
        // formatted by SKTimeUtils.getDateSS.
        Log.d("SearchActivity","fromJson:"+SKTimeUtils.getDateSS(new Date(System.currentTimeMillis())));
        SearchByCategoryJson json = null;
        try {
            // The anonymous TypeToken subclass gives Gson the target type. If the reply is
            // malformed, Gson throws here, SKLog records the exception and the method returns
            // null.
            json = gson.fromJson(jsonData, new TypeToken<SearchByCategoryJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }
}
