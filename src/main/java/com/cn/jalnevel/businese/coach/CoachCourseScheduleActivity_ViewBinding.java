/*
 * Assigns CoachCourseScheduleActivity's mRecyclerView from the view with id recyclerView under
 * source, and clears it again in unbind. The constructor throws if that view is missing or is not
 * a RecyclerView. unbind works once, and a second call throws IllegalStateException.
 */
package com.cn.jalnevel.businese.coach;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class CoachCourseScheduleActivity_ViewBinding implements Unbinder {

    private CoachCourseScheduleActivity target;

    public CoachCourseScheduleActivity_ViewBinding(CoachCourseScheduleActivity target,
            View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        CoachCourseScheduleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before its field is cleared, so a repeated unbind hits the guard
        // above.
        this.target = null;

        target.mRecyclerView = null;
    }
}
