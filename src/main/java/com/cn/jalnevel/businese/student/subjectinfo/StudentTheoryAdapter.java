/*
 * Renders theory course rows with a percentage progress ring, step label, status text and best
 * score. convertItem fills the shared view fields for the row. updateStatus then uses stepStatus
 * to set the colours, arrow, status text, step visibility and whether the row is enabled.
 * hideStatus only suppresses the highlighted colours here. Clicks go to the inherited item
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
import com.cn.jalnevel.view.PercentageRoundProgress;

/**
 * @description：理论届次课程Adapter
 */
public class StudentTheoryAdapter extends BaseItemAdapter<ClassEntity> {

  /**
   * Like the fields below, this is reassigned for each row being converted.
   */
  PercentageRoundProgress progressView;
  private LinearLayout itemView;
  private TextView titleView;
  private RelativeLayout contentLayout;
  private TextView statusView;
  private TextView stepView;
  private ImageView arrowView;
  private TextView scoreView;
  private boolean hideStatus;

  public StudentTheoryAdapter(Context context, boolean hideStatus) {
    super(context, R.layout.item_theory_subject);
    this.hideStatus = hideStatus;
  }

  @Override
  public void convertItem(CommonViewHolder holder, final int position, final ClassEntity entity) {
    itemView = (LinearLayout) holder.getItemView();
    titleView = (TextView) itemView.findViewById(R.id.tv_title);
    progressView = itemView.findViewById(R.id.learning_progress);
    contentLayout = itemView.findViewById(R.id.rl_content);
    statusView = itemView.findViewById(R.id.tv_course_status);
    scoreView = itemView.findViewById(R.id.tv_max_score);
    stepView = itemView.findViewById(R.id.tv_step);
    arrowView = itemView.findViewById(R.id.iv_arrow);
    progressView.setProgress(entity.getPercentage());
    stepView.setText(getContext().getString(R.string.course_step, entity.getStep()));
    updateStatus(entity.getStepStatus());
    // A null max score shows a fixed no-record text. Otherwise longValue() drops the fraction, so
    // a Double of 87.9 would read 87.
    scoreView.setText(
        entity.getMaxScore() == null ? "最高得分:无做题记录"
            : "最高得分：" + entity.getMaxScore().longValue());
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
   * stepStatus 1 with hideStatus false gives a white title and translucent status text. Any value
   * above 1 disables the row with a grey arrow, and -1 hides the step label. The score colour is
   * the same in both branches.
   */
  private void updateStatus(int stepStatus) {
    if (stepStatus == 1 && !hideStatus) {
      titleView.setTextColor(context.getResources().getColor(R.color.white));
      statusView.setTextColor(context.getResources().getColor(R.color.white_alpha70));
      scoreView.setTextColor(context.getResources().getColor(R.color.font_color_8f8f98));
    } else {
      titleView.setTextColor(context.getResources().getColor(R.color.font_color_454454));
      statusView.setTextColor(context.getResources().getColor(R.color.blue_138bd6));
      scoreView.setTextColor(context.getResources().getColor(R.color.font_color_8f8f98));
    }

    if (stepStatus > 1) {
      arrowView.setImageResource(R.mipmap.arrow_right_gray);
      // A disabled row does not pass taps to the click listener set in convertItem.
      itemView.setEnabled(false);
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
}
