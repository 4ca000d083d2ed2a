/*
 * Attaches a debouncing click listener to each of eleven menu views of CoachMainActivity found
 * under source, and each listener forwards the tap to target.onViewClicked. No activity fields are
 * assigned; the listeners are the only link between these views and the activity. Each view is
 * kept in its own field so unbind can remove its listener. The constructor throws if any id is
 * missing, and unbind throws IllegalStateException if called a second time.
 */
package com.cn.jalnevel.businese.coach;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class CoachMainActivity_ViewBinding implements Unbinder {
    /**
     * Kept only to detect a repeated unbind; the listeners reach the activity through the
     * constructor parameter, not through this field.
     */
    private CoachMainActivity target;

    /**
     * Each of the following fields holds one bound view so its listener can be removed in unbind.
     */
    private View practiceStudentListView;

    private View scheduleView;

    private View attendanceView;

    private View theoryStageView;

    private View myStudentsView;

    private View practiceStageView;

    private View simulationScoreView;

    private View operationScoreView;

    private View fieldManageView;

    private View scanView;

    private View theoryCourseView;

    public CoachMainActivity_ViewBinding(CoachMainActivity target, View source) {
        this.target = target;

        // One local is reused for every lookup; each view is copied into its own field before the
        // next lookup overwrites the local.
        View view;
        // The description string is the text used in the exception when the id cannot be found
        // under source.
        view = Utils.findRequiredView(source, R.id.bi_practice_student_list, "method 'onViewClicked'");
        practiceStudentListView = view;
        // The anonymous listener captures the constructor's target parameter, so it keeps the
        // activity reachable until the listener is removed in unbind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.bi_schedule, "method 'onViewClicked'");
        scheduleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // This id uses a different prefix from the others, but the same handler receives it, and
        // its case opens the attendance list.
        view = Utils.findRequiredView(source, R.id.m_ci_student_attendance, "method 'onViewClicked'");
        attendanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.bi_student_theory_stage, "method 'onViewClicked'");
        theoryStageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.bi_my_students, "method 'onViewClicked'");
        myStudentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.bi_student_practice_stage, "method 'onViewClicked'");
        practiceStageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.bi_simulation_score, "method 'onViewClicked'");
        simulationScoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.bi_operation_score, "method 'onViewClicked'");
        operationScoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.bi_field_manage, "method 'onViewClicked'");
        fieldManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.bi_scan, "method 'onViewClicked'");
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The views are independent, so the order in which they are bound does not matter.
        view = Utils.findRequiredView(source, R.id.bi_student_theory_course, "method 'onViewClicked'");
        theoryCourseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call finds target already null and throws instead of touching views whose
        // fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Nulling target alone would not release the activity, since each listener holds its own
        // reference; removing every listener does.
        practiceStudentListView.setOnClickListener(null);
        practiceStudentListView = null;
        scheduleView.setOnClickListener(null);
        scheduleView = null;
        attendanceView.setOnClickListener(null);
        attendanceView = null;
        theoryStageView.setOnClickListener(null);
        theoryStageView = null;
        myStudentsView.setOnClickListener(null);
        myStudentsView = null;
        practiceStageView.setOnClickListener(null);
        practiceStageView = null;
        // Each view is non-null here because the constructor either assigned all eleven or threw
        // before any unbind was possible.
        simulationScoreView.setOnClickListener(null);
        simulationScoreView = null;
        operationScoreView.setOnClickListener(null);
        operationScoreView = null;
        fieldManageView.setOnClickListener(null);
        fieldManageView = null;
        scanView.setOnClickListener(null);
        scanView = null;
        // The last view is detached and cleared like the others, so nothing from this binding is
        // left after unbind.
        theoryCourseView.setOnClickListener(null);
        theoryCourseView = null;
    }
}
