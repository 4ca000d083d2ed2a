/*
 * Connects PracticeStudentInfoActivity's annotated fields and click handler to its layout, and
 * undoes that wiring on unbind. The constructor looks up each required view in source and assigns
 * it to the matching field. It gives the return, start, and change-subject views a debouncing
 * listener that forwards to onViewClicked. It keeps those three views so unbind can remove their
 * listeners before it nulls every field.
 */
package com.cn.jalnevel.businese.coach.practicestudentlist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class PracticeStudentInfoActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PracticeStudentInfoActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View returnBtnView;
  private View startExamBtnView;
  private View changeSubjectView;

  public PracticeStudentInfoActivity_ViewBinding(final PracticeStudentInfoActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.mExamStudentName = Utils.findRequiredViewAsType(
        source, R.id.m_tv_exam_student_name, "field 'mExamStudentName'", TextView.class);
    target.mExamStudentId = Utils.findRequiredViewAsType(
        source, R.id.m_tv_exam_student_id, "field 'mExamStudentId'", TextView.class);
    target.mExamStudentTime = Utils.findRequiredViewAsType(
        source, R.id.m_tv_exam_student_time, "field 'mExamStudentTime'", TextView.class);
    target.mExamStudentType = Utils.findRequiredViewAsType(
        source, R.id.m_tv_exam_student_type, "field 'mExamStudentType'", TextView.class);
    target.mExamStudentSubject = Utils.findRequiredViewAsType(
        source, R.id.m_tv_exam_student_subject, "field 'mExamStudentSubject'", TextView.class);
    // This view is both a field and a click target, so it is looked up once, then cast and given a
    // listener.
    View view = Utils.findRequiredView(source, R.id.m_return_tv, "field 'mReturnBtn' and method 'onViewClicked'");
    target.mReturnBtn = Utils.castView(view, R.id.m_return_tv, "field 'mReturnBtn'", TextView.class);
    returnBtnView = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick, so a double tap on
    // start opens one dialog flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_start_exam_tv, "field 'mStartExamBtn' and method 'onViewClicked'");
    target.mStartExamBtn = Utils.castView(view, R.id.m_start_exam_tv, "field 'mStartExamBtn'", TextView.class);
    startExamBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNoCheckLlt = Utils.findRequiredViewAsType(
        source, R.id.m_no_check_llt, "field 'mNoCheckLlt'", LinearLayout.class);
    target.mExamStatusTv = Utils.findRequiredViewAsType(
        source, R.id.m_exam_status, "field 'mExamStatusTv'", TextView.class);
    target.mCheckMsgTv = Utils.findRequiredViewAsType(
        source, R.id.m_check_msg_tv, "field 'mCheckMsgTv'", TextView.class);
    target.mExamStudentSex = Utils.findRequiredViewAsType(
        source, R.id.m_tv_exam_student_sex, "field 'mExamStudentSex'", TextView.class);
    target.mTvExamLocation = Utils.findRequiredViewAsType(
        source, R.id.m_tv_exam_location, "field 'mTvExamLocation'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(
        source, R.id.m_tv_student_phone, "field 'mTvPhone'", TextView.class);
    // The change-subject view has no field; it is kept only for its listener.
    view = Utils.findRequiredView(source, R.id.ll_change_subject, "method 'onViewClicked'");
    changeSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so a second call fails at the check instead of
    // touching a released activity.
    PracticeStudentInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExamStudentName = null;
    target.mExamStudentId = null;
    target.mExamStudentTime = null;
    target.mExamStudentType = null;
    target.mExamStudentSubject = null;
    target.mReturnBtn = null;
    target.mStartExamBtn = null;
    target.mNoCheckLlt = null;
    target.mExamStatusTv = null;
    target.mCheckMsgTv = null;
    target.mExamStudentSex = null;
    target.mTvExamLocation = null;
    target.mTvPhone = null;

    // Listeners are removed so the views no longer call back into the activity.
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
    startExamBtnView.setOnClickListener(null);
    startExamBtnView = null;
    changeSubjectView.setOnClickListener(null);
    changeSubjectView = null;
  }
}
