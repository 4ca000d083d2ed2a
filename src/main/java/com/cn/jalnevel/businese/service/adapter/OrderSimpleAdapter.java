/*
 * Fills each item_order_simple row with an order's title, a status field and a formatted commit
 * time. The status field's color reflects the order's status, and its text is the user's name.
 * BaseItemAdapter supplies the layout and calls convert for each row with that row's view holder.
 */
package com.cn.jalnevel.businese.service.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.entity.service.OrderEntity;
import com.cn.jalnevel.utils.time.DateUtils;

public class OrderSimpleAdapter extends BaseItemAdapter<OrderEntity> {

  public OrderSimpleAdapter(Context context) {
    super(context, R.layout.item_order_simple);
  }

  @Override
  public void convert(CommonViewHolder holder, int position, OrderEntity order) {
    TextView title = (TextView) holder.getView(R.id.order_title);
    TextView status = (TextView) holder.getView(R.id.m_tv_name_or_status);
    TextView time = (TextView) holder.getView(R.id.m_tv_time);
    // Pending and processing get their own colors. Every other status value, including an unknown
    // one, uses the done color.
    if (order.getStatus() == OrderEntity.STATUS_PENDING) {
      status.setTextColor(context.getResources().getColor(R.color.order_status_pending));
    } else if (order.getStatus() == OrderEntity.STATUS_PROCESSING) {
      status.setTextColor(context.getResources().getColor(R.color.order_status_process));
    } else {
      status.setTextColor(context.getResources().getColor(R.color.order_status_done));
    }
    title.setText(order.getTitle());
    // Without user info the status text is cleared, so a recycled view shows no user name.
    if (order.getUserInfo() != null) {
      status.setText(order.getUserInfo().getUserName());
    } else {
      status.setText("");
    }
    // The commit time is formatted by DateUtils and placed into the order_commit_time string
    // resource.
    time.setText(
        getContext().getString(R.string.order_commit_time, DateUtils.formatDate(order.getCommitTime())));
  }
}
