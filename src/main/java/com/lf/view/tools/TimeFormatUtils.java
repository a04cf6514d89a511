/*
 * Converts between date-time strings and epoch milliseconds with SimpleDateFormat. When no pattern
 * is given, it uses the year-month-day hour:minute:second pattern.
 */
package com.lf.view.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {
    public static final String STANDARD_FORMAT_2 = "yyyy-MM-dd HH:mm:ss";

    public static long stringToLong(String s, String format) {
        try {
            // A new formatter is built on each call. Text that does not match the pattern returns
            // 0, and callers that compare the result with the current time read 0 as long past.
            return new SimpleDateFormat(format == null ? STANDARD_FORMAT_2 : format).parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String longToString(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }
}
