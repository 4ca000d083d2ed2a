/*
 * Binds StudentPracticeFragment's RecyclerView by the recyclerView id as a required view and
 * clears it again on unbind.
 */
package com.cn.jalnevel.businese.student.subjectinfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class StudentPracticeFragment_ViewBinding implements Unbinder {
    private StudentPracticeFragment target;

    public StudentPracticeFragment_ViewBinding(StudentPracticeFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    /**
     * Can run only once: a second call finds target null and throws.
     */
    @Override
    public void unbind() {
        StudentPracticeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
