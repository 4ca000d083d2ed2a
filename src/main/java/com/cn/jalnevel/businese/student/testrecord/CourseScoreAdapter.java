/*
 * Binds each ClassEntity row of a course score list. The course type picks the icon and the text
 * that counts the row's scores, and the average score is shown with one of two strings split at 85
 * points. Taps on the row's content layout go to the item click listener held by BaseItemAdapter.
 * The row layout is handed to the base class in the constructor, and the base class supplies the
 * CommonViewHolder for each convertItem call.
 */
package com.cn.jalnevel.businese.student.testrecord;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.entity.ClassEntity;

public class CourseScoreAdapter extends BaseItemAdapter<ClassEntity> {

  public CourseScoreAdapter(Context context) {
    super(context, R.layout.item_course_score);
  }

  @Override
  public void convertItem(CommonViewHolder holder, final int position, final ClassEntity item) {
    RelativeLayout m_content_lay = (RelativeLayout) holder.getView(R.id.m_content_lay);
    TextView tv_title = (TextView) holder.getView(R.id.tv_title);
    TextView tv_average_score = (TextView) holder.getView(R.id.tv_average_score);
    TextView tv_count_score = (TextView) holder.getView(R.id.tv_count_score);
    ImageView iv_course_icon = (ImageView) holder.getView(R.id.iv_course_icon);
    ImageView iv_arrow = (ImageView) holder.getView(R.id.iv_arrow); // 箭头

    // Enabled state and title colour are set on every bind, so each bind starts from the same
    // state whatever the view held before.
    m_content_lay.setEnabled(true);
    tv_title.setTextColor(this.context.getResources().getColor(R.color.font_color_454454));
    // Any type other than video or test gets the practice icon and text. Each branch puts the
    // score list size into its own HTML string resource, and a null list counts as 0.
    if (item.getType() == ClassEntity.COURSE_TYPE_VIDEO) {
      iv_course_icon.setImageResource(R.mipmap.icon_video_subject);
      tv_count_score.setText(Html.fromHtml(getContext().getString(R.string.count_test,
          item.getScoreInfoList() == null ? 0 : item.getScoreInfoList().size())));
    } else if (item.getType() == ClassEntity.COURSE_TYPE_TEST) {
      iv_course_icon.setImageResource(R.mipmap.icon_test_subject);
      tv_count_score.setText(Html.fromHtml(getContext().getString(R.string.simulation_test,
          item.getScoreInfoList() == null ? 0 : item.getScoreInfoList().size())));
    } else {
      iv_course_icon.setImageResource(R.mipmap.icon_practice_subject);
      tv_count_score.setText(Html.fromHtml(getContext().getString(R.string.practice_test,
          item.getScoreInfoList() == null ? 0 : item.getScoreInfoList().size())));
    }

    iv_arrow.setImageResource(R.mipmap.arrow_right_blue);

    // Averages below 85 use the not-pass string, and 85 or more use the pass string. For example,
    // 84.9 gives not pass and 85.0 gives pass.
    double avarageScore = item.getAvarageScore();
    if (avarageScore < 85) {
      tv_average_score.setText(
          Html.fromHtml(getContext().getString(R.string.the_average_score_not_pass,
              avarageScore)));
    } else {
      tv_average_score
          .setText(Html.fromHtml(getContext().getString(R.string.the_average_score_pass,
              avarageScore)));
    }

    tv_title.setText(item.getName());
    // The listener is set anew on each bind, so the position and item it captures belong to the
    // row now shown. A tap does nothing while no item listener is set.
    m_content_lay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onItemClickListener != null) {
          onItemClickListener.onItemClick(position, item, v);
        }
      }
    });
  }
}
