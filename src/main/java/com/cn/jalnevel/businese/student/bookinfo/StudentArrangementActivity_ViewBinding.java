/*
 * Binds the activity's CustomRefreshView field from the layout and clears it again on unbind.
 */
package com.cn.jalnevel.businese.student.bookinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

/**
 * 学生课程安排
 */
public class StudentArrangementActivity_ViewBinding implements Unbinder {
    private StudentArrangementActivity target;

    public StudentArrangementActivity_ViewBinding(StudentArrangementActivity target, View source) {
        this.target = target;
        // Fails with an exception naming the field if the layout has no view with this id or the
        // view is of another type.
        target.mCustomRefreshView = Utils.findRequiredViewAsType(source, R.id.m_custom_refresh_layout, "field 'mCustomRefreshView'", CustomRefreshView.class);
    }

    @Override
    public void unbind() {
        StudentArrangementActivity target = this.target;
        // A second unbind throws, because the target reference is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCustomRefreshView = null;
    }
}
