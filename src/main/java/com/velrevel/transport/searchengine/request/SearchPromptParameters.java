/*
 * Builds the parameters for a suggestion-and-pinned-words request and parses its reply into a
 * SearchPromptJson. checkParams requires only keyWord. getParamsMap then sends name, keyWord,
 * count, field_cityCode and type in sorted key order, with count boxed as an Integer.
 */
package com.velrevel.transport.searchengine.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.searchengine.response.SearchPromptJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 下拉提示和置顶词请求参数
 */
public class SearchPromptParameters extends BaseParameters{

    //    * 字符串参数
    private String name;
    private String keyWord;
    private String field_cityCode;
    private String type;

    //    * 数值参数
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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

    public SearchPromptParameters(){

    }

    /**
     * Unlike SearchByCategoryParameters, this constructor takes count third and has no keyMap, so
     * no extra keys can be added to the request.
     */
    public SearchPromptParameters(String name, String keyWord, int count, String field_cityCode, String type) {
        this.name = name;
        this.keyWord = keyWord;
        this.count = count;
        this.field_cityCode = field_cityCode;
        this.type = type;
    }

    @Override
    public SKError checkParams() {
        // Only keyWord is checked. A missing value yields a CHECK_ERROR SKError naming the keyWord
        // field; otherwise the method returns null.
        if (SKTextUtil.isNull(keyWord)) {
            return new SKError(SKError.CHECK_ERROR, "keyWord", "keyWord不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // Every key is written whether or not its value is set, so an unset name appears as a null
        // entry and an unset count as 0.
        Map<String, Object> params = new TreeMap<>();
        params.put("name", name);
        params.put("keyWord", keyWord);
        params.put("count", count);
        params.put("field_cityCode", field_cityCode);
        params.put("type", type);

        return params;
    }

    @Override
    public SearchPromptJson fromJson(String jsonData) {
        SearchPromptJson json = null;
        try {
            // A parse failure is logged and leaves json null, which is what the caller receives.
            json = gson.fromJson(jsonData, new TypeToken<SearchPromptJson>(){}.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }
}
