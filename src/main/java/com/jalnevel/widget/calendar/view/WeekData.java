/*
 * Holds one week's index and a seven-slot array of days, all null until filled.
 */
package com.jalnevel.widget.calendar.view;

public class WeekData {
    public int weekIndex;
    public CalendarDay[] days = new CalendarDay[7];

    public WeekData(int weekIndex) {
        this.weekIndex = weekIndex;
    }
}
