/*
 * Lists the display modes; MONTH is the only one.
 */
package com.jalnevel.widget.calendar.component;

/**
 * 类说明：日历的显示方式
 */
public class CalendarType {

    public enum DisplayMode {
        MONTH
    }
}
