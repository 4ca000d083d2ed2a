/*
 * Binds the fragment's refresh view with ButterKnife on top of the base fragment binding. The
 * constructor runs the superclass binding first and then stores the required view. unbind clears
 * this field before delegating to the superclass unbind, and a second unbind throws.
 */
package com.cn.jalnevel.businese.student.subjectinfo;

import android.view.View;

import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.BaseRefreshLoadMoreFragment_ViewBinding;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

public class StudentTheoreticalCourseFragment_ViewBinding extends
    BaseRefreshLoadMoreFragment_ViewBinding {
  private StudentTheoreticalCourseFragment target;

  public StudentTheoreticalCourseFragment_ViewBinding(StudentTheoreticalCourseFragment target,
      View source) {
    super(target, source);
    this.target = target;

    target.mCustomRefreshView = Utils
        .findRequiredViewAsType(source, R.id.m_custom_refresh_layout, "field 'mCustomRefreshView'",
        CustomRefreshView.class);
  }

  @Override
  public void unbind() {
    StudentTheoreticalCourseFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mCustomRefreshView = null;

    super.unbind();
  }
}
