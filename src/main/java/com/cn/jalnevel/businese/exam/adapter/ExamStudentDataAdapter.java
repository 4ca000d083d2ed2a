/*
 * Fills the item_exam_student layout with StudentEntity rows through BaseListAdapter, using
 * ExamStudentViewHolder. The holder sets the name, a subject-list line, the status label and the
 * formatted exam time. Status labels come from exam_status2, loaded once in the constructor after
 * super has set context.
 */
package com.cn.jalnevel.businese.exam.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.utils.date.DateUtils;

public class ExamStudentDataAdapter extends BaseListAdapter<StudentEntity> {

    private String[] statusNames;

    public ExamStudentDataAdapter(Context context) {
        super(context);
        statusNames = this.context.getResources().getStringArray(R.array.exam_status2);
    }

    @Override
    protected ItemViewHolder createViewHolder(Context context) {
        return new ExamStudentViewHolder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_exam_student;
    }

    class ExamStudentViewHolder extends ItemViewHolder<StudentEntity> {
        @BindView(R.id.m_tv_exam_student_name)
        TextView mTvExamStudentName;
        @BindView(R.id.m_tv_exam_student_time)
        TextView mTvExamStudentTime;
        @BindView(R.id.m_tv_exam_student_class)
        TextView mTvExamStudentClass;
        @BindView(R.id.m_tv_exam_student_status)
        TextView mTvExamStudentStatus;

        @Override
        public void bind(int position, StudentEntity entity) {
            mTvExamStudentName.setText(entity.getName());
            // The subject list is passed into the exam_subject format string as it stands.
            mTvExamStudentClass.setText(
                    context.getString(R.string.exam_subject, entity.getSubjectList()));
            // getExamStatus() must be a valid index into statusNames.
            mTvExamStudentStatus.setText(statusNames[entity.getExamStatus()]);
            mTvExamStudentTime.setText(context.getString(R.string.exam_time,
                    DateUtils.formatTime(entity.getExamTime())));
        }
    }
}
