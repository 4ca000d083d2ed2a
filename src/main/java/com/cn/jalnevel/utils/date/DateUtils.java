package com.cn.jalnevel.utils.date;

/**
 * The time formatting of {@link com.cn.jalnevel.utils.time.DateUtils}, under the package and the
 * names most screens use.
 */
public class DateUtils extends com.cn.jalnevel.utils.time.DateUtils {

    public static String formatPeriod(long start, long end) {
        return formatRange(start, end);
    }

    public static String formatDateTime(long datetime) {
        return formatShortDateTime(datetime);
    }
}
