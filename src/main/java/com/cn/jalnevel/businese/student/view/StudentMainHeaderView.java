/*
 * Inflates the student home header into itself, binds its views and turns taps on the header's
 * entries into navigation to the booking, course, score, classmate progress, collection and
 * attendance screens. All three constructors end in the three-argument one, which inflates and
 * binds before any setData call or click can arrive. setData only loads a banner image into the ad
 * view. Most entries first pass a student permission check, while the "all" and collection entries
 * skip it and attendance asks only for a login.
 */
package com.cn.jalnevel.businese.student.view;

import android.content.Context;
import android.content.Intent;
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
import com.cn.jalnevel.businese.coach.absence.AbsenceDetailActivity;
import com.cn.jalnevel.businese.student.ClassmatesStageActivity;
import com.cn.jalnevel.businese.student.StudentMainActivity;
import com.cn.jalnevel.businese.student.bookinfo.StudentArrangementActivity;
import com.cn.jalnevel.businese.student.collection.MyCollectionActivity;
import com.cn.jalnevel.businese.student.subjectinfo.StudentGroundStationCourseFragment;
import com.cn.jalnevel.businese.student.subjectinfo.StudentNewPracticeCourseFragment;
import com.cn.jalnevel.businese.student.subjectinfo.StudentTheoreticalCourseFragment;
import com.cn.jalnevel.businese.student.testrecord.PracticeScoreListActivity;
import com.cn.jalnevel.businese.student.wrongquestionrecord.StudentCourseTestRecordActivity;
import com.cn.jalnevel.entity.BannerEntity;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.jalnevel.glide.loader.ImageLoader;

public class StudentMainHeaderView extends FrameLayout {

    /**
     * Filled by the binding class during initView and set back to null by its unbind.
     */
    @BindView(R.id.m_iv_ad)
    ImageView mIvAd;
    @BindView(R.id.m_rl_subject_intro)
    RelativeLayout mRlSubjectIntro;

    /**
     * Passes null attributes, which the two-argument form turns into default style 0.
     */
    public StudentMainHeaderView(Context context) {
        this(context, null);
    }

    public StudentMainHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating and binding here means the bound fields exist before any caller can reach setData.
     */
    public StudentMainHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A null entity returns early and leaves whatever image is already shown. Otherwise the
     * entity's image URL goes to ImageLoader for mIvAd.
     */
    public void setData(BannerEntity dataList) {
        if (dataList == null) {
            return;
        }

        ImageLoader.loadImage(mIvAd, dataList.getImageUrl());
    }

    private void initView(Context context) {
        // Using this as the root attaches the layout's views as children of this FrameLayout,
        // where the bind on the next line looks them up by id.
        LayoutInflater.from(context).inflate(R.layout.header_student_home, this);
        // Binding has to come after inflation because the required views are searched among the
        // children. A missing id makes the binding throw.
        ButterKnife.bind(this, this);
    }

    /**
     * Every id here is routed to onClick. A new id needs a matching case below, or tapping it does
     * nothing.
     */
    @OnClick({
            R.id.m_bi_my_book,
            R.id.m_bi_practice_course,
            R.id.m_bi_ground_station,
            R.id.m_bi_theory_course,
            R.id.m_bi_theory_achieve,
            R.id.m_bi_simulation_achieve,
            R.id.m_bi_practice_achieve,
            R.id.m_bi_all,
            R.id.m_fl_learning_progress,
            R.id.m_rl_my_collection,
            R.id.m_rl_my_attendance
    })
    public void onClick(View view) {
        // A fresh bundle is made for each click. Only some branches fill it, and the attendance
        // branch passes it on empty.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.m_bi_my_book:
                // When the permission check fails, the click returns before any screen starts. The
                // same guard repeats in most branches.
                if (!UserSessionHelper.checkStudentPermission(getContext())) {
                    return;
                }
                // book_type 1 is the only extra the booking screen gets from this entry.
                getContext().startActivity(
                        new Intent(getContext(), StudentArrangementActivity.class).putExtra("book_type", 1)
                );
                break;
            case R.id.m_bi_practice_course:// 实操课程
                if (!UserSessionHelper.checkStudentPermission(getContext())) {
                    return;
                }
                // Reading the class info is only reached after checkStudentPermission has passed; the
                // three course screens all get the same class and bundle_type 0.
                bundle.putParcelable("bundle_data", UserSessionHelper.getUserInfo().getClassInfo());
                bundle.putInt("bundle_type", 0);
                Navigator.startSimpleFragment(getContext(), getContext().getString(R.string.student_practice_course),
                        StudentNewPracticeCourseFragment.class.getName(), bundle);
                break;
            case R.id.m_bi_ground_station:// 地面站课程
                if (!UserSessionHelper.checkStudentPermission(getContext())) {
                    return;
                }
                bundle.putParcelable("bundle_data", UserSessionHelper.getUserInfo().getClassInfo());
                bundle.putInt("bundle_type", 0);
                Navigator.startSimpleFragment(getContext(), getContext().getString(R.string.student_practice_ground_station),
                        StudentGroundStationCourseFragment.class.getName(), bundle);
                break;
            case R.id.m_bi_theory_course:// 理论课程
                if (!UserSessionHelper.checkStudentPermission(getContext())) {
                    return;
                }
                bundle.putParcelable("bundle_data", UserSessionHelper.getUserInfo().getClassInfo());
                bundle.putInt("bundle_type", 0);
                Navigator.startSimpleFragment(getContext(), getContext().getString(R.string.student_theory_course),
                        StudentTheoreticalCourseFragment.class.getName(), bundle);
                break;
            case R.id.m_bi_theory_achieve:// 理论课成绩
                if (!UserSessionHelper.checkStudentPermission(getContext())) {
                    return;
                }
                // Theory scores reuse the wrong-question record screen. TYPE_THEORY_RECORD is 2,
                // and any value other than TYPE_WRONG_QUESTIONS sends that screen down its
                // score-loading branch.
                bundle.putInt("bundle_type", StudentCourseTestRecordActivity.TYPE_THEORY_RECORD);
                Navigator.startActivityWithExtras(getContext(), StudentCourseTestRecordActivity.class, bundle);
                break;
            case R.id.m_bi_simulation_achieve:// 模拟舱课成绩
                if (!UserSessionHelper.checkStudentPermission(getContext())) {
                    return;
                }
                // Simulation and practice scores open the same PracticeScoreListActivity and are
                // told apart only by this type constant.
                bundle.putInt("bundle_type", PracticeScoreListActivity.TYPE_SIMULATION);
                Navigator.startActivityWithExtras(getContext(), PracticeScoreListActivity.class, bundle);
                break;
            case R.id.m_bi_practice_achieve:// 实操课成绩
                if (!UserSessionHelper.checkStudentPermission(getContext())) {
                    return;
                }
                bundle.putInt("bundle_type", PracticeScoreListActivity.TYPE_PRACTICE);
                Navigator.startActivityWithExtras(getContext(), PracticeScoreListActivity.class, bundle);
                break;
            case R.id.m_bi_all:// 全部
                // The "all" entry opens StudentMainActivity with no permission check and no
                // extras.
                Navigator.startActivity(getContext(), StudentMainActivity.class);
                break;
            case R.id.m_fl_learning_progress:// 同学学习进度
                if (!UserSessionHelper.checkStudentPermission(getContext())) {
                    return;
                }
                Navigator.startActivity(getContext(), ClassmatesStageActivity.class);
                break;
            case R.id.m_rl_my_collection:// 我的收藏
                // The collection entry has no permission or login check.
                Navigator.startActivity(getContext(), MyCollectionActivity.class);
                break;
            case R.id.m_rl_my_attendance:// 我的考勤
                // Attendance only needs ensureLogin to return true, not the student permission,
                // and it receives the bundle still empty.
                if (!UserSessionHelper.ensureLogin(getContext())) {
                    return;
                }
                Navigator.startActivityWithExtras(getContext(), AbsenceDetailActivity.class, bundle);
                break;
        }
    }
}
