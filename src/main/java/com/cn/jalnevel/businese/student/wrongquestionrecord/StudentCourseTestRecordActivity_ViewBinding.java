/*
 * Finds the recyclerView child in the activity's content and assigns it to the activity's field,
 * throwing if it is missing or is not a RecyclerView. unbind clears that field and can succeed
 * only once, throwing on a second call.
 */
package com.cn.jalnevel.businese.student.wrongquestionrecord;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class StudentCourseTestRecordActivity_ViewBinding implements Unbinder {
  private StudentCourseTestRecordActivity target;

  public StudentCourseTestRecordActivity_ViewBinding(StudentCourseTestRecordActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StudentCourseTestRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
