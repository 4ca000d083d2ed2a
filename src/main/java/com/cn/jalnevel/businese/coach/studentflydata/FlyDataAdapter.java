/*
 * Binds one flight record to each row of a list. The adapter inflates item_fly_data, and convert
 * fills that row's text views from a RecordEntity with labelled strings for the score and pass
 * state, the flight time range, the aircraft and the field.
 */
package com.cn.jalnevel.businese.coach.studentflydata;

import android.content.Context;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.entity.RecordEntity;
import com.cn.jalnevel.utils.date.DateUtils;

public class FlyDataAdapter extends BaseItemAdapter<RecordEntity> {

    public FlyDataAdapter(Context context) {
        super(context, R.layout.item_fly_data);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, RecordEntity entity) {

        TextView tvIndex = (TextView) holder.getView(R.id.m_tv_index);
        TextView tvSystemScore = (TextView) holder.getView(R.id.m_tv_system_score);
        TextView tvFlyTime = (TextView) holder.getView(R.id.m_tv_fly_time);
        TextView tvAirplane = (TextView) holder.getView(R.id.m_tv_airplane_name);
        TextView tvField = (TextView) holder.getView(R.id.m_tv_field_name);

        // Rows are numbered from 1, so position 0 shows "1".
        tvIndex.setText(String.valueOf(position + 1));
        // A status of exactly 1 adds the pass label; any other status, 0 included, adds the fail
        // label.
        tvSystemScore.setText("系统得分：" + String.valueOf(entity.getSystemScore()) + ((entity.getStatus() == 1) ? "（合格）" : "（不合格）"));
        tvFlyTime.setText("飞行时间：" + DateUtils.formatTime(entity.getFlyStartTime()) + "-" + DateUtils.formatTime(entity.getFlyEndTime()));
        // A missing plane or field shows the placeholder 暂无 instead of calling getName on null.
        tvAirplane.setText("所用飞机：" + ((entity.getPlane() != null) ? entity.getPlane().getName() : "暂无"));
        tvField.setText("实操场地：" + ((entity.getField() != null) ? entity.getField().getName() : "暂无"));

    }
}
