/*
 * Provides dp-to-pixel conversion rounded to nearest and one static set of marked dates, returned
 * live by getMarkedDates and shared by every calendar in the process.
 */
package com.jalnevel.widget.calendar;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * 类说明：日历工具类
 */
public class CalendarUtils {

    /** Marked dates in CalendarDate.toString() form ("yyyy-MM-dd"). */
    private static final Set<String> markedDates = new HashSet<>();

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Set<String> getMarkedDates() {
        return markedDates;
    }
}
