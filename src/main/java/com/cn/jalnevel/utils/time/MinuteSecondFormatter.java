/*
 * Presents a millisecond count as a duration by reading it in UTC through TimeFormatter.format, so
 * hour, minute and second are the duration's own parts: 125000 ms renders as 2' 5".
 */
package com.cn.jalnevel.utils.time;

import java.util.Calendar;
import java.util.TimeZone;

public class MinuteSecondFormatter extends TimeFormatter.BaseTimeFormatter {

    private final StringBuilder builder = new StringBuilder();

    @Override
    public TimeZone getTimeZone() {
        return TimeZone
                .getTimeZone("UTC");
    }

    @Override
    public String formatTime(Calendar calendar, int year, int month, int day,
                             int hour, int minute, int second) {
        // The builder is kept between calls, so it is emptied first.
        builder.delete(0, builder.length());

        // Hours appear only when nonzero, so 3725000 ms gives 1' 2' 5"; a day or more wraps, since
        // hour is the hour of day.
        if (hour > 0) {
            builder.append(hour + "' ");
        }

        // Only a zero minute is padded, to 00; other minutes and all seconds are not, so five
        // minutes shows as 5.
        builder.append(minute == 0 ? "00" : minute);
        builder.append("' ");
        builder.append(second).append("\"");

        return builder.toString();
    }
}
