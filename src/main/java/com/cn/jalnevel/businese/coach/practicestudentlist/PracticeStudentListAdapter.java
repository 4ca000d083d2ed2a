/*
 * Fills each row of the practice-student list from a StudentEntity. The base adapter supplies the
 * holder and the item, and convertItem writes the name, course time, practice name, licence type
 * and a status label into the row's five text views.
 */
package com.cn.jalnevel.businese.coach.practicestudentlist;

import android.content.Context;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.entity.exam.StudentEntity;

public class PracticeStudentListAdapter extends BaseItemAdapter<StudentEntity> {

  /**
   * Status labels are read once per adapter. The item's practice status is used directly as the
   * index, so status 1 shows the second entry of the practice_status array.
   */
  private String[] practiceStatusNames = context.getResources().getStringArray(R.array.practice_status);
  private String[] licenseTypeNames = context.getResources().getStringArray(R.array.license_types);

  public PracticeStudentListAdapter(Context context) {
    super(context, R.layout.item_practice_student);
  }

  @Override
  public void convertItem(CommonViewHolder holder, int position, StudentEntity item) {
    TextView mTvStudentName = (TextView) holder.getView(R.id.m_tv_student_name);
    TextView mTvTime = (TextView) holder.getView(R.id.m_tv_time);
    TextView mTvPracticeName = (TextView) holder.getView(R.id.m_tv_practice_name);
    TextView mTvLicenceType = (TextView) holder.getView(R.id.m_tv_licence_type);
    TextView mTvStatus = (TextView) holder.getView(R.id.m_tv_exam_student_status);

    mTvStudentName.setText(item.getName());
    // Course time and licence type are inserted into formatted string resources rather than shown
    // raw.
    mTvTime.setText(context.getString(R.string.score_class_start_time, item.getCourseDuringTime()));
    mTvPracticeName.setText(item.getPracticeName());
    mTvLicenceType.setText(context.getString(R.string.exam_drive_type, item.getLicenseTypeName()));
    mTvStatus.setText(practiceStatusNames[item.getPracticeStatus()]);
  }
}
