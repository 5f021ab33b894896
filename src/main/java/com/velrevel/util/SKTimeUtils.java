package com.velrevel.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具：秒数与 "yyyy-MM-dd HH:mm:ss" 字符串之间的转换、播放时长显示。
 */
public class SKTimeUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * 秒数转播放时长 "HH:mm:ss"，负数按 0 计。例如 65 → "00:01:05"。
     */
    public static String convertTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
    }

    /**
     * 倒计时显示 "mm:ss"，负数按 0 计。例如 75 → "01:15"。
     */
    public static String convertSubTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 秒数(自 1970 年起) → "yyyy-MM-dd HH:mm:ss" */
    public static String secondsToData(long seconds) {
        return format(FULL).format(new Date(seconds * 1000));
    }

    /** 秒数(自 1970 年起) → "yyyy-MM-dd HH:mm"，用于消息时间 */
    public static String secondsToData2(long seconds) {
        return format("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** 秒数(自 1970 年起) → "yyyy-MM-dd" */
    public static String secondsToDateWithoutTime(long seconds) {
        return format("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    /** "yyyy-MM-dd HH:mm:ss" → 毫秒；空串或格式不对返回 0 */
    public static long timeToMillionSeconds(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return format(FULL).parse(time.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getDateSS(Date date) {
        return format(FULL).format(date);
    }

    public static String getDateDD(Date date) {
        return format("yyyy-MM-dd").format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" → "HH:mm"；解析不了时原样返回。
     */
    public static String getTimeFromDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            Date date = format(FULL).parse(time.trim());
            return format("HH:mm").format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 两个 "yyyy-MM-dd HH:mm:ss" 时间相差的秒数 (first - second)。
     */
    public static long getSubtract(String first, String second) {
        return (timeToMillionSeconds(first) - timeToMillionSeconds(second)) / 1000;
    }

    /**
     * 从 start 到 end 的秒数，两个时间均为 "yyyy-MM-dd HH:mm:ss"。
     */
    public static long getDuration(String start, String end) {
        return (timeToMillionSeconds(end) - timeToMillionSeconds(start)) / 1000;
    }

    /**
     * 两个毫秒时间点之间的秒数。
     */
    public static long getEventDuration(long start, long end) {
        return (end - start) / 1000;
    }

    /**
     * 当前时间在节目开始与结束之间所占的百分比。
     */
    public static int getPercent(String beginTime, String endTime) {
        return LiveTimeUtils.getPercent(beginTime, endTime);
    }
}
