/*
 * Binds and releases the one view field of StudentGroundStationCourseFragment. The base binding
 * runs first, and then m_custom_refresh_layout is looked up as a required CustomRefreshView.
 */
package com.cn.jalnevel.businese.student.subjectinfo;

import android.view.View;

import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.BaseRefreshLoadMoreFragment_ViewBinding;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

public class StudentGroundStationCourseFragment_ViewBinding extends BaseRefreshLoadMoreFragment_ViewBinding {
    private StudentGroundStationCourseFragment target;

    public StudentGroundStationCourseFragment_ViewBinding(StudentGroundStationCourseFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mCustomRefreshView = Utils.findRequiredViewAsType(source, R.id.m_custom_refresh_layout, "field 'mCustomRefreshView'", CustomRefreshView.class);
    }

    /**
     * Works only once: a second call finds target null and throws. Otherwise it clears the field
     * and then runs the base unbind.
     */
    @Override
    public void unbind() {
        StudentGroundStationCourseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCustomRefreshView = null;

        super.unbind();
    }
}
