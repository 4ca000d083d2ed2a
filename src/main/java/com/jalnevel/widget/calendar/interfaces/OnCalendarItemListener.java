package com.jalnevel.widget.calendar.interfaces;

import com.jalnevel.widget.calendar.model.CalendarDate;

/**
 * 类说明：日期点击回调
 */
public interface OnCalendarItemListener {

    void onSelectDate(CalendarDate date);

    /**
     * A day of the previous (-1) or next (1) month was tapped.
     */
    void onSelectOtherMonth(int offset);
}
