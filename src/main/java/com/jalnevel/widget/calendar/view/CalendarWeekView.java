/*
 * Draws one calendar day by inflating a layout into this view once, then, on each drawDay call,
 * measuring it at its natural size and painting it onto a shared canvas at the day's cell. The day
 * is stored in a protected field before measuring. The canvas is moved to the day's row and column
 * and restored afterwards, so later draws start from the same origin.
 */
package com.jalnevel.widget.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalnevel.widget.calendar.interfaces.CalendarRenderer;

/**
 * 类说明：日历View的布局文件
 */

public abstract class CalendarWeekView extends RelativeLayout implements CalendarRenderer{

    protected Context context;

    protected CalendarDay day;

    protected int layoutResId;

    public CalendarWeekView(Context context, int layoutResId) {
        super(context);
        // Runs before the fields are assigned, so it uses getContext() rather than the context
        // field, which is still null here.
        setupLayoutResource(layoutResId);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    private void setupLayoutResource(int layoutResId) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View view = inflater.inflate(layoutResId, this);
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // inflate with a root returns the root itself, so this view and the inflated view share
        // the same measured size.
        view.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void measureAndLayout() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void drawDay(Canvas canvas, CalendarDay day) {
        this.day = day;
        measureAndLayout();

        int save = canvas.save();

        int offsetX = computeOffsetX(canvas, day);
        // Each row is as tall as the measured view, e.g. row 2 with a 40px view starts at y=80.
        int offsetY = day.getRow() * getMeasuredHeight();
        canvas.translate(offsetX, offsetY);
        draw(canvas);
        canvas.restoreToCount(save);
    }

    // Centers the view horizontally within its column of a 7-day row
    private int computeOffsetX(Canvas canvas, CalendarDay day) {
        int partialWidth = canvas.getWidth() / 7;
        // A 700px canvas gives 100px columns, so a 60px view in column 3 is drawn at 300 + 20 =
        // 320. A view wider than its column makes this negative and shifts it left.
        int spareWidth = partialWidth - getMeasuredWidth();
        int adjust = spareWidth / 2;
        int position = day.getColumn() * partialWidth;
        return position + adjust;
    }
}
