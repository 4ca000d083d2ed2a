package com.cn.jalnevel.entity;

import java.util.Calendar;
import java.util.Date;

/**
 * An entry of the time wheels: either a day (year, month, day and week) or an hour of the day.
 * A day entry carries the hour chosen with it; two day entries are equal when their dates are.
 */
public class DateObject implements Cloneable {

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private int year;
    private int month;
    private int day;
    private int week;
    private int hour;
    private int minute;
    private boolean hourItem;

    /**
     * A day entry, dayOffset days after date. week is the Calendar.DAY_OF_WEEK of that day, which
     * may run past 7 (8 is Sunday again).
     */
    public DateObject(Date date, int week, int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.week = (week - 1) % 7;
        this.hourItem = false;
    }

    /**
     * An hour entry; a negative minute is shown as a whole hour.
     */
    public DateObject(int hour, int minute, boolean hourItem) {
        this.hour = hour;
        this.minute = minute;
        this.hourItem = hourItem;
    }

    /**
     * The earliest start a leave can have: two days from now, at the current hour (the first day
     * of the day wheel).
     */
    public static DateObject getNewStartTime() {
        Calendar calendar = Calendar.getInstance();
        DateObject dateObject = new DateObject(calendar.getTime(), calendar.get(Calendar.DAY_OF_WEEK) + 2, 2);
        dateObject.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        return dateObject;
    }

    /**
     * Milliseconds of the entry's day at its hour (minute 0).
     */
    public static long changeToTimeStamp(DateObject dateObject) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(dateObject.year, dateObject.month - 1, dateObject.day, dateObject.hour, 0, 0);
        return calendar.getTimeInMillis();
    }

    public String getListItem() {
        if (hourItem) {
            return String.format("%02d:%02d", hour, minute < 0 ? 0 : minute);
        }
        return month + "月" + day + "日 " + WEEK_NAMES[week];
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    /**
     * One hour later; 23 o'clock moves on to 0 o'clock of the next day.
     */
    public void addHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(changeToTimeStamp(this));
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
    }

    @Override
    public DateObject clone() {
        try {
            return (DateObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DateObject)) {
            return false;
        }
        DateObject that = (DateObject) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }
}
