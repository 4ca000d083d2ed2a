/*
 * Binding code for ExamStudentListView: it finds the list and empty-text views in the source,
 * stores them in the target's fields, and forwards list item clicks to the target's onItemClick
 * with the clicked position; unbind undoes all of it.
 */
package com.cn.jalnevel.businese.exam.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class ExamStudentListView_ViewBinding implements Unbinder {
  private ExamStudentListView target;

  private View itemClickView;

  public ExamStudentListView_ViewBinding(final ExamStudentListView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description names the field and method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.m_exam_student_list_view, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.m_exam_student_list_view, "field 'mListView'", ListView.class);
    // Kept so unbind can later remove the click listener from the same view.
    itemClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.m_tv_exam_student_empty, "field 'mEmptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    ExamStudentListView target = this.target;
    // Unbinding is allowed once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyText = null;

    ((AdapterView<?>) itemClickView).setOnItemClickListener(null);
    itemClickView = null;
  }
}
