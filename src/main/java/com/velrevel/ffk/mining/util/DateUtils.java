package com.velrevel.ffk.mining.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats a time in milliseconds with the given SimpleDateFormat pattern, in the default time
     * zone.
     */
    public static String getStringByFormat(long milliseconds, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(new Date(milliseconds));
    }
}
