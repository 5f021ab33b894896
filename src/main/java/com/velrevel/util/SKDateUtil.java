package com.velrevel.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期字符串转换，服务器时间格式为 "yyyy-MM-dd HH:mm:ss"。
 */
public class SKDateUtil {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * "yyyy-MM-dd HH:mm:ss" 转毫秒；空串或格式不对返回 0。
     */
    public static long dealTimeToMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String value = time.trim();
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(value).getTime();
        } catch (ParseException e) {
            // Dates without seconds ("yyyy-MM-dd HH:mm") or without time are accepted as well.
            String[] patterns = {"yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
            for (String p : patterns) {
                try {
                    return new SimpleDateFormat(p, Locale.CHINA).parse(value).getTime();
                } catch (ParseException ignored) {
                }
            }
            return 0;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转秒；格式不对返回 0。
     */
    public static long dealTimeToSeconds(String time) {
        return dealTimeToMillis(time) / 1000;
    }
}
