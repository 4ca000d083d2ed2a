/*
 * Connects a CoachMainHeaderView to its inflated views. It looks up the two view fields by id and
 * gives each of eleven clickable views a debouncing listener that forwards to target.onClick.
 * Those views are kept in fields so that unbind can later remove their listeners and drop every
 * reference. Create one per target, using a view tree that contains all of these ids. unbind may
 * be called only once.
 */
package com.cn.jalnevel.businese.coach.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;

public class CoachMainHeaderView_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private CoachMainHeaderView target;
    /**
     * Each clickable view is kept only so unbind can reach it and clear its listener.
     */
    private View viewWorkSchedule;
    private View viewMyStudents;
    private View viewStudentAttendance;
    private View viewPracticeStudents;
    private View viewFieldManage;
    private View viewDroneManage;
    private View viewStudentsCourse;
    private View viewAll;
    private View viewWorkingHours;
    private View viewMyLeave;
    private View viewMyAttendance;

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is missing, or for the latter
     * when the type is wrong. The quoted string names the field or method in that error message.
     */
    public CoachMainHeaderView_ViewBinding(final CoachMainHeaderView target, View source) {
        this.target = target;

        // One local variable is reused for each lookup before being copied into its own field.
        View view;
        target.mIvAd = Utils.findRequiredViewAsType(source, R.id.m_iv_ad, "field 'mIvAd'", ImageView.class);
        target.mRlExcellentCoach = Utils.findRequiredViewAsType(source, R.id.m_rl_excellent_coach,
            "field 'mRlExcellentCoach'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.m_ci_work_schedule, "method 'onClick'");
        viewWorkSchedule = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap opens one
        // screen, not two. Every listener below calls the same target.onClick, which switches on
        // the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_ci_my_students, "method 'onClick'");
        viewMyStudents = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_ci_student_attendance, "method 'onClick'");
        viewStudentAttendance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_ci_practice_students, "method 'onClick'");
        viewPracticeStudents = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_ci_field_manage, "method 'onClick'");
        viewFieldManage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_bi_drone_manage, "method 'onClick'");
        viewDroneManage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_bi_students_course, "method 'onClick'");
        viewStudentsCourse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Binding order does not matter: onClick branches on the tapped view's id, not on which
        // listener fired.
        view = Utils.findRequiredView(source, R.id.m_bi_all, "method 'onClick'");
        viewAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_fl_working_hours, "method 'onClick'");
        viewWorkingHours = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_rl_my_leave, "method 'onClick'");
        viewMyLeave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_rl_my_attendance, "method 'onClick'");
        viewMyAttendance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Reads target into a local before clearing the field, so the null check makes a second call
     * fail fast rather than throw a NullPointerException partway through.
     */
    @Override
    public void unbind() {
        CoachMainHeaderView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so the state counts as unbound even if a later line throws.
        this.target = null;

        // Drops the target's references to views it no longer owns.
        target.mIvAd = null;
        target.mRlExcellentCoach = null;

        // Removing each listener releases the anonymous class that holds the target. Nulling the
        // field then releases the view.
        viewWorkSchedule.setOnClickListener(null);
        viewWorkSchedule = null;
        viewMyStudents.setOnClickListener(null);
        viewMyStudents = null;
        viewStudentAttendance.setOnClickListener(null);
        viewStudentAttendance = null;
        viewPracticeStudents.setOnClickListener(null);
        viewPracticeStudents = null;
        viewFieldManage.setOnClickListener(null);
        viewFieldManage = null;
        viewDroneManage.setOnClickListener(null);
        viewDroneManage = null;
        viewStudentsCourse.setOnClickListener(null);
        viewStudentsCourse = null;
        viewAll.setOnClickListener(null);
        viewAll = null;
        viewWorkingHours.setOnClickListener(null);
        viewWorkingHours = null;
        viewMyLeave.setOnClickListener(null);
        viewMyLeave = null;
        viewMyAttendance.setOnClickListener(null);
        viewMyAttendance = null;
    }
}
