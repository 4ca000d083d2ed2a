/*
 * Renders each ClassEntity as a course row. convertItem looks up the row's child views and stores
 * them in shared fields, then updateIcon and updateStatus restyle those same fields, so both
 * helpers rely on convertItem having set them for the current row. The icon follows the course
 * type and whether stepStatus exceeds 1. updateStatus sets the background, colours, arrow, status
 * text, step visibility and whether the row can be tapped. Clicks go to the inherited item
 * listener with the row's position and entity.
 */
package com.cn.jalnevel.businese.student.subjectinfo;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.entity.ClassEntity;

/**
 * @description：学员入学航程Adapter
 */
public class StudentSubjectAdapter extends BaseItemAdapter<ClassEntity> {

  /**
   * These view fields are reassigned for every bound row and describe only the row currently being
   * converted.
   */
  private LinearLayout itemView;
  private TextView titleView;
  private RelativeLayout contentLayout;
  private TextView statusView;
  private TextView stepView;
  private ImageView iconView;
  private ImageView arrowView;
  private boolean hideStatus = false;


  public StudentSubjectAdapter(Context context) {
    super(context, R.layout.item_subject);
  }
  //是否隐藏学习状态
  public StudentSubjectAdapter(Context context,boolean hideStatus) {
    super(context, R.layout.item_subject);
    this.hideStatus = hideStatus;
  }


  @Override
  public void convertItem(CommonViewHolder holder, final int position, final ClassEntity entity) {
    itemView = (LinearLayout) holder.getItemView();
    titleView = itemView.findViewById(R.id.tv_title);
    contentLayout = itemView.findViewById(R.id.rl_content);
    statusView = itemView.findViewById(R.id.tv_course_status);
    stepView = itemView.findViewById(R.id.tv_step);
    iconView = itemView.findViewById(R.id.iv_course_icon);
    arrowView = itemView.findViewById(R.id.iv_arrow);
    stepView.setText(getContext().getString(R.string.course_step, entity.getStep()));
    updateIcon(entity);
    updateStatus(entity.getStepStatus());
    titleView.setText(entity.getName());
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onItemClickListener != null) {
          onItemClickListener.onItemClick(position, entity, v);
        }
      }
    });
  }

  /**
   * stepStatus 1 gives the highlighted style unless hideStatus is set, and any value above 1 greys
   * the arrow and disables the row. For example, 2 gives a disabled row with the step label shown,
   * 0 an enabled row with the course_has_past text, and -1 the same enabled row with the step
   * label removed.
   */
  private void updateStatus(int stepStatus) {
    if (stepStatus == 1 && !hideStatus) {
      contentLayout.setBackgroundResource(R.color.font_color_1296db_alpha50);
      statusView.setTextColor(context.getResources().getColor(R.color.white_alpha70));
    } else {
      contentLayout.setBackgroundResource(R.drawable.selector_white_to_gray);
      statusView.setTextColor(context.getResources().getColor(R.color.blue_138bd6));
    }

    if (stepStatus > 1) {
      arrowView.setImageResource(R.mipmap.arrow_right_gray);
      // A disabled view does not pass taps to its click listener, so rows with stepStatus above 1
      // cannot be opened.
      itemView.setEnabled(false);
      // Html.fromHtml parses the resource text as HTML, so any markup in the string is rendered.
      statusView.setText(Html.fromHtml(getContext().getString(R.string.course_not_pass)));
      stepView.setVisibility(View.VISIBLE);

    } else {
      arrowView.setImageResource(R.mipmap.arrow_right_blue);
      itemView.setEnabled(true);
      statusView.setText(Html.fromHtml(
          stepStatus == 1 ? getContext().getString(R.string.course_current_learning)
              : getContext().getString(R.string.course_has_past)));
      stepView.setVisibility(stepStatus == -1 ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Chooses the grey icon when stepStatus is above 1 and the normal one otherwise. The two mixed
   * types pick the outdoor icon or the simulation icon by isOutdoorPractice. A type matching no
   * case leaves the icon and status visibility as they were.
   */
  private void updateIcon(ClassEntity entity) {
    switch (entity.getType()) {
      case ClassEntity.COURSE_TYPE_VIDEO: {
        iconView.setImageResource(entity.getStepStatus() > 1 ? R.mipmap.icon_video_subject_gray
            : R.mipmap.icon_video_subject);
        // Status label visibility is set here rather than in updateStatus, and it is hidden
        // whenever hideStatus is true.
        statusView.setVisibility(hideStatus ? View.GONE : View.VISIBLE);
        break;
      }
      case ClassEntity.COURSE_TYPE_TEST: {
        iconView.setImageResource(entity.getStepStatus() > 1 ? R.mipmap.icon_test_subject_gray
            : R.mipmap.icon_test_subject);
        statusView.setVisibility(hideStatus ? View.GONE : View.VISIBLE);
        break;
      }
      case ClassEntity.COURSE_TYPE_PRACTICE_OR_SIMULATION: {
        if (entity.isOutdoorPractice()) {
          iconView.setImageResource(entity.getStepStatus() > 1 ? R.mipmap.icon_practice_subject_gray
              : R.mipmap.icon_practice_subject);
        } else {
          iconView.setImageResource(
              entity.getStepStatus() > 1 ? R.mipmap.icon_simulation_subject_gray
                  : R.mipmap.icon_simulation_subject);
        }
        statusView.setVisibility(hideStatus ? View.GONE : View.VISIBLE);
        break;
      }
      case ClassEntity.COURSE_TYPE_GROUND_OR_SIMULATION: {
        if (entity.isOutdoorPractice()) {
          iconView.setImageResource(entity.getStepStatus() > 1 ? R.mipmap.icon_ground_station_gray
              : R.mipmap.icon_ground_station);
        } else {
          iconView.setImageResource(
              entity.getStepStatus() > 1 ? R.mipmap.icon_simulation_subject_gray
                  : R.mipmap.icon_simulation_subject);
        }
        statusView.setVisibility(hideStatus ? View.GONE : View.VISIBLE);
        break;
      }
    }

  }
}
