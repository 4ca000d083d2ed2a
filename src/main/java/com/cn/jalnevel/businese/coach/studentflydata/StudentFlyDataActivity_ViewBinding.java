/*
 * Wires StudentFlyDataActivity's mRecyclerView field to the view with id recyclerView, and clears
 * that field again on unbind.
 */
package com.cn.jalnevel.businese.coach.studentflydata;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class StudentFlyDataActivity_ViewBinding implements Unbinder {
    private StudentFlyDataActivity target;

    public StudentFlyDataActivity_ViewBinding(StudentFlyDataActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name when the view is missing or is
        // not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StudentFlyDataActivity target = this.target;
        // target is set to null on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
