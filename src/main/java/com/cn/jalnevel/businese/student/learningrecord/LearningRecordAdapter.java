/*
 * Fills one item_learning_record row per learning record: the video name, its formatted length, a
 * date, and a watched-status label. The base adapter calls convert for each position with that
 * position's entity. The status code decides both the label and how the date is titled.
 */
package com.cn.jalnevel.businese.student.learningrecord;

import android.content.Context;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.entity.LearningRecordEntity;
import com.cn.jalnevel.utils.time.DateUtils;

public class LearningRecordAdapter extends BaseItemAdapter<LearningRecordEntity> {
    public LearningRecordAdapter(Context context) {
        super(context, R.layout.item_learning_record);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, LearningRecordEntity entity) {
        ((TextView) holder.getView(R.id.m_tv_video_name)).setText(entity.getName());
        ((TextView) holder.getView(R.id.m_tv_exam_length)).setText(DateUtils.formatDuration(entity.getVideoLenth()));
        TextView m_tv_video_watched_time = (TextView) holder.getView(R.id.m_tv_video_watched_time);
        TextView m_tv_video_watched_status = (TextView) holder.getView(R.id.m_tv_video_watched_status);
        // Status 1 marks a watched video, and its date is shown as the watch time in green. Every
        // other value, including 0 or an unexpected code, falls to the else branch. There the same
        // date field is presented as a deadline in red.
        if (entity.getStatus() == 1) {
            m_tv_video_watched_time.setText("观看时间:" + DateUtils.formatDate(entity.getDate()));
            m_tv_video_watched_status.setTextColor(context.getResources().getColor(R.color.font_color_green));
            m_tv_video_watched_status.setText("已观看");
        } else {
            m_tv_video_watched_time.setText("截止时间:" + DateUtils.formatDate(entity.getDate()));
            m_tv_video_watched_status.setTextColor(context.getResources().getColor(R.color.font_color_red));
            m_tv_video_watched_status.setText("未观看");
        }
    }
}
