/*
 * Describes one grid cell: its row, column, date and state, all set once in the constructor with
 * no setters; pages build these and pass them to renderers and, on a tap, to the adapter.
 */
package com.jalnevel.widget.calendar.view;

import com.jalnevel.widget.calendar.component.DayType;
import com.jalnevel.widget.calendar.model.CalendarDate;

/**
 * 类说明：月视图中的一个格子：行、列、日期和状态
 */
public class CalendarDay {

    private int row;
    private int column;
    private CalendarDate date;
    private DayType dayType;

    public CalendarDay(int row, int column, CalendarDate date, DayType dayType) {
        this.row = row;
        this.column = column;
        this.date = date;
        this.dayType = dayType;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public CalendarDate getDate() {
        return date;
    }

    public DayType getDayType() {
        return dayType;
    }
}
