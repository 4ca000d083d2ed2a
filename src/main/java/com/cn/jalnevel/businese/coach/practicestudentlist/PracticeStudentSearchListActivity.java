/*
 * Shows a student list supplied by the caller instead of loading one. onCreate sets the layout and
 * binds the views. loadStudentList then sets the title and passes the student_list parcelable
 * array from the intent extras to the list view.
 */
package com.cn.jalnevel.businese.coach.practicestudentlist;

import android.content.Context;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.exam.view.ExamStudentListView;
import com.cn.jalnevel.entity.exam.StudentEntity;

import java.util.ArrayList;

/**
 * 根据提供的学生集合展示数据
 */

public class PracticeStudentSearchListActivity extends NavBarActivity {

  @BindView(R.id.m_student_list_view)
  public ExamStudentListView mListView;

  private Context context;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_exam_student_list);
    ButterKnife.bind(this);
    loadStudentList();
  }

  private void loadStudentList() {
    context = this;
    navBar.setTitle(R.string.exam_student_data_list);
    // The caller must supply extras with a student_list entry; the list is displayed exactly as
    // received.
    Bundle bundle = getIntent().getExtras();
    ArrayList<StudentEntity> studentList = bundle.getParcelableArrayList("student_list");
    mListView.setData(studentList);
  }
}
