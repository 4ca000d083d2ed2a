/*
 * Renders one calendar day cell from the day and day type set on the CalendarWeekView base class.
 * Before each layout it sets the label, the marker dot, the selection background and the text
 * colour, and then lets the base class measure. Marked days come from
 * CalendarUtils.getMarkedDates, matched on the date's string form. The adapter builds its cells
 * from createCopy, which gives a fresh view with the same layout.
 */
package com.cn.jalnevel.businese.common.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.jalnevel.widget.calendar.CalendarUtils;
import com.jalnevel.widget.calendar.component.DayType;
import com.jalnevel.widget.calendar.interfaces.CalendarRenderer;
import com.jalnevel.widget.calendar.model.CalendarDate;
import com.jalnevel.widget.calendar.view.CalendarWeekView;

public class CalendarDayView extends CalendarWeekView {
    private TextView dateText;
    private View markerView;
    private View selectedBackground;
    /**
     * Built once when the view is created from the no-argument CalendarDate constructor, and used
     * only to choose the label for today.
     */
    private final CalendarDate today =
            new CalendarDate();

    public CalendarDayView(Context context, int resId) {
        super(context, resId);
        // The layout must contain the tv_date, maker and selected_background ids, because the
        // update methods use these views without null checks.
        dateText = (TextView) findViewById(R.id.tv_date);
        markerView = findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);

    }

    @Override
    public void measureAndLayout() {
        // The label, marker and colours are updated before super.measureAndLayout, so the base
        // class measures the updated content.
        setDayLabel(day.getDate());
        updateMarker(day.getDate(), day.getDayType());
        updateTextColor(day.getDate(), day.getDayType());
        super.measureAndLayout();
    }

    @Override
    public CalendarRenderer createCopy() {
        // Uses the same context and layout resource, so each copy inflates its own set of child
        // views.
        return new CalendarDayView(context, layoutResId);
    }

    // Shows the marker dot on dates that are marked
    private void updateMarker(CalendarDate date, DayType type) {
        // The match is on date.toString(), so it depends on the marked set using the same string
        // format.
        if (CalendarUtils.getMarkedDates().contains(date.toString())) {
            markerView.setVisibility(View.VISIBLE);
        } else {
            markerView.setVisibility(View.GONE);
        }
    }

    // Marked dates are blue, days outside the current month grey
    private void updateTextColor(CalendarDate date, DayType type) {
        if (CalendarUtils.getMarkedDates().contains(date.toString())) {
            // A marked day shows the selection background only when it is selected. Outside the
            // current month it uses the same grey as unmarked days.
            selectedBackground.setVisibility(type == DayType.SELECT ? View.VISIBLE : View.GONE);
            if (type == DayType.NEXT_MONTH || type == DayType.PAST_MONTH) {
                dateText.setTextColor(Color.parseColor("#999999"));
            } else {
                dateText.setTextColor(Color.parseColor("#0FAAF4"));
            }
        } else {
            // For an unmarked day only SELECT shows the background, and both the selected and the
            // ordinary in-month case use the same dark text.
            if (type == DayType.SELECT) {
                selectedBackground.setVisibility(View.VISIBLE);

                dateText.setTextColor(Color.parseColor("#333333"));
            } else if (type == DayType.NEXT_MONTH || type == DayType.PAST_MONTH) {
                selectedBackground.setVisibility(View.GONE);

                dateText.setTextColor(Color.parseColor("#999999"));
            } else {
                selectedBackground.setVisibility(View.GONE);
                dateText.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    // Today is labelled with a single character instead of its day number
    private void setDayLabel(CalendarDate date) {
        if (date != null) {
            if (date.isSameDate(today)) {
                dateText.setText("今");
            } else {
                // A null date leaves the previous label unchanged.
                dateText.setText(date.day + "");
            }
        }
    }
}
