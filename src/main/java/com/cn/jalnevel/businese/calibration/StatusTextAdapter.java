/*
 * Binds each ReceiveTextEvent to a status-text row, with its time run through DateUtils.formatTime
 * beside its message text.
 */
package com.cn.jalnevel.businese.calibration;

import android.content.Context;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.utils.time.DateUtils;
import com.cn.jalnevel.utils.eventbus.ReceiveTextEvent;

public class StatusTextAdapter extends BaseItemAdapter<ReceiveTextEvent> {
    public StatusTextAdapter(Context context) {
        super(context, R.layout.item_uav_status_text_list);
    }

    @Override
    public void convertItem(CommonViewHolder holder, int position, ReceiveTextEvent item) {
        TextView dateTime = (TextView) holder.getView(R.id.m_time_tv);
        TextView textMessage = (TextView) holder.getView(R.id.m_uav_status_text_tv);
        dateTime.setText(DateUtils.formatTime(item.getTime()));
        textMessage.setText(item.getText());
    }
}
