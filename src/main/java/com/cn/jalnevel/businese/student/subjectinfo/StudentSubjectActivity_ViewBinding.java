/*
 * Binds StudentSubjectActivity's tab pager with ButterKnife. The constructor finds the required
 * view by id in the given root and stores it on the activity. unbind releases it, and the binding
 * can be unbound only once.
 */
package com.cn.jalnevel.businese.student.subjectinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.jalnevel.widget.vpindicator.CommonTabViewPager;

public class StudentSubjectActivity_ViewBinding implements Unbinder {
  private StudentSubjectActivity target;

  public StudentSubjectActivity_ViewBinding(StudentSubjectActivity target, View source) {
    this.target = target;

    target.mCommonPager = Utils.findRequiredViewAsType(source, R.id.common_pager, "field 'mCommonPager'",
        CommonTabViewPager.class);
  }

  @Override
  public void unbind() {
    StudentSubjectActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the field means any later unbind call hits the exception above.
    this.target = null;

    target.mCommonPager = null;
  }
}
