/*
 * Wraps a payload in a timestamped EventInfo and passes it to StatisticsManager.onEvent, with a
 * helper that turns a Throwable into a crash payload.
 */
package com.belnelia.statistics.business;

import android.content.Context;

import com.belnelia.statistics.StatisticsManager;
import com.belnelia.statistics.json.StatisticalInfo;
import com.belnelia.statistics.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReportUtil {

    public static final String IDC_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String IDC_TYPE_CRASH = "clientError";

    private static Date baseDate;

    static {
        Calendar baseDateCal = Calendar.getInstance();
        // Month 0 is January, so the cutoff is the first day of that year; the time of day stays
        // that of class loading.
        baseDateCal.set(2015, 0, 1);
        baseDate = baseDateCal.getTime();
    }

    private static <T> void report(Context context, T t, String tag, boolean force) {
        SimpleDateFormat sdf = new SimpleDateFormat(IDC_TIME_FORMAT);
        Date date = new Date();

        // A device clock earlier than the cutoff is treated as unset, and the event is dropped
        // rather than stored with a wrong time.
        if (date.before(baseDate)) {
            LogUtil.d("ContentValues", "rtc error");
        } else {
            String time = sdf.format(date);
            StatisticalInfo.EventInfo info = new StatisticalInfo.EventInfo();
            info.setTime(time);
            info.setTag(tag);
            info.setContent(t);
            // Passing a null header leaves the header set by an earlier onResume or onEvent in
            // place.
            StatisticsManager.getInstance(context).onEvent(null, info, force);
        }
    }

    public static void reportCrash(Context context, Throwable throwable) {
        if (null != throwable) {
            ClientErrorContent errorContent = new ClientErrorContent();
            StringBuilder builder = new StringBuilder();
            StackTraceElement[] trace = throwable.getStackTrace();
            if (null != trace) {
                for (int i = 0; i < trace.length; i++) {
                    // Each frame becomes one tab-indented "at ..." line, so the detail reads like
                    // a printed stack trace without its first line; the message goes to the
                    // summary instead and may be null.
                    builder.append("\tat ").append(trace[i].toString()).append("\n");
                }
            }
            errorContent.setSummary(throwable.getMessage());
            errorContent.setDetail(builder.toString());
            report(context, errorContent,IDC_TYPE_CRASH, false);
        }
    }
}
