/*
 * Binds ExamStudentViewHolder's four text fields (name, time, class, status) from a row view,
 * throwing if any id is missing or is not a TextView. unbind nulls all four fields and throws on a
 * second call.
 */
package com.cn.jalnevel.businese.exam.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class ExamStudentDataAdapter$ExamStudentViewHolder_ViewBinding implements Unbinder {
  private ExamStudentDataAdapter.ExamStudentViewHolder target;

  public ExamStudentDataAdapter$ExamStudentViewHolder_ViewBinding(
      ExamStudentDataAdapter.ExamStudentViewHolder target, View source) {
    this.target = target;

    target.mTvExamStudentName = Utils.findRequiredViewAsType(source, R.id.m_tv_exam_student_name, "field 'mTvExamStudentName'", TextView.class);
    target.mTvExamStudentTime = Utils.findRequiredViewAsType(source, R.id.m_tv_exam_student_time, "field 'mTvExamStudentTime'", TextView.class);
    target.mTvExamStudentClass = Utils.findRequiredViewAsType(source, R.id.m_tv_exam_student_class, "field 'mTvExamStudentClass'", TextView.class);
    target.mTvExamStudentStatus = Utils.findRequiredViewAsType(source, R.id.m_tv_exam_student_status, "field 'mTvExamStudentStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    ExamStudentDataAdapter.ExamStudentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvExamStudentName = null;
    target.mTvExamStudentTime = null;
    target.mTvExamStudentClass = null;
    target.mTvExamStudentStatus = null;
  }
}
