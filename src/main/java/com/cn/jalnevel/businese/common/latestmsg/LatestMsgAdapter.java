/*
 * Displays each BookEntity as one row of the item_latest_msg_operation layout. The base adapter
 * handles the list and calls convert once per row.
 */
package com.cn.jalnevel.businese.common.latestmsg;

import android.content.Context;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.entity.BookEntity;
import com.cn.jalnevel.utils.date.DateUtils;

public class LatestMsgAdapter extends BaseItemAdapter<BookEntity> {

  public LatestMsgAdapter(Context context) {
    super(context, R.layout.item_latest_msg_operation);
  }

  /**
   * Fills the row's five TextViews with the type, user name, phone number and name, plus a period
   * that DateUtils formats from the start and end dates.
   */
  @Override
  public void convert(CommonViewHolder holder, int position, BookEntity entity) {
    ((TextView) holder.getView(R.id.tv_type)).setText(entity.getTypeString());
    ((TextView) holder.getView(R.id.m_tv_student_name)).setText(entity.getUserName());
    ((TextView) holder.getView(R.id.m_tv_phone_number)).setText(entity.getPhoneNum());
    ((TextView) holder.getView(R.id.m_tv_class_time))
        .setText(DateUtils.formatPeriod(entity.getStartDate(), entity.getEndDate()));
    ((TextView) holder.getView(R.id.m_tv_class_name)).setText(entity.getName());
  }
}
