package com.cn.jalnevel.utils.time;

import java.util.Calendar;
import java.util.TimeZone;

public final class TimeFormatter {
    public static String format(final long timestamp, final FormatCallback callback) {
        final Calendar calendar = Calendar.getInstance(callback.getTimeZone());
        calendar.setTimeInMillis(timestamp);
        final int HOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);
        final int MINUTE = calendar.get(Calendar.MINUTE);
        final int SECOND = calendar.get(Calendar.SECOND);
        return callback.formatTime(calendar, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                HOUR_OF_DAY, MINUTE, SECOND);
    }

    public static abstract class BaseTimeFormatter implements TimeFormatter.FormatCallback {

        @Override
        public TimeZone getTimeZone() {
            return TimeZone.getDefault();
        }

        @Override
        public String formatTime(final Calendar calendar, final int year, final int month,
                                 final int day, final int hour, final int minute,
                                 final int second) {
            return null;
        }
    }

    public interface FormatCallback {
        /**
         * @param calendar Current Calendar instance
         * @param year     Current year
         * @param month    Current month
         * @param day      Current day of month
         * @param hour     Current hour of day
         * @param minute   Current minute
         * @param second   Current second
         * @return formatted time
         */
        String formatTime(Calendar calendar, int year, int month, int day,
                          int hour, int minute, int second);

        /**
         * Time Zone use in Calendar.
         *
         * @return default is Java default
         */
        TimeZone getTimeZone();
    }
}
