/*
 * Binds BookCoachListActivity's view fields to views under the given root and wires the three day
 * buttons to onViewClicked. Each required view is looked up by id and cast; the description string
 * names the field and method in the error raised when that view is missing or of the wrong type.
 * The three clickable views are kept in fields so unbind can remove their listeners, and unbind
 * clears the activity's view fields and the target, so a second unbind throws.
 */
package com.cn.jalnevel.businese.student.bookcoach;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class BookCoachListActivity_ViewBinding implements Unbinder {
    private BookCoachListActivity target;

    private View tomorrowView;
    private View dayAfterTomorrowView;
    private View todayView;

    public BookCoachListActivity_ViewBinding(final BookCoachListActivity target, View source) {
        this.target = target;


        View tomorrow = Utils.findRequiredView(source, R.id.m_tv_tomorrow, "field 'mTvTomorrow' and method 'onViewClicked'");
        target.mTvTomorrow = Utils.castView(tomorrow, R.id.m_tv_tomorrow,
            "field 'mTvTomorrow'", TextView.class);
        tomorrowView = tomorrow;
        // DebouncingOnClickListener ignores repeat clicks until it enables itself again on the
        // next main-thread post, so a quick double tap runs one load.
        tomorrow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View day_after_tomorrow = Utils.findRequiredView(source, R.id.m_tv_day_after_tomorrow,
            "field 'mTvDayAfterTomorrow' and method 'onViewClicked'");
        target.mTvDayAfterTomorrow = Utils.castView(day_after_tomorrow, R.id.m_tv_day_after_tomorrow,
            "field 'mTvDayAfterTomorrow'", TextView.class);
        dayAfterTomorrowView = day_after_tomorrow;
        day_after_tomorrow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views with no click binding are looked up and cast in a single step.
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.m_recyclerview,
            "field 'mRecyclerview'", RecyclerView.class);
        target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.m_tv_course_name,
            "field 'mTvCourseName'", TextView.class);
        target.mTvDroneType = Utils.findRequiredViewAsType(source, R.id.m_tv_drone_type,
            "field 'mTvDroneType'", TextView.class);
        View today = Utils.findRequiredView(source, R.id.m_tv_date, "field 'mTvToday' and method 'onViewClicked'");
        target.mTvToday = Utils.castView(today, R.id.m_tv_date, "field 'mTvToday'",
            TextView.class);
        todayView = today;
        today.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        BookCoachListActivity target = this.target;
        // The target field doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTomorrow = null;
        target.mTvDayAfterTomorrow = null;
        target.mRecyclerview = null;
        target.mTvCourseName = null;
        target.mTvDroneType = null;
        target.mTvToday = null;

        // Listeners are detached before the references are dropped, so the views no longer hold
        // callbacks into the activity.
        tomorrowView.setOnClickListener(null);
        tomorrowView = null;
        dayAfterTomorrowView.setOnClickListener(null);
        dayAfterTomorrowView = null;
        todayView.setOnClickListener(null);
        todayView = null;
    }
}
