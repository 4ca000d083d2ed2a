/*
 * Hosts two tabs, an online-video tab and a practice tab, that both get the same arguments. The
 * intent supplies a class, a type and a flag, and all three are forwarded to the tabs. The title
 * is the class name, or a fixed string when there is no class. Students get
 * StudentNewPracticeCourseFragment as the practice tab; everyone else gets
 * StudentPracticeFragment.
 */
package com.cn.jalnevel.businese.student.subjectinfo;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.jalnevel.widget.vpindicator.CommonTabViewPager;
import com.jalnevel.widget.vpindicator.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 学生课程模块
 */
public class StudentSubjectActivity extends NavBarActivity {

    @BindView(R.id.common_pager)
    CommonTabViewPager mCommonPager;

    private FragmentTabAdapter pagerAdapter;
    private int type;
    /**
     * Read from "bundle_id", true when absent; it is only forwarded to the tabs.
     */
    private boolean withId;//有ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_tab_viewpager);
        ButterKnife.bind(this);
        // getExtras() is dereferenced directly, so the intent must carry extras even when it
        // passes no class.
        ClassEntity classInfo = getIntent().getExtras().getParcelable("bundle_data");
        type = getIntent().getExtras().getInt("bundle_type", 0);
        withId = getIntent().getExtras().getBoolean("bundle_id", true);

        if (classInfo != null) {
            navBar.setTitle(classInfo.getName());
        } else {
            navBar.setTitle(R.string.student_my_class);
        }
        setupTabs(classInfo);
    }

    private void setupTabs(ClassEntity classInfo) {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.subject_online_video));
        List fragmentClasses = new ArrayList<>();
        List<Bundle> dataList = new ArrayList<>();
        Bundle argument = new Bundle();
        // Without a class the tabs get no profession; with the default type 0 they list the
        // user's own courses.
        if (classInfo != null) {
            // The class's id and name become the profession, so the tabs treat the class id as the
            // profession id.
            ProfessionEntity professionEntity = new ProfessionEntity();
            professionEntity.setId(classInfo.getId());
            professionEntity.setName(classInfo.getName());
            argument.putParcelable("bundle_data", professionEntity);
        }
        argument.putInt("bundle_type", type);
        argument.putBoolean("bundle_id", withId);
        fragmentClasses.add(StudentTheoreticalCourseFragment.class);
        dataList.add(argument);

        // Chosen by the session role. The titles, classes and arguments lists are filled in the
        // same order, so index 1 of each describes this tab.
        if (UserSessionHelper.isStudent()) {
            fragmentClasses.add(StudentNewPracticeCourseFragment.class);
        } else {
            fragmentClasses.add(StudentPracticeFragment.class);
        }

        titles.add(getString(R.string.student_practice_course));
        // The same Bundle object is listed again, so both tabs get identical arguments.
        dataList.add(argument);
        mCommonPager.setOffscreenPageLimit(2);
        pagerAdapter = new FragmentTabAdapter<>(getSupportFragmentManager(),
                titles, fragmentClasses, dataList);
        mCommonPager.setPagerAdapter(pagerAdapter);
    }
}
