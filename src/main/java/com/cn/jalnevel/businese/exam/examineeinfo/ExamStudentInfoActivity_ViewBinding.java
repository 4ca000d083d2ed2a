/*
 * Connects ExamStudentInfoActivity's annotated fields to the views in source, looking each one up
 * by id and casting it to the field's type. The return and start buttons both pass clicks through
 * debouncing listeners to onViewClicked, which tells them apart by view id. unbind nulls every
 * field and detaches both listeners. It works once; calling it again throws.
 */
package com.cn.jalnevel.businese.exam.examineeinfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class ExamStudentInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private ExamStudentInfoActivity target;

    /**
     * The clickable views are kept so that unbind can remove their listeners after the fields are
     * nulled.
     */
    private View returnView;

    private View startExamView;

    public ExamStudentInfoActivity_ViewBinding(final ExamStudentInfoActivity target, View source) {
        this.target = target;

        // This one local holds first the return button and then the start button, as each is
        // looked up, cast and given a listener.
        View view;
        target.mExamStudentName = Utils.findRequiredViewAsType(source, R.id.m_tv_exam_student_name, "field 'mExamStudentName'", TextView.class);
        target.mExamStudentId = Utils.findRequiredViewAsType(source, R.id.m_tv_exam_student_id, "field 'mExamStudentId'", TextView.class);
        target.mExamStudentTime = Utils.findRequiredViewAsType(source, R.id.m_tv_exam_student_time, "field 'mExamStudentTime'", TextView.class);
        target.mExamStudentType = Utils.findRequiredViewAsType(source, R.id.m_tv_exam_student_type, "field 'mExamStudentType'", TextView.class);
        target.mExamStudentSubject = Utils.findRequiredViewAsType(source, R.id.m_tv_exam_student_subject, "field 'mExamStudentSubject'", TextView.class);
        // findRequiredView throws if the id is missing from source, so the layout has to contain
        // every bound view.
        view = Utils.findRequiredView(source, R.id.m_return_tv, "field 'mReturnBtn' and method 'onViewClicked'");
        target.mReturnBtn = Utils.castView(view, R.id.m_return_tv, "field 'mReturnBtn'", TextView.class);
        returnView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before they reach
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_start_exam_tv, "field 'mStartExamBtn' and method 'onViewClicked'");
        target.mStartExamBtn = Utils.castView(view, R.id.m_start_exam_tv, "field 'mStartExamBtn'", TextView.class);
        startExamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mNoCheckLlt = Utils.findRequiredViewAsType(source, R.id.m_no_check_llt, "field 'mNoCheckLlt'", LinearLayout.class);
        target.mExamStatusTv = Utils.findRequiredViewAsType(source, R.id.m_exam_status, "field 'mExamStatusTv'", TextView.class);
        target.mCheckMsgTv = Utils.findRequiredViewAsType(source, R.id.m_check_msg_tv, "field 'mCheckMsgTv'", TextView.class);
        target.mExamStudentSex = Utils.findRequiredViewAsType(source, R.id.m_tv_exam_student_sex, "field 'mExamStudentSex'", TextView.class);
        target.mTvExamLocation = Utils.findRequiredViewAsType(source, R.id.m_tv_exam_location, "field 'mTvExamLocation'", TextView.class);
    }

    @Override
    public void unbind() {
        ExamStudentInfoActivity target = this.target;
        // A second unbind fails here instead of touching views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mExamStudentName = null;
        target.mExamStudentId = null;
        target.mExamStudentTime = null;
        target.mExamStudentType = null;
        target.mExamStudentSubject = null;
        target.mReturnBtn = null;
        target.mStartExamBtn = null;
        target.mNoCheckLlt = null;
        target.mExamStatusTv = null;
        target.mCheckMsgTv = null;
        target.mExamStudentSex = null;
        target.mTvExamLocation = null;

        // The listeners are removed so that the views no longer call into the activity after
        // unbinding.
        returnView.setOnClickListener(null);
        returnView = null;
        startExamView.setOnClickListener(null);
        startExamView = null;
    }
}
