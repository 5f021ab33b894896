/*
 * Builds day lists, relative-time labels and progress percentages for live-broadcast scheduling,
 * all measured from ApplicationUtil.getCurrentTimeMills(). getTime returns a run of day calendars
 * around today, getShowTime turns a timestamp string into a short relative label, and getPercent
 * says how far the current moment lies between two timestamps. The methods share no state and can
 * be called in any order.
 */
package com.velrevel.util;

import com.velrevel.util.log.SKLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveTimeUtils {

    /**
     * 获取直播时间list
     *
     * @param preDate   前置Date的个数
     * @param afterDate 后置Date的个数
     * @return
     */
    public static List<Calendar> getTime(int preDate, int afterDate) {
        // The time is read once, so every calendar in the list is offset from the same instant
        // even if the loop runs across midnight.
        long curTimeMills = ApplicationUtil.getCurrentTimeMills();
        List<Calendar> titles = new ArrayList<Calendar>();
        for (int i = preDate; i > 0; i--) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(curTimeMills);
            int mCurrentDay = c.get(Calendar.DAY_OF_MONTH);
            // Calendar is lenient by default, so an out-of-range day rolls into the next or
            // previous month. For example, on the 2nd with preDate 3, days -1, 0 and 1 become two
            // days of the previous month and then the 1st. Entries are added oldest first, each
            // keeps the current time of day, and the list holds preDate + 1 + afterDate items.
            c.set(Calendar.DAY_OF_MONTH, mCurrentDay - i);
            titles.add(c);
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(curTimeMills);
        int mCurrentDay = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, mCurrentDay);
        titles.add(c);

        for (int i = 0; i < afterDate; i++) {
            Calendar c2 = Calendar.getInstance();
            c2.setTimeInMillis(curTimeMills);
            int currentDay = c2.get(Calendar.DAY_OF_MONTH);
            c2.set(Calendar.DAY_OF_MONTH, currentDay + 1 + i);
            titles.add(c2);
        }
        return titles;
    }

    /**
     * 转时间
     *
     * @param time
     * @return
     */
    public static String getShowTime(String time) {
        // Input must match yyyy-MM-dd HH:mm:ss. Any exception, such as an unparsable or null
        // string, is swallowed and leaves the empty result.
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = "";
        try {
            Date begin = dfs.parse(time);
            long mCurrTime = ApplicationUtil.getCurrentTimeMills();
            // 计算出相隔的秒数
            long duration = (mCurrTime - begin.getTime()) / 1000;
            if (duration < 0) {
                SKLog.e("我们拿去后台的当前时间" + duration + "小于我们计算的时间" + begin.getTime());
                // A timestamp later than the current time is logged and shown as just now, the
                // same label used for under a minute.
                s = "刚刚";
            } else {
                if (duration >= 0 && duration < 60) {
                    s = "刚刚";
                } else if (duration < 60 * 60) {
                    s = duration / 60 + "分钟前";
                } else if (duration < 60 * 60 * 24) {
                    // Worked example: 7500 seconds is past the one-hour bound but under a day, so
                    // it shows 7500 / 3600 = 2 hours.
                    s = duration / 3600 + "小时前";
                } else if (duration < 60 * 60 * 24 * 3) {
                    s = duration / (3600 * 24) + "天前";
                } else if (duration >= 60 * 60 * 24 * 3) {
                    // Three days or more falls back to the first ten characters of the input,
                    // which is its yyyy-MM-dd date.
                    s = time.substring(0, 10);
                }
            }

        } catch (Exception e) {

        }
        return s;
    }

    /**
     * 计算当前时间在开始与结束时间之间所占的百分比
     *
     * @param beginTime
     * @param endTime
     * @return
     */
    public static int getPercent(String beginTime, String endTime) {
        long currentTimeMills = ApplicationUtil.getCurrentTimeMills();
        long dCurrentTime = 0;
        long dEndTime = 1;
        if (!SKTextUtil.isNull(beginTime)) {
            long beginTimeMills = SKDateUtil.dealTimeToMillis(beginTime);
            dCurrentTime = currentTimeMills - beginTimeMills;
            if (!SKTextUtil.isNull(endTime)) {
                long endTimeMills = SKDateUtil.dealTimeToMillis(endTime);
                dEndTime = endTimeMills - beginTimeMills;
            }
            if (dCurrentTime < 0) {
                dCurrentTime = 0;
            }
            if (dEndTime <= 0) {
                dEndTime = 1;
            }
        }
        // Example: begin 10:00, end 12:00, now 11:30 gives 90 min * 100 / 120 min = 75. A blank
        // beginTime returns 0, a start still in the future is clamped to 0, and after the end the
        // result exceeds 100.
        return (int) (dCurrentTime * 100 / dEndTime);
    }
}
