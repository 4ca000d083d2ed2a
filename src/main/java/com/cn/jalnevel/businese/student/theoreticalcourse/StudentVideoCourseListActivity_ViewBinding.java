/*
 * Butter Knife binding for StudentVideoCourseListActivity. The constructor assigns mRecyclerView
 * from R.id.recyclerView in source and fails if that view is missing or is not a RecyclerView.
 * unbind clears the field, and a second call throws.
 */
package com.cn.jalnevel.businese.student.theoreticalcourse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class StudentVideoCourseListActivity_ViewBinding implements Unbinder {
  private StudentVideoCourseListActivity target;

  public StudentVideoCourseListActivity_ViewBinding(StudentVideoCourseListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StudentVideoCourseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
