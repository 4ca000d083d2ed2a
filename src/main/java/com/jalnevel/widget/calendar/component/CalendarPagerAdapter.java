/*
 * Turns pager positions into months: each page shows baseDate shifted by its distance from
 * CENTER_POSITION, so changing baseDate and calling refreshPages moves every page at once. The
 * adapter also owns the selected date, which pages read while building their grid, and edits the
 * shared marked-date set before refreshing. Day taps come back from the pages through
 * onDayClicked, which updates the selection and then tells the listener whether a day of this
 * month or of a neighbouring month was tapped.
 */
package com.jalnevel.widget.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevel.widget.calendar.CalendarUtils;
import com.jalnevel.widget.calendar.interfaces.CalendarRenderer;
import com.jalnevel.widget.calendar.interfaces.OnCalendarItemListener;
import com.jalnevel.widget.calendar.model.CalendarDate;
import com.jalnevel.widget.calendar.view.CalendarDay;
import com.jalnevel.widget.calendar.view.CalendarPageView;
import com.jalnevel.widget.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：MonthPager的适配器。三个页面循环复用（位置对 3 取模），MonthPager.CENTER_POSITION 处显示基准月。
 */
public class CalendarPagerAdapter extends PagerAdapter {

    private static final int PAGE_COUNT = 3;

    private final ArrayList<CalendarPageView> pages = new ArrayList<>();
    private final OnCalendarItemListener listener;
    /** the month shown at CENTER_POSITION */
    private CalendarDate baseDate = new CalendarDate();
    private CalendarDate selectedDate = new CalendarDate();
    private int currentPosition = MonthPager.CENTER_POSITION;

    /**
     * Pages always show whole months; MONTH is the only display mode.
     */
    public CalendarPagerAdapter(Context context, OnCalendarItemListener listener,
                                CalendarType.DisplayMode displayMode, CalendarRenderer dayRenderer) {
        this.listener = listener;
        // All three pages are created up front and share this adapter and the one renderer
        // template.
        for (int i = 0; i < PAGE_COUNT; i++) {
            pages.add(new CalendarPageView(context, this, dayRenderer));
        }
    }

    @Override
    public int getCount() {
        // Twice CENTER_POSITION keeps the centre mid-range, so the user can page about that many
        // months either way.
        return MonthPager.CENTER_POSITION * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any three neighbouring positions differ modulo 3, so the page in view and both of its
        // neighbours are always distinct views.
        CalendarPageView page = pages.get(position % PAGE_COUNT);
        // A reused page may still be attached under an old position; it must be detached first,
        // because adding a view that already has a parent throws.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        page.setPosition(position);
        // For example, position CENTER_POSITION + 2 shows the base month plus two months.
        page.setSeedDate(baseDate.modifyMonth(position - MonthPager.CENTER_POSITION));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        CalendarPageView page = (CalendarPageView) object;
        // The page may already show another position.
        if (page.getPosition() == position) {
            container.removeView(page);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Remembers the page in view so notifyDataChanged can put the chosen date's month there.
        currentPosition = position;
    }

    public ArrayList<CalendarPageView> getPages() {
        return pages;
    }

    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    /**
     * Selects the date and shows its month on the current page.
     */
    public void notifyDataChanged(CalendarDate date) {
        selectedDate = date;
        // For example, with currentPosition at CENTER_POSITION + 1 and a date in May, baseDate
        // becomes April, so the page in view shows May.
        baseDate = date.modifyMonth(MonthPager.CENTER_POSITION - currentPosition);
        refreshPages();
    }

    /**
     * Replaces the marked dates ("yyyy-MM-dd").
     */
    public void setSignedDates(List<String> dates) {
        // Clearing the shared static set changes the marks of every calendar in the process.
        CalendarUtils.getMarkedDates().clear();
        if (dates != null) {
            CalendarUtils.getMarkedDates().addAll(dates);
        }
        refreshPages();
    }

    public void addSignedDate(String date) {
        CalendarUtils.getMarkedDates().add(date);
        refreshPages();
    }

    /**
     * Called by a page when one of its days is tapped.
     */
    public void onDayClicked(CalendarDay day) {
        // The selection changes and pages rebuild before the listener is told.
        selectedDate = day.getDate();
        refreshPages();
        if (listener == null) {
            return;
        }
        // A tap on a day of a neighbouring month reports only an offset, though the selection has
        // already moved to that day.
        if (day.getDayType() == DayType.PAST_MONTH) {
            listener.onSelectOtherMonth(-1);
        } else if (day.getDayType() == DayType.NEXT_MONTH) {
            listener.onSelectOtherMonth(1);
        } else {
            listener.onSelectDate(day.getDate());
        }
    }

    private void refreshPages() {
        for (CalendarPageView page : pages) {
            // Pages never instantiated keep position -1 and are skipped.
            if (page.getPosition() >= 0) {
                page.setSeedDate(baseDate.modifyMonth(page.getPosition() - MonthPager.CENTER_POSITION));
            }
        }
    }
}
