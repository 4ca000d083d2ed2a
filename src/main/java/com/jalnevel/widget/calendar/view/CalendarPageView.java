/*
 * setSeedDate rebuilds the grid of days for the seed's month, reading the selected date from the
 * adapter, and invalidates; onDraw then walks the grid and gives each cell its own renderer copy.
 * Touches are tracked by hand: a down and up within the touch slop count as a tap, which is mapped
 * to a cell by column width and row height and passed to the adapter. The adapter sets the
 * position and reads it to decide which month the page shows.
 */
package com.jalnevel.widget.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalnevel.widget.calendar.component.CalendarPagerAdapter;
import com.jalnevel.widget.calendar.component.DayType;
import com.jalnevel.widget.calendar.interfaces.CalendarRenderer;
import com.jalnevel.widget.calendar.model.CalendarDate;

import java.util.Calendar;

/**
 * 类说明：一页月视图：6 行 7 列（周日在第一列），前后补上月、下月的日期，每格由渲染器的一份拷贝绘制
 */
@SuppressLint("ViewConstructor")
public class CalendarPageView extends View {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final CalendarPagerAdapter adapter;
    private final CalendarRenderer template;
    /**
     * Filled on first draw and kept for the page's life, so each cell reuses one renderer across
     * months.
     */
    private final CalendarRenderer[][] renderers = new CalendarRenderer[ROWS][COLUMNS];
    /**
     * Empty until setSeedDate; onDraw and onTap return early while seedDate is null.
     */
    private final CalendarDay[][] days = new CalendarDay[ROWS][COLUMNS];
    private CalendarDate seedDate;
    /**
     * -1 means the page was never instantiated, and refreshPages skips it.
     */
    private int position = -1;

    private final int touchSlop;
    private float downX;
    private float downY;

    public CalendarPageView(Context context, CalendarPagerAdapter adapter, CalendarRenderer template) {
        super(context);
        this.adapter = adapter;
        this.template = template;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public void setSeedDate(CalendarDate seedDate) {
        this.seedDate = seedDate;
        buildDays();
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Fills the grid for the month of the seed date and marks the selected day.
     */
    private void buildDays() {
        if (seedDate == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(seedDate.year, seedDate.month - 1, 1);
        // Days of the previous month before the 1st: if the 1st is a Wednesday, DAY_OF_WEEK is 4,
        // leading is 3, and the grid starts on the Sunday three days earlier.
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        calendar.add(Calendar.DAY_OF_MONTH, -leading);
        CalendarDate selected = adapter.getSelectedDate();
        // 42 cells cover any month: at most 6 leading days plus 31 days is 37, and the rest comes
        // from the next month.
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                CalendarDate date = new CalendarDate(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                DayType type;
                if (!date.isSameMonth(seedDate)) {
                    // Comparing year * 12 + month puts December of the previous year before
                    // January of this one.
                    type = (date.year * 12 + date.month) < (seedDate.year * 12 + seedDate.month)
                            ? DayType.PAST_MONTH : DayType.NEXT_MONTH;
                } else if (date.isSameDate(selected)) {
                    type = DayType.SELECT;
                } else {
                    type = DayType.CURRENT_MONTH;
                }
                days[row][column] = new CalendarDay(row, column, date, type);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (seedDate == null) {
            return;
        }
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                if (renderers[row][column] == null) {
                    renderers[row][column] = template.createCopy();
                }
                renderers[row][column].drawDay(canvas, days[row][column]);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on down is what lets this view receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                // The finger must move less than the touch slop on both axes to count as a tap;
                // larger moves are ignored.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void onTap(float x, float y) {
        if (seedDate == null || getWidth() == 0) {
            return;
        }
        // For example, a width of 700 gives 100-pixel columns, so x = 350 falls in column 3.
        int column = (int) (x / (getWidth() / (float) COLUMNS));
        int row = (int) (y / rowHeight());
        // Taps below the last row or outside the view are dropped.
        if (row < 0 || row >= ROWS || column < 0 || column >= COLUMNS) {
            return;
        }
        adapter.onDayClicked(days[row][column]);
    }

    /**
     * The height each row is drawn with: the measured height of the day view, when it is one.
     */
    private float rowHeight() {
        CalendarRenderer renderer = renderers[0][0];
        // When the renderer copy is a View that has been measured, rows are taken to be its
        // height; otherwise the page height is split over six rows, e.g. 600 pixels gives 100 per
        // row.
        if (renderer instanceof View && ((View) renderer).getMeasuredHeight() > 0) {
            return ((View) renderer).getMeasuredHeight();
        }
        return getHeight() / (float) ROWS;
    }
}
