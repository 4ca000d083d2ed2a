/*
 * Binds the search-list activity's single list view by id when constructed and clears it on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.cn.jalnevel.businese.coach.practicestudentlist;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.exam.view.ExamStudentListView;

public class PracticeStudentSearchListActivity_ViewBinding implements Unbinder {
  private PracticeStudentSearchListActivity target;

  public PracticeStudentSearchListActivity_ViewBinding(PracticeStudentSearchListActivity target,
      View source) {
    this.target = target;

    // Fails with an error naming mListView if the layout lacks the id or the view is not an
    // ExamStudentListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.m_student_list_view, "field 'mListView'", ExamStudentListView.class);
  }

  @Override
  public void unbind() {
    PracticeStudentSearchListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
