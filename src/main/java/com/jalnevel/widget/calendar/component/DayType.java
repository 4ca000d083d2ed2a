package com.jalnevel.widget.calendar.component;

/**
 * 类说明：日期格子的状态
 */
public enum DayType {
    /** the selected day */
    SELECT,
    /** a day of the month shown */
    CURRENT_MONTH,
    /** a day of the previous month filling the first week */
    PAST_MONTH,
    /** a day of the next month filling the last weeks */
    NEXT_MONTH
}
