/*
 * ButterKnife binding that assigns the single ExamStudentListView to ExamStudentListActivity and
 * clears it again on unbind.
 */
package com.cn.jalnevel.businese.exam.examineelist;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.exam.view.ExamStudentListView;

public class ExamStudentListActivity_ViewBinding implements Unbinder {
    private ExamStudentListActivity target;
    public ExamStudentListActivity_ViewBinding(ExamStudentListActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.m_student_list_view, "field 'mListView'", ExamStudentListView.class);
    }

    @Override
    public void unbind() {
        ExamStudentListActivity target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
