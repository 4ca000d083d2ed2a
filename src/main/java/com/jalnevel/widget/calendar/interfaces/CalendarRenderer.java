/*
 * Pages call createCopy once per cell, lazily, then drawDay with that cell.
 */
package com.jalnevel.widget.calendar.interfaces;

import android.graphics.Canvas;

import com.jalnevel.widget.calendar.view.CalendarDay;

/**
 * 类说明：日期格子的绘制接口。一个实例作模板，每个格子用 createCopy 得到自己的一份。
 */
public interface CalendarRenderer {

    void drawDay(Canvas canvas, CalendarDay day);

    CalendarRenderer createCopy();
}
