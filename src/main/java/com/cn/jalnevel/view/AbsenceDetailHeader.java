/*
 * A header view that inflates the student-leave item layout into itself, recolours it for a themed
 * background, and shows a user's absence totals. All three constructors lead to initView, which
 * binds the three child views and sets colours. setData only fills in text, so it works only after
 * construction has bound the views.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.UserLeaveEntity;

public class AbsenceDetailHeader extends FrameLayout {

  @BindView(R.id.m_tv_student_name)
  TextView mTvStudentName;
  @BindView(R.id.m_tv_leave_course_count)
  TextView mTvLeaveCourseCount;
  @BindView(R.id.ll_place)
  RelativeLayout mContentLay;


  public AbsenceDetailHeader(Context context) {
    this(context, null);
  }

  public AbsenceDetailHeader(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AbsenceDetailHeader(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }


  private void initView(Context context) {
    // With this as the root, inflate attaches the layout and returns this header itself, so view
    // and this are the same object in the bind and setLayoutParams calls below.
    View view = LayoutInflater.from(context).inflate(R.layout.item_student_leave, this);
    ButterKnife.bind(view, this);
    mContentLay.setBackgroundColor(getResources().getColor(R.color.color_activity_theme));
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    mTvStudentName.setTextColor(getResources().getColor(R.color.white));
    // The name stays hidden, so the text that setData puts in it is not shown unless something
    // makes this view visible again.
    mTvStudentName.setVisibility(View.GONE);
    mTvLeaveCourseCount.setTextColor(getResources().getColor(R.color.white));
  }


  public void setData(UserLeaveEntity data) {
    // A null entity returns early and leaves the previous texts in place.
    if (data == null) {
      return;
    }
    mTvStudentName.setText(data.getName());
    // The total is the sum of the two counts, and each part follows in the parentheses. For
    // example, absenceCount 2 and noKeepCount 1 give a total of 3, then 2 and 1.
    String leaveTotalCount = "缺勤总次数：" + (data.getAbsenceCount() + data.getNoKeepCount()) +
        "次（"
        + data.getAbsenceCount()
        + "次未按时预约,"
        + data.getNoKeepCount()
        + "次预约未去）";
    mTvLeaveCourseCount.setText(leaveTotalCount);
  }
}
