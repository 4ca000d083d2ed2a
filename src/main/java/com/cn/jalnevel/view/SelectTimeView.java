/*
 * Two-wheel time picker: one wheel lists maxDay dates starting from today, the other lists the 24
 * hours. setCurrentTime and setStartTime both rebuild the two lists and reposition the wheels. Any
 * wheel change rebuilds the selected time and passes it, with its timestamp, to the registered
 * listener. The lists exist only after one of those setters has run, and getSelectedTime depends
 * on them.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.DateObject;
import com.cn.jalnevel.widge.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectTimeView extends LinearLayout implements WheelView.OnWheelPickerListener {
    private WheelView dateWheel, hourWheel;
    private DateObject currentTime, startTime;
    private Calendar calendar;
    private ArrayList<DateObject> dateList;
    private ArrayList<DateObject> hourList;
    private SelectTimeView.OnTimeSelectedListener listener;
    /**
     * Number of date entries, 30 by default. Only loadDates reads it, so a new value shows after
     * the next setCurrentTime or setStartTime.
     */
    private int maxDay = 30;

    public SelectTimeView(Context context) {
        super(context);
        init();
    }

    public SelectTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnWheelStatusChangeListner(SelectTimeView.OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public void setMaxDay(int maxDay) {
        this.maxDay = maxDay;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_time, this);
        dateWheel = (WheelView) findViewById(R.id.wv_select_date);
        hourWheel = (WheelView) findViewById(R.id.wv_select_hour);

        // Both wheels report changes to this view, which merges them in onWheelChanged.
        dateWheel.setOnWheelPickerListener(this);
        hourWheel.setOnWheelPickerListener(this);

        dateWheel.setOffset(1);
        hourWheel.setOffset(1);

        setTouch(dateWheel, hourWheel);
    }

    /**
     * On every touch, each wheel asks its parent not to intercept, so a scrolling container does
     * not take over the drag. Returning false leaves the event to the wheel itself.
     */
    private void setTouch(WheelView... wheelViews) {
        for (int i = 0; i < wheelViews.length; i++) {
            wheelViews[i].setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }
    }

    /**
     * Both lists are rebuilt on every call. With no current time, both wheels go to their first
     * item. Otherwise, the date is found by indexOf, which relies on DateObject equality, and the
     * hour index equals the hour itself. For example, hour 14 selects item 14 of the ordered 0–23
     * list.
     */
    private void updateSelection() {
        loadDates();
        loadHours();
        if (currentTime == null) {
            dateWheel.setSelection(0);
            hourWheel.setSelection(0);
        } else {
            int position = dateList.indexOf(currentTime);
            dateWheel.setSelection(position);
            hourWheel.setSelection(currentTime.getHour());
        }
    }

    public void setCurrentTime(DateObject currentTime) {
        this.currentTime = currentTime;
        updateSelection();
    }

    public void setStartTime(DateObject startTime) {
        this.startTime = startTime;
        updateSelection();
    }

    /**
     * Builds maxDay entries from today's date and day of the week. The second and third
     * constructor arguments grow by one per entry, and the wheel shows each entry's getListItem
     * text.
     */
    private void loadDates() {
        calendar = Calendar.getInstance();
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        dateList = new ArrayList<>();
        Date date = new Date();

        ArrayList<String> wheelItems = new ArrayList<>();
        for (int i = 0; i < maxDay; i++) {
            DateObject dateObject = new DateObject(date, week + i + 2, i + 2);
            dateList.add(dateObject);
            wheelItems.add(dateObject.getListItem());
        }
        dateWheel.setItems(wheelItems);
    }

    /**
     * Hour i sits at index i, which updateSelection relies on when it selects by hour.
     */
    private void loadHours() {
        hourList = new ArrayList<>();
        ArrayList<String> wheelItems = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            DateObject dateObject = new DateObject(i, -1, true);
            hourList.add(dateObject);
            wheelItems.add(dateObject.getListItem());
        }
        hourWheel.setItems(wheelItems);
    }

    /**
     * The date entry is cloned so that setHour does not change the entry stored in dateList. For
     * example, date index 3 with hour index 9 returns a copy of dateList[3] with hour 9.
     */
    public DateObject getSelectedTime() {
        DateObject d1 = dateList.get(dateWheel.getSelected());
        DateObject d2 = hourList.get(hourWheel.getSelected());

        d1 = d1.clone();
        d1.setHour(d2.getHour());
        return d1;
    }

    @Override
    public void onWheelChanged(int position, String item) {
        if (this.listener != null) {
            // getSelectedTime is called twice, and each call builds its own copy: one is passed as
            // the object, the other is turned into the timestamp.
            this.listener.onTimeSelected(this, getSelectedTime(), DateObject.changeToTimeStamp(getSelectedTime()));
        }
    }

    /**
     * 时间改变
     */
    public interface OnTimeSelectedListener {
        /**
         * Receives the picker view, the merged date-and-hour value and its timestamp after every
         * wheel change.
         */
        void onTimeSelected(View view, DateObject selectedTime, long timeStamp);
    }
}
