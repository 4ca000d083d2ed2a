/*
 * Coach home screen that routes taps on its menu items to other screens. onCreate sets the title
 * and a right navigation button that opens ExamStudentActivity. onViewClicked switches on the
 * tapped view's id. Most entries open a list screen with a "bundle_type" integer from
 * ClassListActivity.ClassListType that selects which list it shows, while the others open a
 * dedicated screen without extras.
 */
package com.cn.jalnevel.businese.coach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.coach.classlist.ClassListActivity;
import com.cn.jalnevel.businese.coach.practicestudentlist.PracticeStudentListActivity;
import com.cn.jalnevel.businese.coach.studentlist.StudentsListActivity;
import com.cn.jalnevel.businese.common.signup.SignUpChooseClassActivity;
import com.cn.jalnevel.businese.exam.examineelist.ExamStudentActivity;
import com.cn.jalnevel.utils.navigation.Navigator;

public class CoachMainActivity extends NavBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_coach);
        // Binding attaches the @OnClick handler; without it no menu item responds.
        ButterKnife.bind(this);
        navBar.setTitle(R.string.home_education);
        navBar.setRightText(R.string.exam_student_data_list);
        navBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startActivity(getActivity(), ExamStudentActivity.class);
            }
        });
    }

    @OnClick({R.id.bi_student_theory_course, R.id.bi_student_theory_stage,
            R.id.bi_my_students, R.id.bi_student_practice_stage,
            R.id.bi_operation_score, R.id.bi_simulation_score, R.id.bi_field_manage,
            R.id.bi_practice_student_list, R.id.bi_scan, R.id.m_ci_student_attendance,
            R.id.bi_schedule})
    public void onViewClicked(View view) {
        // A fresh bundle is made on each tap; the cases that start an activity without extras
        // simply leave it unused.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // The theory-course entry uses SignUpChooseClassActivity with its own typeSubject
            // constant rather than a ClassListType code.
            case R.id.bi_student_theory_course:
                bundle.putInt("bundle_type",
                        SignUpChooseClassActivity.typeSubject);
                Navigator.startActivityWithExtras(getActivity(), SignUpChooseClassActivity.class,
                        bundle);
                break;
            case R.id.bi_student_theory_stage:
                bundle.putInt("bundle_type",
                        ClassListActivity.ClassListType.TYPE_THEORY_STAGE.getCode());
                Navigator.startActivityWithExtras(getActivity(), ClassListActivity.class, bundle);
                break;
            case R.id.bi_my_students:
                bundle.putInt("bundle_type",
                        ClassListActivity.ClassListType.TYPE_TEACHER_STUDENTS.getCode());
                Navigator.startActivityWithExtras(
                        getActivity(),
                        ClassListActivity.class,
                        bundle);
                break;
            case R.id.bi_student_practice_stage:
                bundle.putInt("bundle_type",
                        ClassListActivity.ClassListType.TYPE_PRACTICE_STATE.getCode());
                Navigator.startActivityWithExtras(
                        getActivity(),
                        ClassListActivity.class,
                        bundle);
                break;
            case R.id.bi_simulation_score:
                bundle.putInt("bundle_type",
                        ClassListActivity.ClassListType.TYPE_SIMULATION_SCORE.getCode());
                Navigator.startActivityWithExtras(
                        getActivity(),
                        ClassListActivity.class,
                        bundle);
                break;
            // This score entry opens StudentsListActivity with the practice-score code, while the
            // simulation-score entry above goes to ClassListActivity.
            case R.id.bi_operation_score:
                bundle.putInt("bundle_type",
                        ClassListActivity.ClassListType.TYPE_PRACTICE_SCORE.getCode());
                Navigator.startActivityWithExtras(getActivity(), StudentsListActivity.class,
                        bundle);
                break;
            // Field management needs no extras; CoachFieldManageActivity loads its state from the
            // session user info.
            case R.id.bi_field_manage:
                Navigator.startActivity(getActivity(), CoachFieldManageActivity.class);
                break;
            case R.id.bi_practice_student_list:
                // Opened with a plain Intent and no extras.
                startActivity(new Intent(getActivity(), PracticeStudentListActivity.class));
                break;
            case R.id.bi_scan:
                Navigator.startActivity(getActivity(), DroneManageActivity.class);
                break;
            case R.id.bi_schedule:
                startActivity(new Intent(getActivity(), CoachCourseScheduleActivity.class));
                break;
            // Attendance reuses ClassListActivity with the students-leave code.
            case R.id.m_ci_student_attendance:
                bundle.putInt("bundle_type",
                        ClassListActivity.ClassListType.TYPE_STUDENTS_LEAVE.getCode());
                Navigator.startActivityWithExtras(getActivity(), ClassListActivity.class, bundle);
                break;
            // Each of the eleven ids in the annotation has its own case, so the default only
            // covers ids that are not listed.
            default:
                break;
        }

    }
}
