/*
 * Holds a year, 1-based month and day in public mutable fields; equality, hashing and toString all
 * derive from those three fields, and modifyMonth returns a new instance instead of changing this
 * one. The two-argument-free constructor reads today from the default Calendar; the three-argument
 * one stores its values without checking them.
 */
package com.jalnevel.widget.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 类说明：日历中的一天（年、月、日），month 从 1 开始
 */
public class CalendarDate implements Serializable {

    public int year;
    public int month;
    public int day;

    /**
     * Today.
     */
    public CalendarDate() {
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the + 1.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * The same day of the month {@code offset} months later (earlier if negative), clamped to the
     * length of that month.
     */
    public CalendarDate modifyMonth(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Starting from day 1 stops the add from spilling into the following month; for example,
        // January 31 plus one month goes via February 1, the maximum is 28 in a common year, and
        // min(31, 28) gives February 28.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        calendar.add(Calendar.MONTH, offset);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                Math.min(day, maxDay));
    }

    public boolean isSameDate(CalendarDate other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    public boolean isSameMonth(CalendarDate other) {
        return other != null && year == other.year && month == other.month;
    }

    /**
     * e.g. "2018年5月"
     */
    public String getMonthText() {
        return year + "年" + month + "月";
    }

    /**
     * "yyyy-MM-dd", the form the marked dates are kept in.
     */
    @Override
    public String toString() {
        return String.format("%04d-%02d-%02d", year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && isSameDate((CalendarDate) o);
    }

    @Override
    public int hashCode() {
        // Packs the fields as digits, e.g. 2018-05-20 hashes to 20180520.
        return (year * 100 + month) * 100 + day;
    }
}
