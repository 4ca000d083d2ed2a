/*
 * Connects the four StudentInfoView text fields to views found by id in an inflated layout. A view
 * that is absent or not a TextView makes the lookup fail, and the quoted field name goes into the
 * error message. unbind clears the fields.
 */
package com.cn.jalnevel.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class StudentInfoView_ViewBinding implements Unbinder {
    private StudentInfoView target;

    public StudentInfoView_ViewBinding(StudentInfoView target, View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.m_tv_name, "field 'mTvName'", TextView.class);
        target.mTvClass = Utils.findRequiredViewAsType(source, R.id.m_tv_class, "field 'mTvClass'", TextView.class);
        target.mTvLearnStage = Utils.findRequiredViewAsType(source, R.id.m_tv_learn_stage,
                "field 'mTvLearnStage'", TextView.class);
        target.mTvOthersStage = Utils.findRequiredViewAsType(source, R.id.m_tv_others_stage,
                "field 'mTvOthersStage'", TextView.class);
    }

    @Override
    public void unbind() {
        StudentInfoView target = this.target;
        // The target reference is cleared on the first unbind, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
        target.mTvClass = null;
        target.mTvLearnStage = null;
        target.mTvOthersStage = null;
    }
}
