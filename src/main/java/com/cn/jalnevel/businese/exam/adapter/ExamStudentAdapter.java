/*
 * Renders StudentEntity rows through BaseItemAdapter using item_exam_student. Each row shows the
 * student's name, license type, exam status and formatted exam time. Status labels are read once
 * in the constructor from the exam_status2 array.
 */
package com.cn.jalnevel.businese.exam.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.utils.date.DateUtils;

public class ExamStudentAdapter extends BaseItemAdapter<StudentEntity> {

    private String[] statusNames;

    public ExamStudentAdapter(Context context) {
        super(context, R.layout.item_exam_student);
        statusNames = this.context.getResources().getStringArray(R.array.exam_status2);
    }

    @Override
    public void convertItem(CommonViewHolder holder, int position, StudentEntity entity) {
        TextView nameTv = (TextView) holder.getView(R.id.m_tv_exam_student_name);
        TextView timeTv = (TextView) holder.getView(R.id.m_tv_exam_student_time);
        TextView classTv = (TextView) holder.getView(R.id.m_tv_exam_student_class);
        TextView statusTv = (TextView) holder.getView(R.id.m_tv_exam_student_status);
        nameTv.setText(entity.getName());
        classTv.setText(
                context.getString(R.string.exam_drive_type, entity.getLicenseTypeName()));
        // getExamStatus() is used directly as an array index, so it must lie between 0 and
        // statusNames.length - 1, or this line throws.
        statusTv.setText(statusNames[entity.getExamStatus()]);
        timeTv.setText(context.getString(R.string.exam_time,
                DateUtils.formatTime(entity.getExamTime())));
    }
}
