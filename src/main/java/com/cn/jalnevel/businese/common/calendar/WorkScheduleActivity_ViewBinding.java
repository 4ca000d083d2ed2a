/*
 * Looks up each view of the work schedule screen by id and assigns it to the activity's matching
 * field. unbind clears those fields again.
 */
package com.cn.jalnevel.businese.common.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.CustomSwipeRefreshLayout;
import com.jalnevel.widget.calendar.view.MonthPager;

public class WorkScheduleActivity_ViewBinding implements Unbinder {
  private WorkScheduleActivity target;

  /**
   * Every lookup is required and typed, so a missing id or a view of the wrong class fails here,
   * during binding.
   */
  public WorkScheduleActivity_ViewBinding(WorkScheduleActivity target, View source) {
    this.target = target;

    target.mShowMonthView = Utils.findRequiredViewAsType(source, R.id.show_month_view, "field 'mShowMonthView'", TextView.class);
    target.mLastMonth = Utils.findRequiredViewAsType(source, R.id.last_month, "field 'mLastMonth'", TextView.class);
    target.mTvBackToday = Utils.findRequiredViewAsType(source, R.id.back_today_button, "field 'mTvBackToday'", TextView.class);
    target.mNextMonth = Utils.findRequiredViewAsType(source, R.id.next_month, "field 'mNextMonth'", TextView.class);
    target.mPagerView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mPagerView'", MonthPager.class);
    target.mTodoList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mTodoList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", CustomSwipeRefreshLayout.class);
  }

  /**
   * target is nulled before the fields are cleared, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    WorkScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field references are dropped; no listeners were set by this binding, so none are
    // removed.
    target.mShowMonthView = null;
    target.mLastMonth = null;
    target.mTvBackToday = null;
    target.mNextMonth = null;
    target.mPagerView = null;
    target.mTodoList = null;
    target.mRefreshLayout = null;
  }
}
