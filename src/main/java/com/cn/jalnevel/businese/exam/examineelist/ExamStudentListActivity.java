/*
 * Shows a student list passed in by the caller: it reads the "student_list" parcelable ArrayList
 * from the Intent extras and hands it to ExamStudentListView.
 */
package com.cn.jalnevel.businese.exam.examineelist;

import android.content.Context;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.exam.view.ExamStudentListView;
import com.cn.jalnevel.entity.exam.StudentEntity;

import java.util.ArrayList;

public class ExamStudentListActivity extends NavBarActivity{
    @BindView(R.id.m_student_list_view)
    public ExamStudentListView mListView;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_student_list);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        context = this;
        navBar.setTitle(R.string.exam_student_data_list);
        // The starting Intent must carry extras with a "student_list" entry; this screen does no
        // loading of its own.
        Bundle bundle = getIntent().getExtras();
        ArrayList<StudentEntity> studentList = bundle.getParcelableArrayList("student_list");
        mListView.setData(studentList);
    }
}
