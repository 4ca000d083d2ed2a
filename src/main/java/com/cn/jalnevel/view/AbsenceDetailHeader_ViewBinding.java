/*
 * Connects an AbsenceDetailHeader's three annotated fields to views found by id in a source view,
 * and disconnects them again. The constructor fails if an id is absent or the view has the wrong
 * type. unbind nulls the fields and may run only once.
 */
package com.cn.jalnevel.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class AbsenceDetailHeader_ViewBinding implements Unbinder {
  private AbsenceDetailHeader target;

  public AbsenceDetailHeader_ViewBinding(AbsenceDetailHeader target,
      View source) {
    this.target = target;

    target.mTvStudentName = Utils.findRequiredViewAsType(source, R.id.m_tv_student_name, "field 'mTvStudentName'", TextView.class);
    target.mTvLeaveCourseCount = Utils.findRequiredViewAsType(source, R.id.m_tv_leave_course_count, "field 'mTvLeaveCourseCount'", TextView.class);
    target.mContentLay = Utils.findRequiredViewAsType(source, R.id.ll_place, "field 'mContentLay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AbsenceDetailHeader target = this.target;
    // The first unbind clears the stored target, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStudentName = null;
    target.mTvLeaveCourseCount = null;
    target.mContentLay = null;
  }
}
