package com.velrevel.util;

import com.google.gson.Gson;

/**
 * Gson 封装：JSON 字符串转对象。
 */
public class GsonUtil {
    private static final Gson mGson = new Gson();

    /**
     * 空串返回 null；格式错误时 Gson 抛出 JsonSyntaxException。
     */
    public static Object jsonToObject(String json, Class<?> clazz) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        return mGson.fromJson(json, clazz);
    }

    public static String objectToJson(Object object) {
        return mGson.toJson(object);
    }
}
