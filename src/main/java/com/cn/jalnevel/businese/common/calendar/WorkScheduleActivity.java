/*
 * Shows a month calendar in a swipeable pager, with a header label, previous and next month
 * buttons, and a back-to-today button. A list of user types sits below it. onCreate binds views,
 * sets the header to the current date, builds a listener and adapter from a template day view, and
 * then wires the pager and buttons. Selecting a date, or landing on a new page, updates the shared
 * selectedDate and the header. The first window focus gain and the back-to-today button both
 * rebuild the adapter around today.
 */
package com.cn.jalnevel.businese.common.calendar;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.widge.CustomSwipeRefreshLayout;
import com.jalnevel.widget.calendar.CalendarUtils;
import com.jalnevel.widget.calendar.component.CalendarPagerAdapter;
import com.jalnevel.widget.calendar.component.CalendarType;
import com.jalnevel.widget.calendar.interfaces.OnCalendarItemListener;
import com.jalnevel.widget.calendar.model.CalendarDate;
import com.jalnevel.widget.calendar.view.MonthPager;

import java.util.ArrayList;

public class WorkScheduleActivity extends NavBarActivity {

    private CalendarPagerAdapter calendarAdapter;

    private OnCalendarItemListener calendarListener;

    /**
     * Refreshed from the adapter on each page change.
     */
    private ArrayList<com.jalnevel.widget.calendar.view.CalendarPageView> pageViews = new ArrayList<>();

    private CalendarDate selectedDate;

    /**
     * Starts at the pager's center position, which is also the first page shown.
     */
    private int currentPage = MonthPager.CENTER_POSITION;

    @BindView(R.id.show_month_view)
    TextView mShowMonthView;

    @BindView(R.id.last_month)
    TextView mLastMonth;

    @BindView(R.id.back_today_button)
    TextView mTvBackToday;

    @BindView(R.id.next_month)
    TextView mNextMonth;

    @BindView(R.id.calendar_view)
    MonthPager mPagerView;

    @BindView(R.id.list)
    RecyclerView mTodoList;

    @BindView(R.id.refreshLayout)
    CustomSwipeRefreshLayout mRefreshLayout;

    /**
     * Makes sure that only the first focus gain jumps to today, so returning from another window
     * keeps the month being viewed.
     */
    private boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_schedule);
        ButterKnife.bind(this);
        navBar.setTitle(R.string.coach_my_schedule);
        // 270 dp is converted to pixels for the current screen density before it is handed to the
        // pager.
        mPagerView.setViewheight(CalendarUtils.dpToPx(getActivity(), 270));
        mTodoList.setHasFixedSize(true);
        mTodoList.setLayoutManager(new LinearLayoutManager(this));
        mTodoList.setAdapter(new UserTypeAdapter(this));
        mRefreshLayout.setEnabled(true);
        // initToday must run first so that the header has text before any page callbacks fire.
        initToday();
        initCalendar();
        bindNavigationClicks();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Jump to today only on the first focus gain
        if (hasFocus && !initialized) {
            refreshToToday();
            initialized = true;
        }
    }

    private void bindNavigationClicks() {

        mTvBackToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToToday();
            }
        });

        mNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page from the current position, and the page change listener then
                // updates the header from that page.
                mPagerView.setCurrentItem(mPagerView.getCurrentPosition() + 1);
            }
        });

        mLastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPagerView.setCurrentItem(mPagerView.getCurrentPosition() - 1);
            }
        });

    }

    private void initToday() {
        selectedDate = new CalendarDate();
        mShowMonthView.setText(selectedDate.toString());
    }

    private void initCalendar() {
        // The listener is created first because the adapter is given it in its constructor.
        initCalendarListener();
        // Template day view that the adapter copies for every cell
        CalendarDayView viewDay = new CalendarDayView(getActivity(), R.layout.custom_day);
        calendarAdapter =
                new CalendarPagerAdapter(getActivity(), calendarListener, CalendarType.DisplayMode.MONTH,
                        viewDay);
        initPager();
    }


    private void initCalendarListener() {
        calendarListener = new OnCalendarItemListener() {

            @Override
            public void onSelectDate(CalendarDate date) {
                showSelectedDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                // A tap on a day from another month asks the pager to move by that month offset.
                mPagerView.selectOtherMonth(offset);
            }
        };
    }

    private void showSelectedDate(CalendarDate date) {
        selectedDate = date;
        mShowMonthView.setText(selectedDate.toString());
        LogUtils.debug("DATE", "当前时间\n" + date.getYear() + date.getMonth() + date.getDay());

    }

    private void initPager() {
        mPagerView.setAdapter(calendarAdapter);
        // Starting at the center leaves room to swipe in both directions.
        mPagerView.setCurrentItem(MonthPager.CENTER_POSITION);
        // Pages fade out as they move away from the center
        mPagerView.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // A page at position 0 stays fully opaque. At 0.5 the alpha is 0.5, which becomes
                // about 0.71 after the square root. At 1 or beyond it becomes 0.
                float alpha = Math.max(0f, 1 - Math.abs(position));
                page.setAlpha((float) Math.sqrt(alpha));
            }
        });
        mPagerView.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                pageViews = calendarAdapter.getPages();
                // The adapter reuses a small list of page views, so the pager position is mapped
                // onto it with modulo. For example, position 1000 with 3 pages gives index 1. The
                // page's seed date then becomes the selected date.
                if (pageViews.get(position
                        % pageViews.size()) instanceof com.jalnevel.widget.calendar.view.CalendarPageView) {
                    CalendarDate seed =
                            pageViews.get(
                                    position % pageViews.size()).getSeedDate();
                    selectedDate = seed;
                    mShowMonthView.setText(selectedDate.toString());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void backToToday() {
        refreshToToday();

    }

    private void refreshToToday() {
        CalendarDate today = new CalendarDate();
        // The adapter is told about today so its pages can redraw around that date, and the header
        // is set to match.
        calendarAdapter.notifyDataChanged(today);
        mShowMonthView.setText(today.toString());
    }


}
