/*
 * Shows students in a ListView backed by an ExamStudentDataAdapter, with a text view shown in
 * place of the list when it has no rows; tapping a row opens the exam screen for that student.
 */
package com.cn.jalnevel.businese.exam.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.exam.adapter.ExamStudentDataAdapter;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.utils.geo.ExamHelper;

import java.util.List;

public class ExamStudentListView extends BaseLinearLayout {

    @BindView(R.id.m_exam_student_list_view)
    ListView mListView;
    @BindView(R.id.m_tv_exam_student_empty)
    TextView mEmptyText;

    private ExamStudentDataAdapter adapter;

    private List<StudentEntity> data;

    public ExamStudentListView(Context context) {
        super(context);
    }

    public ExamStudentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        adapter = new ExamStudentDataAdapter(context);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The ListView shows mEmptyText whenever the adapter reports no items, so no manual
        // toggling is needed in setData.
        mListView.setEmptyView(mEmptyText);
    }

    /**
     * The list is always kept in data; it reaches the adapter only once initViews has created it,
     * and the refresh redraws the rows.
     */
    public void setData(List<StudentEntity> data) {
        this.data = data;
        if (adapter != null) {
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
        }
    }


    @OnItemClick(R.id.m_exam_student_list_view)
    public void onItemClick(int position) {
        // The context is cast to Activity, so this view must be inflated with an Activity context
        // or a click throws ClassCastException.
        ExamHelper.startExamActivity((Activity) getContext(), (StudentEntity) adapter.getItem(position));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.content_exam_student;
    }
}
