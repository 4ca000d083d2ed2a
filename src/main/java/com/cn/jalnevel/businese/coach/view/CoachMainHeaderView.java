/*
 * A FrameLayout that inflates the coach home header into itself, binds its views with ButterKnife,
 * loads a banner image and sends taps on its menu entries to other screens. Each tap reaches
 * onClick, which chooses the target activity from the tapped view's id. For some entries it first
 * puts a "bundle_type" int into the shared bundle, then starts the activity through Navigator.
 * Several entries open the same activity class and differ only in that int.
 */
package com.cn.jalnevel.businese.coach.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.coach.CoachCourseScheduleActivity;
import com.cn.jalnevel.businese.coach.CoachMainActivity;
import com.cn.jalnevel.businese.coach.absence.CommonSimpleListActivity;
import com.cn.jalnevel.businese.coach.askleave.AskLeaveListActivity;
import com.cn.jalnevel.businese.coach.classlist.ClassListActivity;
import com.cn.jalnevel.businese.coach.practicestudentlist.PracticeStudentListActivity;
import com.cn.jalnevel.businese.coach.studentlist.StudentsListActivity;
import com.cn.jalnevel.businese.common.signup.SignUpChooseClassActivity;
import com.cn.jalnevel.entity.BannerEntity;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.jalnevel.glide.loader.ImageLoader;

public class CoachMainHeaderView extends FrameLayout {

    /**
     * Filled by ButterKnife binding, so these fields cannot be private.
     */
    @BindView(R.id.m_iv_ad)
    ImageView mIvAd;
    @BindView(R.id.m_rl_excellent_coach)
    RelativeLayout mRlExcellentCoach;
    /**
     * One Bundle is reused for every tap, and each putInt replaces its single "bundle_type" key.
     * Entries started with Navigator.startActivity pass no extras.
     */
    Bundle bundle = new Bundle();

    /**
     * Every constructor chains to the three-argument one, so initView runs no matter how the view
     * is created.
     */
    public CoachMainHeaderView(Context context) {
        this(context, null);
    }

    public CoachMainHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoachMainHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A null entity leaves the current image unchanged. Otherwise ImageLoader loads the entity's
     * URL into mIvAd.
     */
    public void setData(BannerEntity entity) {
        if (entity == null) {
            return;
        }
        ImageLoader.load(mIvAd, entity.getImageUrl());
    }

    /**
     * Inflating with this view as root attaches the layout to this frame and returns the frame
     * itself. Binding must follow inflation so the bound ids exist. Both bind arguments end up
     * being this frame.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context)
            .inflate(R.layout.header_coach_home, this);
        ButterKnife.bind(view, this);
    }

    /**
     * Only the ids listed here reach this method, so the default branch is never expected to run.
     */
    @OnClick({R.id.m_rl_my_attendance, R.id.m_rl_my_leave, R.id.m_fl_working_hours, R.id.m_bi_students_course,
        R.id.m_ci_work_schedule, R.id.m_ci_my_students, R.id.m_ci_student_attendance, R.id.m_ci_practice_students,
        R.id.m_ci_field_manage, R.id.m_bi_drone_manage, R.id.m_bi_all})
    public void onClick(View view) {
        switch (view.getId()) {
            // Attendance and working-hours entries both open CommonSimpleListActivity. Only the
            // literal bundle_type, 3 here and 2 below, tells them apart.
            case R.id.m_rl_my_attendance:
                bundle.putInt("bundle_type", 3);
                Navigator.startActivityWithExtras(getContext(), CommonSimpleListActivity.class, bundle);
                break;
            case R.id.m_rl_my_leave:
                Navigator.startActivity(getContext(), AskLeaveListActivity.class);
                break;
            case R.id.m_fl_working_hours:
                bundle.putInt("bundle_type", 2);
                Navigator.startActivityWithExtras(getContext(), CommonSimpleListActivity.class, bundle);
                break;
            // Uses SignUpChooseClassActivity's own typeSubject constant, not a ClassListType code.
            case R.id.m_bi_students_course:
                bundle.putInt("bundle_type", SignUpChooseClassActivity.typeSubject);
                Navigator.startActivityWithExtras(getContext(), SignUpChooseClassActivity.class, bundle);
                break;
            case R.id.m_ci_work_schedule:
                Navigator.startActivity(getContext(), CoachCourseScheduleActivity.class);
                break;
            // ClassListActivity receives the same ClassListType codes that StudentLetterAdapter
            // compares its type against.
            case R.id.m_ci_my_students:
                bundle.putInt("bundle_type",
                    ClassListActivity.ClassListType.TYPE_TEACHER_STUDENTS.getCode());
                Navigator.startActivityWithExtras(getContext(), ClassListActivity.class, bundle);
                break;
            case R.id.m_ci_student_attendance:
                bundle.putInt("bundle_type",
                    ClassListActivity.ClassListType.TYPE_STUDENTS_LEAVE.getCode());
                Navigator.startActivityWithExtras(getContext(), ClassListActivity.class, bundle);
                break;
            case R.id.m_ci_practice_students:
                Navigator.startActivity(getContext(), PracticeStudentListActivity.class);
                break;
            case R.id.m_ci_field_manage:
                bundle.putInt("bundle_type",
                    ClassListActivity.ClassListType.TYPE_SIMULATION_SCORE.getCode());
                Navigator.startActivityWithExtras(getContext(), ClassListActivity.class, bundle);
                break;
            // This entry sends TYPE_PRACTICE_SCORE to StudentsListActivity instead of
            // ClassListActivity.
            case R.id.m_bi_drone_manage:
                bundle.putInt("bundle_type", ClassListActivity.ClassListType.TYPE_PRACTICE_SCORE.getCode());
                Navigator.startActivityWithExtras(getContext(), StudentsListActivity.class, bundle);
                break;
            case R.id.m_bi_all:
                Navigator.startActivity(getContext(), CoachMainActivity.class);
                break;
            default:
                break;
        }
    }
}
